/*
 * The edges a RefreshLayout pull may start from; BOTH allows either edge.
 */
package com.zennolio.mylibrary.View.RefreshView;

/**
 * Where RefreshLayout may be pulled: from the top, from the bottom, or both.
 */
public enum SwipyRefreshLayoutDirection {
    TOP, BOTTOM, BOTH
}
