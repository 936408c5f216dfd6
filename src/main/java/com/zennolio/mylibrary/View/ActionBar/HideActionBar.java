/*
 * An action bar that inflates a fixed layout and overrides InitLayoutParams so its width wraps its
 * content instead of filling the parent.
 */
package com.zennolio.mylibrary.View.ActionBar;

import android.content.Context;
import android.widget.RelativeLayout;

import com.zennolio.mylibrary.R;

public class HideActionBar extends BaseActionBar {
    public HideActionBar(Context context) {
        super(context);
        setCustomLayout(R.layout.actionbar_hide);
    }

    @Override
    protected void InitLayoutParams() {
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
    }
}
