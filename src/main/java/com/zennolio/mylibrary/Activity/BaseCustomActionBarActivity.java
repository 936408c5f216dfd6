/*
 * Builds the whole screen in code: a RelativeLayout painted with the subclass background colour
 * holds the subclass action bar, a white root view below it, a full-size FrameLayout for
 * fragments, and top and bottom strips that host snackbars. After setContentView, onCreate runs
 * the injection, data and listener hooks in that order. The launch helpers write an animation type
 * into the launched activity's extras. When that activity is also a subclass, InitInjectView reads
 * the type back and onBackPressed plays the matching exit animation. Fragments are added with
 * enter and pop animations into the container with id 4 and removed by popping the back stack.
 */
package com.zennolio.mylibrary.Activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.zennolio.mylibrary.Annotation.LayoutActivityInject;
import com.zennolio.mylibrary.R;
import com.zennolio.mylibrary.Utils.ViewUtils;
import com.zennolio.mylibrary.View.ActionBar.BaseActionBar;

public abstract class BaseCustomActionBarActivity extends FragmentActivity {

	/** 用来指定使用的窗体动画效果的关键字 */
	private static final String UseAnimation = "UseAnimation";

	/** 中间视图容器 */
	private View Root;

	/** 自定义顶部Bar ID */
	protected static final int mBarID = 1;

	/** 中间根视图ID */
	protected static final int mRootID = 2;

	/** 添加TOP视图的ID */
	protected static final int mTopID = 3;

	/** 添加Frament容器ID */
	protected static final int mContextID = 4;

	/** 添加底部View到底部ID */
	protected static final int mBottomID = 5;

	/** 使用顶部的状态背景色 */
	private int mActionBarColor;

	/** 自定义的ActionBar */
	private BaseActionBar mBar;

	/** 用于加载底部视图容器 */
	private LinearLayout mBottomViewGroup;

	/** 用于加载顶部视图容器 */
	private LinearLayout mTopViewGroup;

	/** 从左进入退出 */
	private static final int LeftAnimation = 1;

	/** 从下进入退出 */
	private static final int UpAnimation = 2;
	
	/** 当前窗体使用的动画类型 */
	private int UseAnimationType;

	/** 当前Activity的Bundle数据 */
	private static Bundle InnerBundle;

	/** 顶部的状态栏占位高度 */
	private int topMargin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read first because it paints the parent layout, which shows around and behind the bar.
		mActionBarColor = getBackgroundColor();

		RelativeLayout ParentRoot = new RelativeLayout(this);
		ParentRoot.setBackgroundColor(mActionBarColor);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		ParentRoot.setLayoutParams(params);

		mBar = getCustomActionBar();
		// The id must be set before the root view's BELOW rule refers to it.
		mBar.setId(mBarID);
		RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, mBar.getLayoutParams().height);
		p1.topMargin = topMargin;
		ParentRoot.addView(mBar, p1);

		Root = getRootView();
		Root.setId(mRootID);
		Root.setBackgroundColor(Color.parseColor("#FFFFFF"));
		RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		p2.addRule(RelativeLayout.BELOW, mBarID);
		ParentRoot.addView(Root, p2);

		// The 40 dp params that getTop sets are replaced when the strip is added with TopParams,
		// so the strip wraps its content.
		mTopViewGroup = getTop(40);
		RelativeLayout.LayoutParams TopParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		TopParams.addRule(RelativeLayout.BELOW, mBarID);

		// The fragment container fills the whole parent rather than sitting below the bar. Because
		// it is added after the root view, added fragments draw over both the bar and the root
		// view.
		FrameLayout Context = new FrameLayout(this);
		Context.setId(mContextID);
		FrameLayout.LayoutParams contextParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		Context.setLayoutParams(contextParams);
		RelativeLayout.LayoutParams contextPraentParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		contextPraentParams.topMargin = topMargin;
		ParentRoot.addView(Context, contextPraentParams);
		// 用上中下三个布局，来解决控件遮挡
		mBottomViewGroup = getBottom(40);
		// The strips are added after the fragment container, so they draw above it and snackbars
		// shown in them are not covered by fragments.
		ParentRoot.addView(mTopViewGroup, TopParams);
		RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Keeps the bottom strip against the parent's bottom edge whatever its wrapped height.
		bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		ParentRoot.addView(mBottomViewGroup, bottomParams);
		setContentView(ParentRoot);
		// The hooks run after setContentView so injection and findView work on a view tree that is
		// already attached.
		InitInjectView();
		InitViewData();
		InitListener();

		 getTextColor();
	}
	
	/** 判断是否需要修改状态栏 */
	private boolean IsCustomStatusBar(){
		TypedArray a = obtainStyledAttributes(new int[]{android.R.attr.windowTranslucentStatus});
		boolean StatusBar = a.getBoolean(0, false);
		a.recycle();
		return StatusBar;
	}
	
	/**
	 * Reads the theme's primary and secondary text colours, falling back to the PrimaryColor
	 * resource. It logs only the array object's default string, not the colour values.
	 */
	void getTextColor(){

		int[] textColorAttrs = new int[]{
		      android.R.attr.textColorPrimary, 
		      android.R.attr.textColorSecondary};

		TypedArray a = 
		        obtainStyledAttributes(textColorAttrs);

		int[] Colors=new int[2];
		Colors[0] = a.getColor(0, getResources().getColor(R.color.PrimaryColor));

		Colors[1] = a.getColor(1, getResources().getColor(R.color.PrimaryColor));

		Log.i("Colors", Colors.toString());
	}

	public void ShowTopSnackbar(Snackbar bar) {
		showSnackbarManager(bar, mTopViewGroup);
	}

	public void ShowBottomSnackbar(Snackbar bar) {
		showSnackbarManager(bar, mBottomViewGroup);
	}

	/**
	 * The snackbar is attached inside the given strip instead of the window, so its position
	 * follows that strip.
	 */
	void showSnackbarManager(Snackbar bar, ViewGroup root) {
		SnackbarManager.show(bar, root);
	}

	/** 返回顶部容器 */
	private LinearLayout getTop(int height) {
		LinearLayout top = new LinearLayout(this);
		top.setId(mTopID);
		top.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, ViewUtils.DIP2PX(this,
						height)));
		return top;
	}

	/** 返回底部容器 */
	private LinearLayout getBottom(int height) {
		LinearLayout Bottom = new LinearLayout(this);
		Bottom.setId(mBottomID);
		Bottom.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, ViewUtils.DIP2PX(this,
						height)));
		return Bottom;
	}

	/***
	 * paramView 是当前界面的根视图 是 通向注入 布局的通道
	 */
	protected abstract View getRootView();

	/**
	 * 这里设置不带图标的自定义Bar
	 */
	protected abstract BaseActionBar getCustomActionBar();

	/**************************************
	 * 设置整体背景的颜色
	 */

	protected abstract int getBackgroundColor();

	/** 获取顶部的背景颜色 */
	public int getActionBarColor() {
		return mActionBarColor;
	}

	/** 此视图为前后Fragment出现时的背景，如果启用处理需要为透明才能显现效果 */
	public int getBgColor() {
		return Color.parseColor("#ffffff");
	}

	/**
	 * Searches only inside the root view, not the bar or the fragment container, and needs
	 * onCreate to have set Root first.
	 */
	protected View findView(int id) {
		return Root.findViewById(id);
	}

	protected void InitInjectView() {

		Intent intent = getIntent();
		// Without the extra the type stays 0, which matches neither animation constant, so back
		// press plays no custom exit.
		if (intent.hasExtra(UseAnimation)) {
			UseAnimationType = intent.getIntExtra(UseAnimation, 0);
		}
		new LayoutActivityInject(this, Root);
	}

	/**
	 * 初始化数据
	 */
	protected void InitViewData() {
	}

	protected void InitListener() {

	}

	public final void OpenActivity(Class clazz) {
		OpenActivity(clazz, null);
	}

	/**
	 * 用于打开Activity，不需要动画
	 */
	public final void OpenActivity(Class clazz, Bundle bundle) {
		Intent intent = new Intent(this, clazz);
		if (bundle != null) {
			intent.putExtras(bundle);
		}

		startActivity(intent);
	}

	/**
	 * 打开Activity，跟左动画效果
	 */
	public final void OpenActivityLeft(Class clazz) {
		OpenActivityLeft(clazz, null);
	}

	/**
	 * 打开activity，存在Bundle参数，动画效果由左往右
	 */
	public final void OpenActivityLeft(Class clazz, Bundle bundle) {
		// With no bundle passed, the shared static bundle is used after getBundle empties it. A
		// caller's own bundle gets the animation key added to it.
		if (bundle == null) {
			bundle = getBundle();
		}
		bundle.putInt(UseAnimation, LeftAnimation);
		OpenActivity(clazz, bundle);
		// The pending transition is set right after startActivity so it applies to that launch.
		UseLeftAnimation();
	}

	/**
	 * 打开一个Activity，动画效果是由下至上
	 */
	public final void OpenActivityUp(Class clazz) {
		OpenActivityUp(clazz, null);
	}

	/**
	 * 打开一个由下至上拉起的Activity,从屏幕底部往上拉起
	 */
	public final void OpenActivityUp(Class clazz, Bundle bundle) {
		if (bundle == null) {
			bundle = getBundle();
		}
		bundle.putInt(UseAnimation, UpAnimation);
		OpenActivity(clazz, bundle);
		UseUpAnimation();
	}

	/** 从左边进入的效果 */
	final void UseLeftAnimation() {
		overridePendingTransition(R.anim.push_left_in, -1);
	}

	/**
	 * 设置动画让Activity从下而上进入
	 * 
	 */
	final void UseUpAnimation() {
		overridePendingTransition(R.anim.push_up_in, -1);
	}

	/** 获取Bundle数据,会自动销毁上一次的数据 */
	public final Bundle getBundle() {
		// The first call seeds the static bundle from this intent's extras, or creates a new
		// bundle. Every call then clears it and returns the same object, so a bundle taken earlier
		// is emptied by a later call.
		if (InnerBundle == null) {
			InnerBundle = getIntent().getExtras();
			if (InnerBundle == null) {
				InnerBundle = new Bundle();
			}
		}
		InnerBundle.clear();
		return InnerBundle;
	}

	final void finishUpAnimation() {

		overridePendingTransition(-1, R.anim.push_up_out);
	}

	final void finishLeftAnimation() {
		overridePendingTransition(-1, R.anim.push_left_out);
	}

	@Override
	public final void onBackPressed() {
		super.onBackPressed();
		// The finish animation is chosen after super.onBackPressed so it applies to the closing
		// transition.
		if (UseAnimationType == LeftAnimation) {
			finishLeftAnimation();
		} else if (UseAnimationType == UpAnimation) {
			finishUpAnimation();
		}
	}

	/**
	 * 从左往右打开一个fragment
	 */
	public final void OpenFragmentLeft(Fragment fragment) {
		// Adds rather than replaces, so earlier fragments stay underneath; push_left_out plays
		// when this entry is popped.
		getSupportFragmentManager().beginTransaction()
				.setCustomAnimations(R.anim.push_left_in, 0, 0, R.anim.push_left_out)
				.add(mContextID, fragment).addToBackStack(null).commit();
	}

	/**
	 * 从下往上打开一个fragment
	 */
	public final void OpenFragmentUp(Fragment fragment) {

		getSupportFragmentManager().beginTransaction()
				.setCustomAnimations(R.anim.push_up_in, 0, 0, R.anim.push_up_out)
				.add(mContextID, fragment).addToBackStack(null).commit();

	}

	/** 关闭顶层的fragment,支持上下左右的各种方向 */
	public final void CloseFragment() {
		// 一般不建议手动调用
		getSupportFragmentManager().popBackStack();
	}

    /**
     * Returns the margin applied to the bar and fragment container in onCreate.
     */
    public int getTopMargin() {
		return topMargin;
	}

}
