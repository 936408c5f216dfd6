/*
 * Marks a field for injection: a required view ID plus optional handler names and a background; an
 * empty string and -1 mean unset, and runtime retention allows reflective reading.
 */
package com.zennolio.mylibrary.Annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {

    int id();                           // view对应的Id
    String Click() default "";          // 点击的方法
    String ClickParams() default "";    // 带参数的点击
    String LongClick() default "";      // 长按触发的方法
    int BackgroundID() default -1;      // 背景
}
