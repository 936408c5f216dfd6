/*
 * Demo screen built on BaseCustomActionBarActivity that supplies its root layout, background color
 * and a DefaultActionBar, and acts as both the button click listener and the action bar's
 * listener. The open and close buttons switch a SwitchView on or off and show a Snackbar at the
 * top or the bottom. The slide and segment buttons open test fragments, and the search action
 * opens a refresh fragment. The two EditTexts are given RectDrawable settings for a normal state
 * and a selected state.
 */
package com.zennolio.mylibrary.Activity;

import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.nispok.snackbar.Snackbar;
import com.zennolio.mylibrary.Fragment.TestRefreshFragment;
import com.zennolio.mylibrary.Fragment.TestSegmentBarFragment;
import com.zennolio.mylibrary.Fragment.TestSlideBarFragment;
import com.zennolio.mylibrary.R;
import com.zennolio.mylibrary.Utils.ViewUtils;
import com.zennolio.mylibrary.View.ActionBar.BaseActionBar;
import com.zennolio.mylibrary.View.ActionBar.DefaultActionBar;
import com.zennolio.mylibrary.View.Drawable.RectDrawable;
import com.zennolio.mylibrary.View.SwitchView;

// 实现它的 4个方法
public class TestCustomActionBarActivity extends BaseCustomActionBarActivity implements View.OnClickListener,DefaultActionBar.ActionBarListener
{

    private Button Open;
    private Button Slide;
    private Button Feedback;
    private Button Segment;
    private Button Close;
    private Button ZXing;

    /**
     * Looks up the six buttons and the SwitchView and sends every button click to onClick;
     * switchView must be assigned here before any click reaches onClick.
     */
    @Override
    protected void InitListener()
    {
        Open = (Button) findViewById(R.id.open_switch);
        Slide = (Button) findViewById(R.id.open_slideFragment);
        Feedback = (Button) findViewById(R.id.open_feedbackFragment);
        Segment = (Button) findViewById(R.id.open_segmentFragment);
        Close = (Button) findViewById(R.id.close_switch);
        ZXing = (Button) findViewById(R.id.open_zxing);
        switchView = (SwitchView) findViewById(R.id.switch_view);
        Open.setOnClickListener(this);
        Slide.setOnClickListener(this);
        Feedback.setOnClickListener(this);
        Segment.setOnClickListener(this);
        Close.setOnClickListener(this);
        ZXing.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        // Dispatch is by view id; the feedback and zxing branches do nothing yet.
        if (id == R.id.open_switch)
        {
            // 上面展示
            ShowTopSnackbar(Snackbar.with(getApplicationContext()) // context
                    .position(Snackbar.SnackbarPosition.TOP)
                    .color(getToastColor())
                    .text("按钮已打开")
                    .actionLabel("确定") // action button label
                    .text("按钮已打开")
                    .actionColor(Color.parseColor("#000000")));
            // 打开
           switchView.setOn(true,true);
        } else if (id == R.id.close_switch)
        {
            // 下面展示
            ShowBottomSnackbar(Snackbar.with(getApplicationContext())
                    .color(getToastColor())
                    .position(Snackbar.SnackbarPosition.BOTTOM)
                    .text("按钮已关闭"));
            // 关闭
            switchView.setOn(false,true);
        } else if (id == R.id.open_feedbackFragment)
        {

        } else if (id == R.id.open_slideFragment)
        {
            // The slide fragment opens through OpenFragmentUp, the segment fragment through
            // OpenFragmentLeft.
            OpenFragmentUp(new TestSlideBarFragment());
        } else if (id == R.id.open_segmentFragment)
        {
            OpenFragmentLeft(new TestSegmentBarFragment());
        } else if (id == R.id.open_zxing)
        {

        }
    }

    private SwitchView switchView;

    @Override
    protected void InitViewData()
    {
        StateListDrawable options1 = new StateListDrawable();
        StateListDrawable options2 = new StateListDrawable();
        StateListDrawable options3 = new StateListDrawable();

        // Line heights for the normal and selected states, 1 and 2 dp, passed through
        // ViewUtils.DIP2PX.
        int NorHeight = ViewUtils.DIP2PX(this,1);
        int SelHeight = ViewUtils.DIP2PX(this,2);

        int default_color = Color.parseColor("#5B5B5B");

        int selective_color = Color.parseColor("#00ABE3");

        // Normal state uses grey #5B5B5B at the 1 dp height, selected state blue #00ABE3 at 2 dp;
        // both EditTexts share these same two info objects.
        final RectDrawable.RectDrawableInfo NorInfo = new RectDrawable.RectDrawableInfo();
        NorInfo.Color = default_color;
        NorInfo.height = NorHeight;

        final RectDrawable.RectDrawableInfo SelInfo = new RectDrawable.RectDrawableInfo();
        SelInfo.Color = selective_color;
        SelInfo.height = SelHeight;

        ViewUtils.setEditTextRectDrawable((EditText) findViewById(R.id.edittext_name), NorInfo, SelInfo);
        ViewUtils.setEditTextRectDrawable((EditText) findViewById(R.id.edittext_pass), NorInfo, SelInfo);
    }

    @Override
    protected BaseActionBar getCustomActionBar()
    {
        // Registering this activity as listener makes the bar's callbacks for search, back and
        // hiding come back to the methods below.
        DefaultActionBar defaultActionBar = new DefaultActionBar(this);
        defaultActionBar.setActionBarListener(this);
        return defaultActionBar;
    }

    @Override
    protected int getBackgroundColor()
    {
        return  Color.parseColor("#FF00ABE3");
    }

    /**
     * Not an override; onClick uses it as the background of both Snackbars.
     */
    protected int getToastColor()
    {
        return  Color.parseColor("#145B96");
    }


    // 获取根视图
    @Override
    protected View getRootView()
    {
        // The root layout is inflated with no parent view.
        return View.inflate(this,R.layout.hhhhhh,null);
    }

    // 获取 ActionBar的名字
    @Override
    public String getActionBarTitle()
    {
        return "客户端";
    }

    // 点击搜索
    @Override
    public void clickSearch()
    {
        // Search opens TestRefreshFragment the same way the slide button opens its fragment.
        OpenFragmentUp(new TestRefreshFragment());
    }

    // 点击返回
    @Override
    public void clickBack()
    {

    }

    // 是否隐藏ActionBar的搜索
    @Override
    public boolean hideSearch()
    {
        // With these two answers the bar keeps its search button and hides its back button.
        return false;
    }

    // 是否隐藏ActionBar的返回键
    @Override
    public boolean hideBack()
    {
        return true;
    }
}
