/*
 * Declares an empty configuration class with no fields or methods.
 */
package com.zennolio.mylibrary;

public class AbsAppConfig {
}
