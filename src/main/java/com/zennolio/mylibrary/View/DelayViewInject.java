/*
 * Annotation that pairs a view id with optional click and long-click names.
 */
package com.zennolio.mylibrary.View;

public @interface DelayViewInject {
    int id();
    String Click() default "";
    String LongClick() default "";
}
