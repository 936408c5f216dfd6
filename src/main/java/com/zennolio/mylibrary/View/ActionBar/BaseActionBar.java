/*
 * A RelativeLayout used as an action bar container. At construction it sizes itself to the full
 * width and the height of its content. Its helpers pin a centered title and left or right views
 * with pixel margins, or replace all children with an inflated layout. The title setters act on
 * mTitleView, which is null until InitView or a subclass assigns it, so one of those must run
 * before setTitleText, setTitleFontSize or setTitleFontColor.
 */
package com.zennolio.mylibrary.View.ActionBar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class BaseActionBar extends RelativeLayout {


    /**
     * Assigned by InitView or by a subclass. setCustomLayout removes the view from the layout but
     * not this reference, so a later title call changes a detached view.
     */
    protected TextView mTitleView;

    public BaseActionBar(Context context) {
        super(context);
        // Called from the constructor, so a subclass override runs before that subclass's own
        // field initializers. HideActionBar overrides it to wrap the width.
        InitLayoutParams();
    }

    protected void InitLayoutParams(){
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
    }

    public void InitView(){
        mTitleView = new TextView(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        // Centering in the parent keeps the title in the middle whatever is added on the left or
        // right.
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(mTitleView,lp);
    }

    //设置标题文字大小
    public void setTitleFontSize(int ResID){
        // getDimension returns pixels, so the size is passed to setTextSize in pixel units.
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(ResID));
    }

    //设置标题文字颜色
    public void setTitleFontColor(int ResID){
        // Resources.getColor resolves a color resource ID to an ARGB value, so a raw color passed
        // here fails the lookup.
        mTitleView.setTextColor(getContext().getResources().getColor(ResID));
    }

    //设置标题文字
    public void setTitleText(String title){
        mTitleView.setText(title);
    }

    //添加左边组件
    public void addActionLeftView(View view,int MarginLeft){
        // Margins are in pixels. This form centers the view vertically, while the three-argument
        // form below uses a top margin instead.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.addRule(ALIGN_PARENT_LEFT);
        lp.leftMargin = MarginLeft;
        addView(view,lp);
    }

    /**
     * Without CENTER_VERTICAL the view sits at the top edge, pushed down by MarginTop pixels.
     */
    public void addActionLeftView(View view,int MarginLeft,int MarginTop){
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_LEFT);
        lp.leftMargin = MarginLeft;
        lp.topMargin = MarginTop;
        addView(view,lp);
    }

    //添加右边组件
    public void addActionRightView(View view,int MarginRight){
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        lp.rightMargin = MarginRight;
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.addRule(ALIGN_PARENT_RIGHT);
        addView(view,lp);
    }

    /**
     * Like the left variant, it anchors the view to the top edge offset by Margintop rather than
     * centering it vertically.
     */
    public void addActionRightView(View view,int MarginRight,int Margintop){
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        lp.rightMargin = MarginRight;
        lp.topMargin = Margintop;
        lp.addRule(ALIGN_PARENT_RIGHT);
        addView(view,lp);
    }

    //设置自定义布局
    public void setCustomLayout(int ResID){
        // Clearing first makes the inflated layout replace every child, including a title from
        // InitView. attachToRoot true puts the inflated views directly under this layout.
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(ResID,this,true);
    }

    //设置背景
    public void setBackgroundColorID(int colorID){
        // Takes a drawable or color resource ID, unlike setBackgroundColor, which takes an ARGB
        // value.
        setBackgroundResource(colorID);
    }

    /**
     * Wraps the color in a ColorDrawable and applies it through setBackground, the newer-API call
     * the NewApi suppression covers.
     */
    @SuppressLint("NewApi")
    @Override
    public void setBackgroundColor(int color) {
        setBackground(new ColorDrawable(color));
    }
}
