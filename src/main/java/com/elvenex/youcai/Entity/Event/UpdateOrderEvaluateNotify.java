/*
 * An empty class whose instances carry no data, only their type.
 */
package com.elvenex.youcai.Entity.Event;

public class UpdateOrderEvaluateNotify {
}
