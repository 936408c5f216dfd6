/*
 * Base for a full-screen, focusable popup with a translucent background color from getBgColor. The
 * constructor asks the subclass for its content view, installs it and keeps it as the root that
 * findView searches.
 */
package com.zennolio.mylibrary.View;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public abstract  class BasePopup extends PopupWindow {
    public BasePopup(Context context){
        mContext = context;
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(this.getBgColor()));
        // getContextView and getBgColor are called from this constructor, so they run before the
        // subclass's own fields are initialized.
        mRoot = getContextView();
        setContentView(mRoot);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * 设置背景颜色
     * @return
     */
    public int getBgColor(){
        return 0x44000000;
    }
    public abstract View getContextView();

    protected Context mContext;

    public void ShowPopup(View view){
        showAtLocation(view,Gravity.NO_GRAVITY,0,0);
    }

    public View getRootView(){
        return mRoot;
    }

    private View mRoot;

    /**
     * The cast is unchecked, so choosing the wrong type parameter fails at the call site with
     * ClassCastException.
     */
    public <V extends View> V findView(int id){
        return (V)mRoot.findViewById(id);
    }
}
