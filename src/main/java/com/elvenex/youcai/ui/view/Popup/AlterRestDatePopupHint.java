/*
 * Supplies no content view: getContextView returns null to BasePopup.
 */
package com.elvenex.youcai.ui.view.Popup;

import android.content.Context;
import android.view.View;

import com.zennolio.mylibrary.View.BasePopup;

public class AlterRestDatePopupHint extends BasePopup {
	public AlterRestDatePopupHint(Context mContext) {
		super(mContext);
	}

	@Override
	public View getContextView() {
		return null;
	}
}
