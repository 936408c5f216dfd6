/*
 * Fixed integer IDs for a user, a store and NeighId, shared as compile-time constants.
 */
package com.elvenex.youcai.Entity;

public class TestData {
    public static final int NeighId=12;
    public static final int UserID = 6;
    public static final int StoreID = 4;
}
