/*
 * Segmented control. setSegmentTitles builds one clickable cell per title, with thin divider views
 * between cells, inside a rounded background with a stroke. Each cell's rounded GradientDrawable
 * depends on its position: left, center or right. The selected cell uses a pressed variant filled
 * with the normal text color, while unselected cells are filled with the press color. A click
 * reads the cell's index from its tag, moves the selection through setSelectItem and notifies the
 * OnCheckedChangeListener only when the selection really changed. setSegmentTitles must run before
 * the selection and text methods, because they index the arrays it creates.
 */
package com.zennolio.mylibrary.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.mylibrary.R;
import com.zennolio.mylibrary.Utils.ViewUtils;

/**
 * 分段控件
 */


public class SegmentView extends LinearLayout implements View.OnClickListener {
    private int SelectItem = 0;

    public SegmentView(Context context) {
        // This constructor reads no attributes, so every cell drawable stays null and divideWidth
        // stays 0.
        super(context);
        this.context = context;
    }

    @SuppressLint("NewApi")
    public SegmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SegmentView);
        textPressColor = ta.getColor(R.styleable.SegmentView_textPressColor, Color.WHITE);
        textNormalColor = ta.getColor(R.styleable.SegmentView_textNormalColor, Color.BLACK);
        final int bgRadii = ViewUtils.DIP2PX(getContext(), 7);
        // Outer background filled with textPressColor, with a 1dp textNormalColor stroke and 7dp
        // corners.
        Drawable draw = getGradientDrawable(textPressColor, textNormalColor, ViewUtils.DIP2PX(getContext(), 1), bgRadii, bgRadii);
        setBackground(draw);
        // Cell corners use 6dp, compared with 7dp for the outer background.
        int Radii = ViewUtils.DIP2PX(getContext(), 6);
        float selfPadding = ViewUtils.DIP2PX(getContext(), 1);
        leftBg = getGradientDrawable(textPressColor, Radii, 0);
        centerBg = getGradientDrawable(textPressColor, textNormalColor, 0);
        rightBg = getGradientDrawable(textPressColor, 0, Radii);
        leftPressBg = getGradientDrawable(textNormalColor, Radii, 0);
        centerPressBg = getGradientDrawable(textNormalColor, 0, 0);
        rightPressBg = getGradientDrawable(textNormalColor, 0, Radii);
        // The divider width defaults to 2 pixels when the attribute is unset, and the dimension is
        // rounded to whole pixels.
        divideWidth = Math.round(ta.getDimension(R.styleable.SegmentView_divideWidth, 2f));
        ta.recycle();
    }

    /**
     * Overload without a stroke; passing a stroke width of 0 makes the five-argument version skip
     * setStroke.
     */
    GradientDrawable getGradientDrawable(int color, float LeftRadii, float rightRadii) {
        return getGradientDrawable(color, 0, 0, LeftRadii, rightRadii);
    }

    GradientDrawable getGradientDrawable(int color, int strokeColor, int strokeWidth, float LeftRadii, float rightRadii) {
        GradientDrawable draw = new GradientDrawable();
        // Radii are x/y pairs going clockwise from top-left. LeftRadii therefore rounds the
        // top-left and bottom-left corners, and rightRadii rounds the top-right and bottom-right
        // ones; for example, (6, 0) rounds only the left side.
        draw.setCornerRadii(new float[]{LeftRadii, LeftRadii, rightRadii, rightRadii, rightRadii, rightRadii, LeftRadii, LeftRadii});
        draw.setColor(color);
        // A width of zero means no outline.
        if (strokeWidth != 0) {
            draw.setStroke(strokeWidth, strokeColor);
        }
        return draw;
    }

    private String contentStr[];
    private int segmentCount;
    private LinearLayout[] layouts;
    private TextView[] texts;

    private int textPressColor;
    private int textNormalColor;
    private Context context;
    private int divideWidth;
    private Drawable leftBg;
    private Drawable centerBg;
    private Drawable rightBg;
    private Drawable leftPressBg;
    private Drawable centerPressBg;
    private Drawable rightPressBg;

    public void setSegmentTitles(String[] titles) {
        this.contentStr = titles;
        // Titles must be non-null; every call rebuilds all children and resets SelectItem to 0
        // to match the rebuilt display.
        this.segmentCount = titles.length;
        this.SelectItem = 0;
        removeAllViews();
        setView();
    }

    /**
     * Sets only the first two cells, so both the cells and the passed array need at least two
     * entries.
     */
    public void setViewTextTitle(String str[]) {
        texts[0].setText(str[0]);
        texts[1].setText(str[1]);
    }

    @SuppressLint({"ResourceAsColor", "NewApi"})
    private void setView() {
        // The arrays are reallocated on every rebuild, after setSegmentTitles has removed the old
        // cells.
        layouts = new LinearLayout[segmentCount];
        texts = new TextView[segmentCount];
        for (int i = 0; i < segmentCount; i++) {
            LinearLayout ll = new LinearLayout(getContext());
            TextView tx = new TextView(getContext());
            // Cell 0 starts in the pressed style because SelectItem was reset to 0 just before
            // this; the other cells start unselected.
            if (i == 0) {
                ll.setBackground(leftPressBg);
                tx.setTextColor(textPressColor);
            } else {
                // With a single title, cell 0 is both first and last and takes the left style.
                if (i == segmentCount - 1) {
                    ll.setBackground(rightBg);
                    tx.setTextColor(textNormalColor);
                } else {
                    tx.setTextColor(textNormalColor);
                    ll.setBackground(centerBg);
                }
            }
            tx.setText(contentStr[i]);
            tx.setGravity(Gravity.CENTER);
            ll.addView(tx, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Zero width with weight 1 splits whatever space the fixed-width dividers leave
            // equally among the cells.
            LayoutParams param = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            ll.setLayoutParams(param);
            // The tag stores the index that onClick reads back.
            ll.setTag(i);
            addView(ll);
            // A divider follows every cell except the last, so n titles give n-1 dividers, colored
            // with textNormalColor.
            if (segmentCount - 1 > i) {  //除去最后一个点
                View view = new View(getContext());
                view.setBackgroundColor(textNormalColor);
                addView(view, new LinearLayout.LayoutParams(divideWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            ll.setOnClickListener(this);

            layouts[i] = ll;
            texts[i] = tx;
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is turned back into an index through toString and Integer.valueOf. The listener
        // fires only when setSelectItem reports a change, so tapping the already selected cell is
        // silent.
        if (setSelectItem(Integer.valueOf(v.getTag().toString())) && onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(SelectItem);
        }
    }

    /**
     * 根据选项index设置显示
     *
     * @param index
     * @return true - 改变了；false-未改变
     */
    @SuppressLint({"ResourceAsColor", "NewApi"})
    public boolean setSelectItem(int index) {
        // Restores the old cell's unselected style based on its position, then applies the pressed
        // style at the new index. With three cells, moving from 0 to 2 sets cell 0 to leftBg and
        // cell 2 to rightPressBg. The index is not range-checked.
        if (SelectItem != index) {
            if (SelectItem == 0) {
                layouts[SelectItem].setBackground(leftBg);
            } else {
                if (SelectItem == segmentCount - 1) {
                    layouts[SelectItem].setBackground(rightBg);
                } else {
                    layouts[SelectItem].setBackground(centerBg);
                }
            }
            texts[SelectItem].setTextColor(textNormalColor);
            SelectItem = index;
            if (SelectItem == 0) {
                layouts[SelectItem].setBackground(leftPressBg);
            } else {
                if (SelectItem == segmentCount - 1) {
                    layouts[SelectItem].setBackground(rightPressBg);
                } else {
                    layouts[SelectItem].setBackground(centerPressBg);
                }
            }
            texts[SelectItem].setTextColor(textPressColor);
            // Calling this directly changes the selection without notifying the listener; only
            // onClick notifies.
            return true;
        } else {
            return false;
        }
    }

    public OnCheckedChangeListener onCheckedChangeListener;

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
        // Registering reports index 0 at once, whatever SelectItem currently holds.
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(0);
        }
    }

    public void setTextByIndex(int index, String str) {
        // Skipped before setSegmentTitles creates the array; the index is not range-checked.
        if (texts != null) texts[index].setText(str);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(int index);
    }

    public void setTextSize(int size) {

    }
}
