/*
 * Carries a single shopping-cart product, passed in at construction, in a public field.
 */
package com.elvenex.youcai.Entity.Event;

import com.elvenex.youcai.Entity.ShopCardGood;

public class DelectGood {

    public ShopCardGood product;

    public DelectGood(ShopCardGood product) {
        this.product = product;
    }
}
