/*
 * Single-method callback interface for a hide notification.
 */
package com.zennolio.mylibrary.View;

public interface HideListener {

    void Hide();
}
