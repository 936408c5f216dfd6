/*
 * Builds an address popup whose submit button and two radio buttons report to one caller-supplied
 * click listener, while cancel and taps outside the inner panel just close it. The activity window
 * is dimmed to alpha 0.7 as soon as the popup is constructed and restored to 1.0 in the overridden
 * dismiss(), so every close path, including cancel and outside taps, goes through that restore.
 */
package com.elvenex.youcai.ui.view.Popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.elvenex.youcai.R;

public class AddAddressPopup extends PopupWindow {
	private View mRootView;
	private Activity context;
	private RadioButton checkBoxindividual, checkBoxcompany;
	private Button btncancel, btnsubmit;
	@SuppressLint("InflateParams")
	public AddAddressPopup(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRootView = inflater.inflate(R.layout.address_add_popup_layout, null);
        checkBoxindividual = (RadioButton) mRootView.findViewById(R.id.checkindividual_address_add_popup);
        checkBoxcompany = (RadioButton) mRootView.findViewById(R.id.checkcompany_address_add_popup);
        btncancel = (Button) mRootView.findViewById(R.id.address_add_popup_cancel);
		btnsubmit = (Button) mRootView.findViewById(R.id.address_add_popup_submit);
        // One listener serves three views, so the caller tells them apart by the clicked view's
        // id.
        btnsubmit.setOnClickListener(itemsOnClick);
        checkBoxindividual.setOnClickListener(itemsOnClick);
        checkBoxcompany.setOnClickListener(itemsOnClick);
        btncancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
        this.setContentView(mRootView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // Dimming happens here at construction, not at show time, so a popup that is created but
        // never shown and never dismissed leaves the activity at 0.7.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 0.7f;
        context.getWindow().setAttributes(lp);
        // 点击内容区域以外时关闭
        mRootView.setOnTouchListener(new View.OnTouchListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The panel's top and bottom, from getTop/getBottom, are compared with the touch y
				// measured in mRootView. A release above the top or below the bottom dismisses,
				// and returning true consumes every touch on the root.
				int height = mRootView.findViewById(R.id.layout_address_add_popup).getTop();
				int bottm = mRootView.findViewById(R.id.layout_address_add_popup).getBottom();
				int y =(int) event.getY();
				if(event.getAction() == MotionEvent.ACTION_UP){
					if(y < height || bottm < y){
						dismiss();
					}
                }               
                return true;  
			}
		});
	}
	@Override  
    public void dismiss() {  
        super.dismiss();  
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 1.0f;
        context.getWindow().setAttributes(lp);
    } 
}
