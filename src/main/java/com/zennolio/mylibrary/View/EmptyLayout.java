/*
 * Vertical LinearLayout that centres its children, used as a container for error or empty
 * placeholders.
 */
package com.zennolio.mylibrary.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * 错误 / 空数据占位容器
 */
public class EmptyLayout extends LinearLayout {
    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }
}
