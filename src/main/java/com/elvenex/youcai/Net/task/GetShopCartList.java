/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package com.elvenex.youcai.Net.task;

public class GetShopCartList {

}
