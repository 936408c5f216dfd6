/*
 * Plain data holder with public fields and no behaviour.
 */
package com.zennolio.mylibrary.Entity;

/**
 * 人员 (person 表的一行)
 */
public class Person {
    public String Name;
    public int age;
}
