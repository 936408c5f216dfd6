/*
 * Bottom share sheet with two image targets that report to one caller-supplied listener, a cancel
 * button, and a tap above the panel to close. It dims the activity to alpha 0.7 at construction
 * and restores 1.0 in the overridden dismiss(), which every close path goes through.
 */
package com.elvenex.youcai.ui.view.Popup;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.elvenex.youcai.R;

public class SharePopup extends PopupWindow {
	private View mMenuView;
	private Activity context;
	private ImageView iv_wechat, iv_circle;
	private Button btn_cancel;
	public SharePopup(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.sharepopupwindow, null);
        btn_cancel = (Button) mMenuView.findViewById(R.id.btn_sharecancelbtn);
        iv_wechat = (ImageView) mMenuView.findViewById(R.id.iv_sharewechat);
        iv_circle = (ImageView) mMenuView.findViewById(R.id.iv_sharecircle);
        //取消按钮
        btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//销毁弹出框
				dismiss();
			}
		});
        // Both share targets use the same listener, so the caller distinguishes them by view id.
        iv_wechat.setOnClickListener(itemsOnClick);
        iv_circle.setOnClickListener(itemsOnClick);
        this.setContentView(mMenuView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);
        // Dimming starts here, at construction, and only dismiss() lifts it.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 0.7f;
        context.getWindow().setAttributes(lp);
        // 点击内容区域上方时关闭
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only the panel's top is checked: an ACTION_UP above it dismisses, a release
				// below it does not, and returning true consumes every touch on the root.
				int height = mMenuView.findViewById(R.id.sharepop_layout).getTop();
				int y =(int) event.getY();
				if(event.getAction() == MotionEvent.ACTION_UP){
					if(y<height){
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
        // 销毁弹出框时恢复背景透明度为1.0f
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 1.0f;
        context.getWindow().setAttributes(lp);
    } 
}
