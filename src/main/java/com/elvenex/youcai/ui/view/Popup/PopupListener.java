/*
 * Confirm and cancel callbacks that popups invoke from their button handlers.
 */
package com.elvenex.youcai.ui.view.Popup;

public interface PopupListener {
	void SubmitListener();
	void CancelListener();
}
