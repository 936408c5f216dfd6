/*
 * Draws a colored RectDrawable as the background behind a child ClearableEditText and swaps it
 * when the child's focus changes. The constructor reads a focus color, a normal color and the
 * child's id from styled attributes. It builds a 2dp-high drawable for the focused state and a
 * 1dp-high one for the normal state. On the first pre-draw, the layout finds the child by id,
 * registers as its focus listener, clears the child's own background and sets the icon color.
 * focusChange then switches both the background and the icon color between the two states.
 */
package com.zennolio.mylibrary.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.zennolio.mylibrary.R;
import com.zennolio.mylibrary.Utils.ViewUtils;
import com.zennolio.mylibrary.View.Drawable.RectDrawable;

public class EditTextLayout extends LinearLayout implements  ClearableEditText.focusChangeListener{

    private Drawable mFocus;
    private Drawable mNormal;
    private int focusColor;
    private int normalColor;
    private int mEditTextID;
    private ClearableEditText mText;
    public EditTextLayout(Context context, AttributeSet attrs) {
       this(context,attrs,-1);
    }

    @SuppressLint("NewApi")
    public EditTextLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.EditTextLayout);
        this.focusColor = ta.getColor(R.styleable.EditTextLayout_focus_background, Color.BLACK);
        RectDrawable.RectDrawableInfo info = new RectDrawable.RectDrawableInfo();
        info.Color = focusColor;
        info.height = ViewUtils.DIP2PX(getContext(),2);
        mFocus = new RectDrawable(info);
        // The value -1 means no child id was given, and Init then skips wiring up a child.
        this.mEditTextID = ta.getResourceId(R.styleable.EditTextLayout_edittext_id,-1);

        this.normalColor = ta.getColor(R.styleable.EditTextLayout_normal_background, Color.BLACK);
        RectDrawable.RectDrawableInfo normalInfo = new RectDrawable.RectDrawableInfo();
        normalInfo.Color = normalColor;
        normalInfo.height = ViewUtils.DIP2PX(getContext(),1);
        mNormal = new RectDrawable(normalInfo);
        setBackground(mNormal);
        Init();
    }


    void Init(){
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
        {
            public boolean onPreDraw() {
                // Runs at pre-draw because children inflated from XML are added only after this
                // constructor finishes. The listener removes itself, so the wiring happens once.
                getViewTreeObserver().removeOnPreDrawListener(this);
                if(mEditTextID!=-1){
                    // The cast requires the id to name a ClearableEditText inside this layout.
                    mText = (ClearableEditText) findViewById(mEditTextID);
                    mText.setFocusChangeListener(EditTextLayout.this);
                    // Clears the child's own background so that only this layout's drawable shows.
                    mText.setBackgroundColor(0);
                    mText.setXColor(focusColor);
                }
                return true;
            }
        });
    }


    @SuppressLint("NewApi")
    @Override
    public void focusChange(View v, boolean currentfocus) {
        // Only mText calls this, after registering at pre-draw, so mText is already set. Both
        // setters are called so that both the XDrawable color and the multiply tint are updated.
        if (currentfocus){
            setBackground(mFocus);
            mText.setClearColor(focusColor);
            mText.setXColor(focusColor);
        }else{
            setBackground(mNormal);
            mText.setClearColor(normalColor);
            mText.setXColor(normalColor);
        }
    }
}
