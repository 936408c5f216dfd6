/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.elvenex.youcai.Net.task;

public class listTask {
}
