/*
 * Popup that inflates the order-confirmation prompt layout, spans the full width, and sizes its
 * height to that content.
 */
package com.elvenex.youcai.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.elvenex.youcai.R;

/**
 * 提示订单确认
 */
public class AlertOrderConfirmPopupView extends PopupWindow{

	Context context;
	View v;
	
	ImageView takePhoto;
	ImageView takepic;
	
	public AlertOrderConfirmPopupView(Context c) {
		context = c;
		// The layout is inflated with a null parent, so its root is not attached to any container.
		v = LayoutInflater.from(context).inflate(R.layout.alert_order_confirm_popupview, null);
		setContentView(v);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
	}
}
