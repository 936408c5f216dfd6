/*
 * Declares no members, so it carries no state or behaviour.
 */
package com.elvenex.youcai.Entity;

public class NotifyDataChange {
}
