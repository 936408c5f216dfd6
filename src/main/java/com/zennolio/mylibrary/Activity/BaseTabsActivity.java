/*
 * Builds a vertical LinearLayout whose weighted child is a RelativeLayout. That RelativeLayout
 * holds the inflated tab_test layout, a FrameLayout with id 100 for stacked fragments, and top and
 * bottom strips for snackbars. A divider and the subclass TabView are appended to the tab_test
 * root. Each tab check goes to switchFragment, which hides, shows or adds BaseFragments in
 * segment_content and posts Entey 100 ms later. A translucent-status theme gets a
 * SystemBarTintManager. After the first layout pass, a spacer is added under the content for
 * devices with a smart bar or a shortened visible frame.
 */
package com.zennolio.mylibrary.Activity;

import android.annotation.SuppressLint;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.zennolio.mylibrary.Fragment.BaseFragment;
import com.zennolio.mylibrary.R;
import com.zennolio.mylibrary.Utils.ViewUtils;
import com.zennolio.mylibrary.View.SimpleHUD;
import com.zennolio.mylibrary.View.SystemBarTintManager;
import com.zennolio.mylibrary.View.TabView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 继承于BaseActivity,增加了片段管理器和状态栏修改方式
 * 
 */
public abstract class BaseTabsActivity extends BaseActivity implements TabView.OnCheckedChangeListener {

	private TabView segment;
	
	private BaseFragment[] fragments;
	private BaseFragment currFragment;
	/**
	 * Ids given to views built in code so transactions and layout rules can find them.
	 */
	private final int fragmentID = 100;
	private final int mTopID = 101;
	private final int mBottonID = 102;
	
	
	private LinearLayout mBottomViewGroup;
	
	
	/** 用于加载顶部视图容器 */
	private LinearLayout mTopViewGroup;
	/**
	 * 用于修改状态栏的管理器【默认已经开启，不需要重新调用开启函数】
	 */
	private SystemBarTintManager tintManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final LinearLayout linear = new LinearLayout(this);
		boolean showCustomStutasBar = IsCustomStatusBar();
		// Stays 0 throughout onCreate, so the content and fragment container start at the top.
		int topMargin = 0;
		RelativeLayout Root = new RelativeLayout(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		
		
		ViewGroup root = (ViewGroup) android.view.View.inflate(this,
				R.layout.tab_test, null);
		root.setClipToPadding(true);
		Root.setLayoutParams(params);
		
		RelativeLayout.LayoutParams RootParams=new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		RootParams.topMargin = topMargin;
		Root.addView(root,RootParams);
		FrameLayout framelayout=new FrameLayout(this);
		framelayout.setId(fragmentID);
		
		RelativeLayout.LayoutParams contextParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		contextParams.topMargin = topMargin;
		Root.addView(framelayout, contextParams);
		
		linear.setOrientation(LinearLayout.VERTICAL);
		
		// Height 0 with weight 1 lets the content take all height left over by any spacer views
		// later added to the same LinearLayout.
		linear.addView(Root,new LinearLayout.LayoutParams(-1, 0, 1));
		
		
		mTopViewGroup = getTop(65);
		RelativeLayout.LayoutParams TopParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// With a translucent status bar, the top strip starts the status bar height plus 73 dp
		// down; otherwise it sits at the top.
		if(showCustomStutasBar){
			TopParams.topMargin = ViewUtils.getStatusBarHeight(this)
					+ ViewUtils.DIP2PX(this, 73);
		}
		Root.addView(mTopViewGroup, TopParams);
		// 用上中下三个布局，来解决控件遮挡
		mBottomViewGroup = getBottom(40);
		RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		Root.addView(mBottomViewGroup, bottomParams);
		
		setContentView(linear);

		
		segment = getTabView();
		
		View mLineV = new View(this);
		mLineV.setBackgroundColor(0xffd7d7d7);
		// A 1 px full-width divider, added before the tab view.
		root.addView(mLineV, -1, 1);
		root.addView(segment,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// The fragments and listener are in place before setView, so any check that setView
		// reports can switch to its fragment.
		fragments = getSegmentFragments();
		segment.setOnCheckedChangeListener(this);
		segment.setView(setDefaultIndex());
		if (showCustomStutasBar) {
			tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			// 虚拟键盘
			tintManager.setNavigationBarTintEnabled(true);
			// Tinting starts fully transparent.
			tintManager.setStatusBarAlpha(0f);
		}

		InitViewData();
		
		
		// The listener removes itself on its first call, so the spacer is measured and added only
		// once.
		getWindow().getDecorView().getViewTreeObserver()
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					@SuppressLint("NewApi")
					public void onGlobalLayout() {
						// Should remove listener
						// 防止重复addView
						getWindow().getDecorView().getViewTreeObserver()
								.removeOnGlobalLayoutListener(this);
						// 添加修复SmartBar判断错误的方式
						if (!handlerSmartBar(linear)) {
							// 处理MX设备显示不完整问题
							Rect r = new Rect();
							getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
							int screenHeight = getWindow().getDecorView()
									.getRootView().getHeight();
							
							// Height hidden from the visible frame. For example, with a 1920 px
							// screen and a visible frame from 75 to 1776, height is 219. After the
							// 75 px status bar, the spacer is 144 px; a frame from 75 to 1920
							// gives 75 and no spacer.
							int height =screenHeight-(r.bottom-r.top);
					              // 被高度挤压的就显示，如果没有，就不显示了
			              if( height >0){
			        
			            	  linear.addView(new View(BaseTabsActivity.this),new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,height-ViewUtils.getStatusBarHeight(BaseTabsActivity.this)));
			              }
						}
					}

				});
	}

	/**
	 * Adds a 48 dp spacer when a smart bar is detected and returns true, so the caller skips the
	 * frame measurement.
	 */
	private boolean handlerSmartBar(LinearLayout linear) {
		//检测是否含有SmartBar
		boolean hasBar = hasSmartBar();
		
		if (hasBar) {
			linear.addView(new View(this), new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, ViewUtils.DIP2PX(this, 48)));
		}
		return hasBar;
	}
    
    /**
     * Tries a reflective Build.hasSmartBar first. Any exception falls through to a device name
     * check, where only "mx2" counts as having the bar.
     */
    private boolean hasSmartBar() {
        try {
            // 新型号，可用反射调用Build.hasSmartBar()
            Method method = Class.forName("android.os.Build").getMethod(
                    "hasSmartBar");
            return ((Boolean) method.invoke(null)).booleanValue();
        } catch (Exception e) {
        }
        // 反射不到Build.hasSmartBar()，则用Build.DEVICE判断
        if (Build.DEVICE.equals("mx2")) {
            return true;
        } else if (Build.DEVICE.equals("mx") || Build.DEVICE.equals("m9")) {
            return false;
        }
        return false;
    }
	
	public void ShowTopSnackbar(Snackbar bar) {
		showSnackbarManager(bar, mTopViewGroup);
	}

	public void ShowBottomSnackbar(Snackbar bar) {
		showSnackbarManager(bar, mBottomViewGroup);
	}

	void showSnackbarManager(Snackbar bar, ViewGroup root) {
		SnackbarManager.show(bar, root);
	}

	/**
	 * 返回顶部容器
	 */
	private LinearLayout getTop(int height) {
		LinearLayout top = new LinearLayout(this);
		top.setId(mTopID);
		top.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, ViewUtils.DIP2PX(this,
						height)));
		return top;
	}

	/**
	 * 返回底部容器
	 */
	private LinearLayout getBottom(int height) {
		LinearLayout Bottom = new LinearLayout(this);
		Bottom.setId(mBottonID);
		Bottom.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, ViewUtils.DIP2PX(this,
						height)));
		return Bottom;
	}
	
	protected abstract TabView getTabView();

	/**
	 * 初始化数据，如果不设计动画或改变TabView，不要自己弄复杂了，因为会出问题。。。
	 */
	protected abstract void InitViewData();

	/**
	 * 设置默认显示的Fragment索引,不是很建议使用，因为没必要。如果可以的话，建议自己承载一个TabView，来看起来复杂些。
	 */
	protected int setDefaultIndex() {
		return 0;
	}

	/**
	 * 对应fragment的选项画面
	 * 
	 */
	protected abstract BaseFragment[] getSegmentFragments();

	/**
	 * 切换fragment视图
	 * 
	 * @param position
	 */
	public void switchFragment(int position) {
		// The subclass can veto a switch; the default allows every switch.
		if (!CanChangeFragment(position)) {
			return;
		}
		if (fragments == null) {
			return;
		}
		// The position must be a valid index into the fragment array.
		BaseFragment fragment = fragments[position];

		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		// Reselecting the current fragment opens a transaction but commits nothing.
		if (!fragment.equals(currFragment)) {
			if (currFragment != null) {
				currFragment.Exit();
				transaction.hide(currFragment);
			}

			if (fragment.isAdded()) {
				transaction.show(fragment);
			} else {
				// Tab fragments go into segment_content from the layout, not into the stacked
				// container with id 100.
				transaction.add(R.id.segment_content, fragment);
			}
			currFragment = fragment;
			setCurrFragment(currFragment);
			transaction.commit();
			// Entey runs 100 ms after commit on whatever currFragment is then. Switching to A and
			// then to B within 100 ms calls B.Entey twice and A.Entey never.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					currFragment.Entey();
				}
			}, 100);

		}
	}

	/**
	 * 切换Fragment前做的处理，如果更新数据用try,切不能影响在使用，比如弹窗，需要自己处理。
	 * 
	 * @return true 为可以切换，false 不能切换。
	 */
	protected boolean CanChangeFragment(int index) {
		return true;
	}

	/**
	 * Reads windowTranslucentStatus from the theme, defaulting to false, and recycles the
	 * TypedArray before returning.
	 */
	private boolean IsCustomStatusBar(){
		TypedArray a = obtainStyledAttributes(new int[]{android.R.attr.windowTranslucentStatus});
		boolean StatusBar = a.getBoolean(0, false);
		a.recycle();
		return StatusBar;
	}

	/**
	 * 状态栏的透明度
	 */
	protected float getStatusBarAlpha() {
		return 1f;
	}

	/**
	 * 状态栏的的接受点击事件的区域颜色
	 */
	protected abstract int getStatusBarColor();

	@Override
	public void onCheckedChanged(int position) {
		// tabsChange runs even when CanChangeFragment vetoed the switch.
		switchFragment(position);
		tabsChange(position);
	}
	
	protected void tabsChange(int index){
		
	}

	public final void OpenFragmentLeft(Class<? extends Fragment> clazz){
		try {
			// Any exception while getting the fragment or committing is printed and the call does
			// nothing more.
			Fragment fragment=getFragmentByCache(clazz);
			// Replaces whatever is in container 100. commitAllowingStateLoss commits even after
			// state is saved, at the risk of losing this change on restore.
			getSupportFragmentManager()
			.beginTransaction()
			.setCustomAnimations(R.anim.push_left_in, 0, 0,
					R.anim.push_left_out).replace(fragmentID, fragment)
			.addToBackStack(null).commitAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public final void OpenFragmentUp(Class<? extends Fragment> clazz){
		try {
			Fragment fragment=getFragmentByCache(clazz);
			getSupportFragmentManager()
			.beginTransaction()
			.setCustomAnimations(R.anim.push_up_in, 0, 0,
					R.anim.push_up_out).replace(fragmentID, fragment)
			.addToBackStack(null).commitAllowingStateLoss();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void OpenFragmentLeft(Fragment fragment) {
		// Adds over the current stacked fragments instead of replacing them.
		getSupportFragmentManager()
	        .beginTransaction()
	        .setCustomAnimations(R.anim.push_left_in, 0, 0,
					R.anim.push_left_out).add(fragmentID, fragment)
	        .addToBackStack(null).commitAllowingStateLoss();
	}
	
	/**
	 * 使用此种方法，需要调整动画内容
	 * @param manager
	 * @param fragment
	 */
	public final void OpenFragmentLeft(FragmentManager manager,Fragment fragment) {
		// The given manager must host a view with id 100, because the transaction targets that
		// container.
		manager
        .beginTransaction()
        .setCustomAnimations(R.anim.push_left_in, 0, 0,
				R.anim.push_left_out).add(fragmentID, fragment)
        .addToBackStack(null).commitAllowingStateLoss();
	}
	
	

	/** 关闭顶层的fragment,支持上下左右的各种方向 */
	public final void CloseFragment() {
		// 一般不建议手动调用
		getSupportFragmentManager().popBackStack();
	}

	/**
	 * 上下切换界面视图
	 */
	public final void OpenFragmentUp(Fragment fragment) {

		getSupportFragmentManager()
		        .beginTransaction()
				.setCustomAnimations(R.anim.push_up_in, 0, 0,
						R.anim.push_up_out).add(fragmentID, fragment)
		        .addToBackStack(null).commitAllowingStateLoss();
	}

	public final void OpenFragment(Fragment fragment) {
		getSupportFragmentManager()
	        .beginTransaction()
	        .add(fragmentID, fragment)
	        .addToBackStack(null).commitAllowingStateLoss();
	}

	public SystemBarTintManager getTintManager() {
		// Null unless the theme sets a translucent status bar.
		return tintManager;
	}

	public void setSystemBarColor(int color) {
		// Does nothing when no tint manager was created.
		if (tintManager != null) {
			tintManager.setStatusBarTintColor(color);
		}
	}

	/** 判断是否修改了系统透明度 */
	public boolean isAlterSystemBarColor() {
		return tintManager != null;
	}

	/** 隐藏视图选择 */
	public void HideTabView() {
		// Hides the tab bar created in onCreate; it must not be called before onCreate.
		segment.setVisibility(View.GONE);
	}

	/** 显示视图选择 */
	public void ShowTabView() {
		segment.setVisibility(View.VISIBLE);
	}

	// 显示加载动画
	public void ShowLoading(String text) {
		// The boolean passed as true is forwarded to SimpleHUD unchanged.
		SimpleHUD.showLoadingMessage(this, text, true);
	}

	/** 隐藏加载动画 */
	public void HideLoading() {
		SimpleHUD.dismiss();
	}

	/**
	 * 设置指定位置的Tab图标,切记，该函数仅为了方便某些界面需要使用远程resource数据，它会影响切换时的动画效果。
	 * 
	 * @param index
	 */
	protected void setTabImageByIndex(int index, int ResID) {
		// Reads this class's private segment field and then TabView's private Views array through
		// reflection. A missing field or a bad index is printed and ignored.
		try {
			Field field = BaseTabsActivity.class.getDeclaredField("segment");
			field.setAccessible(true);
			TabView obj = (TabView) field.get(this);
			field = obj.getClass().getDeclaredField("Views");
			field.setAccessible(true);
			
			
			ImageButton[] views=(ImageButton[]) field.get(obj);
			views[index].setImageResource(ResID);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/***
	 * 这里是为了适配滑动返回视图时，自动隐藏底部的tabbar
	 */
	public BaseFragment[] getFragments(){
		// Returns the internal array itself, so changes to its entries affect switchFragment.
		return fragments;
	}
	
	//为了适配Slide的显示，监听Fragment的变换，这里当Fragment变换后，响应SlideView的监听并使其不隐藏。
	protected void setCurrFragment(Fragment fragment){
		
	}
	
}
