/*
 * Runs the app's main tabbed screen. It gives the base tab activity four fragments and a tab bar,
 * keeps a static reference to itself so network callbacks can update the cart and coupon badges,
 * and handles EventBus events that switch to the cart tab, open a scanned QR code's target, or
 * close the screen. On create it sets the status-bar look through vendor-specific calls. On
 * destroy it unregisters from the bus, notifies ExitApp fragments and clears shared manager data;
 * task and 401 data are cleared only while isFinish is still true.
 */
package com.elvenex.youcai.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.elvenex.youcai.Entity.CouponManager;
import com.elvenex.youcai.Entity.Event.CloseMain;
import com.elvenex.youcai.Entity.Event.QRCode;
import com.elvenex.youcai.Entity.Event.ToShoppingCardFragment;
import com.elvenex.youcai.Entity.GoodCategory;
import com.elvenex.youcai.Entity.Manager.AddressManager;
import com.elvenex.youcai.Entity.ReceiveTimeManager;
import com.elvenex.youcai.Entity.ShoppingCardManager;
import com.elvenex.youcai.Entity.UserManager;
import com.elvenex.youcai.Net.HandlerResponse401Code;
import com.elvenex.youcai.Net.task.GetCategoriesOrderingTask;
import com.elvenex.youcai.Net.task.GetShopCartNum;
import com.elvenex.youcai.Net.task.ITask;
import com.elvenex.youcai.R;
import com.elvenex.youcai.manager.TextChangeBroadcastReceiver;
import com.elvenex.youcai.ui.Adapter.CouponAdapter;
import com.elvenex.youcai.ui.Fragment.CouponFragment;
import com.elvenex.youcai.ui.Fragment.FamliyInfoFragment;
import com.elvenex.youcai.ui.Fragment.MainScrollFragment;
import com.elvenex.youcai.ui.Fragment.ProductdetailsFragment;
import com.elvenex.youcai.ui.Fragment.ShoppingCardFragment;
import com.elvenex.youcai.ui.Fragment.UserFragment;
import com.elvenex.youcai.ui.view.BadgeView;
import com.elvenex.youcai.ui.view.ShowToast;
import com.meizu.flyme.reflect.StatusBarProxy;
import com.zennolio.mylibrary.Activity.BaseTabsActivity;
import com.zennolio.mylibrary.Fragment.BaseCustomBarFragment;
import com.zennolio.mylibrary.Fragment.BaseFragment;
import com.zennolio.mylibrary.Fragment.Interface.ExitApp;
import com.zennolio.mylibrary.Utils.ViewUtils;
import com.zennolio.mylibrary.View.TabView;
import com.ypy.eventbus.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class MainActivity extends BaseTabsActivity{
	/**
	 * Set in InitViewData and onResume and nulled in onDestroy; the cart-count callback goes
	 * through it, so it must not be used after destroy.
	 */
	public static MainActivity Instance;
	/**
	 * Within this class it is only read, for logging in onPause.
	 */
	public static int HOMECODE=0;
	BadgeView CouponbadgeView,ShoppingCardbadgeView;
	TextChangeBroadcastReceiver broadcastReceiver;
	ImageButton ivbtn_Coupon,ivbtn_ShoppingCard;
	int mStatusBarColor;
	int mWhiteColor;
	/**
	 * True by default. setNoFinish and a blocked tab switch set it false, which makes onDestroy
	 * keep the 401 handler and task data.
	 */
	public boolean isFinish=true;
	@Override
	protected BaseFragment[] getSegmentFragments() {
		// The cart badge is created together with the fragments, so the cart badge methods have a
		// view to work on. The coupon badge exists only after setCouponPoint.
		ShoppingCardbadgeView=new BadgeView(this);
		// Array order gives the tab positions: 0 main scroll, 1 coupon, 2 cart, 3 user.
		// CanChangeFragment guards positions 1 and 2.
		return new BaseFragment[] { new MainScrollFragment(),
				new CouponFragment(), new ShoppingCardFragment(),
				new UserFragment() };
	}

	@Override
	protected float getStatusBarAlpha() {
		return 0.0f;
	}

	@Override
	public int getStatusBarColor() {
		// Zero means "not loaded yet", so the colour resource is read once and then cached.
		if (mStatusBarColor == 0)
			mStatusBarColor = this.getResources().getColor(R.color.rose_red);
		return mStatusBarColor;
	}

	public void setShoppingCardNumner(final String number) {
		// Posted to the UI thread because callers such as the cart-count task callback may run
		// elsewhere.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Each call re-attaches and restyles the badge, because hideShoppingCardNumner
				// only strips its background.
				ViewUtils.ShowView(MainActivity.this.ShoppingCardbadgeView);
				MainActivity.this.ShoppingCardbadgeView
						.setTargetView(ivbtn_ShoppingCard);
				MainActivity.this.ShoppingCardbadgeView
						.setBadgeGravity(Gravity.RIGHT | Gravity.TOP);
				MainActivity.this.ShoppingCardbadgeView.setBackground(12,
						MainActivity.this.getResources().getColor(R.color.rose_red));
				MainActivity.this.ShoppingCardbadgeView.setText(number);
				MainActivity.this.ShoppingCardbadgeView.setBadgeMargin(-10, 0, 23, 0);
			}
		});

	}

	public void exeGetShopCartNumTask(String uid, int storeId) {
		new GetShopCartNum(uid, storeId) {
			@Override
			public void success(Integer result) {
				// A count of zero hides the badge instead of showing "0"; for example, a result of
				// 3 shows "3".
				if (result != 0)
					MainActivity.Instance.setShoppingCardNumner("" + result);
				else
					MainActivity.Instance.hideShoppingCardNumner();
			}

			// On failure the badge keeps whatever it showed before.
			@Override
			public void fail() {
			}
		}.exeRequest();
	}

	public int getShoppingCardNumner() {
		// Empty badge text counts as 0. Otherwise the text is parsed, so "5" gives 5.
		if ("".equals(this.ShoppingCardbadgeView.getText()))
			return 0;
		return Integer.valueOf("" + this.ShoppingCardbadgeView.getText())
				.intValue();
	}

	public void setCouponPoint() {// 在优惠券按钮上显示红点
		try {
			// Builds a new badge on each call, with text size 3 and empty text, so only a small
			// red dot shows. Any exception is printed and swallowed.
			CouponbadgeView = new BadgeView(this, null,
					android.R.attr.textViewStyle, 1);
			CouponbadgeView.setTextSize(3);
			CouponbadgeView.setTargetView(ivbtn_Coupon);
			CouponbadgeView.setBadgeGravity(Gravity.RIGHT | Gravity.TOP);
			CouponbadgeView.setBadgeMargin(0, 0, 25, 0);
			CouponbadgeView.setBackground(12, getResources().getColor(R.color.rose_red));
			CouponbadgeView.setText("");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void hideShoppingCardNumner() {
		// Hides the badge by clearing its background only; the view and its text stay attached.
		if (ShoppingCardbadgeView != null)
			ShoppingCardbadgeView.setBackgroundDrawable(null);
	}

	public void hideCouponPoint() {
		if (CouponbadgeView != null)
			CouponbadgeView.setBackgroundDrawable(null);
	}

	@Override
	protected TabView getTabView() {
		TabView tabview = (TabView) View.inflate(this,
				R.layout.main_tabs_layout, null);
		// These buttons are the badge targets, so getTabView must run before the badge methods.
		ivbtn_Coupon = (ImageButton) tabview.findViewById(R.id.ivbtn_tabview2);
		ivbtn_ShoppingCard = (ImageButton) tabview
				.findViewById(R.id.ivbtn_tabview3);
		return tabview;
	}

	@Override
	protected void InitViewData() {
		Log.v("AA", "backlayout");
		// Needed for the onEventMainThread handlers to receive events; undone in onDestroy.
		EventBus.getDefault().register(this);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);// 当输入框被覆盖的时候滚动
		ITask.InitTask(this);
		Instance = this;
		BaseCustomBarFragment.InitHandler(getMainLooper());// 初始化UI线程消息循环handler
		ITask.InitTask(this);
		// After 2000 ms, fetches the category ordering and prints each category name to standard
		// output. Failure is ignored.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				new GetCategoriesOrderingTask() {
					@Override
					public void success(List<GoodCategory> result) {
						int size=result.size();
						for(int i=0;i<size;i++){
							System.out.println(result.get(i).Name);
						}
					}
					@Override
					public void fail() {
					}
				}.exeRequest();
			}
		}, 2000);


	}

	/**
	 * Reads the transparent and dark-mode window flags by reflection, then calls setExtraFlags
	 * twice: first with the transparent bit, then with both bits as value and mask. Where the
	 * class or method does not exist, the exception is printed and nothing changes.
	 */
	public void setblackmiui() {
		final Window window = getWindow();
		Class clazz = window.getClass();
		try {
			@SuppressWarnings("rawtypes")
			Class layoutParams = Class
					.forName("android.view.MiuiWindowManager$LayoutParams");
			Field field = layoutParams
					.getField("EXTRA_FLAG_STATUS_BAR_TRANSPARENT");
			int darkModeFlag = field.getInt(layoutParams);
			int darkModeFlag2 = layoutParams.getField(
					"EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
			Method extraFlagField = clazz.getMethod("setExtraFlags", int.class,
					int.class);
			extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
			extraFlagField.invoke(window, darkModeFlag | darkModeFlag2,
					darkModeFlag | darkModeFlag2);// 状态栏透明且黑色字体
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Pops the back stack, then uses reflection to reach the private "segment" tab view and its
	 * "Views" array. It takes the button at index 2, pulls that button's click listener out of
	 * View's internal listener info and invokes onClick, so the switch behaves like a user tap.
	 * Any reflection failure is printed and no switch happens.
	 */
	public void onEventMainThread(ToShoppingCardFragment  code) {
			getSupportFragmentManager().popBackStack();	
			try {
				Field f=BaseTabsActivity.class.getDeclaredField("segment");
				f.setAccessible(true);
				TabView TV=(TabView)f.get(MainActivity.Instance);
				
				Class<?> TabViewClass=TV.getClass();
				Field f1=TabViewClass.getDeclaredField("Views");
				f1.setAccessible(true);
				View[] pp=(ImageButton[])f1.get(TV);
				View shoppingIb=pp[2];
				Method m = View.class.getDeclaredMethod("getListenerInfo");
				m.setAccessible(true);
				Object mInfo=m.invoke(shoppingIb);
				Class<?> getListenerInfo=mInfo.getClass();
				Field f3=getListenerInfo.getDeclaredField("mOnClickListener");
				f3.setAccessible(true);
				Object iClickListener_ShoppingCard=f3.get(mInfo);
				Method onClick=iClickListener_ShoppingCard.getClass().getMethod("onClick", View.class);
				onClick.invoke(iClickListener_ShoppingCard, shoppingIb);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	public void onEventMainThread(QRCode code) {//根据类型不同如产品  家庭
		// The prefix is 26 characters long, so substring(26, 27) is the one-digit type and the id
		// starts at index 31, four characters later. For example, the prefix, then "1", then four
		// characters, then "42" gives type 1 and id 42.
		if(code.mInfo.startsWith("Http://www.baidu.com?type=")){
			int type=Integer.valueOf(code.mInfo.substring(26, 27));
			int id=Integer.valueOf(code.mInfo.substring(31, code.mInfo.length()));
			// Type 0 opens family info for the current store. Type 1 opens product details with
			// flag 1, which hides the add button. Type 2 opens product details without that flag.
			if(type==0){
				FamliyInfoFragment FF= new FamliyInfoFragment();
				FF.GoFamliyInfo(AddressManager.getAddressManager().getAddressValue().StoreId,id);
			}
			else if(type==1){//产品
				ProductdetailsFragment PIF = new ProductdetailsFragment();
				Bundle bundle = new Bundle();
				bundle.putString("productId", id+ "");
				bundle.putInt("isaddbuttomshow", 1);// 1标识是从扫二维码来获取的，所以要隐藏
				PIF.setArguments(bundle);
				OpenFragmentLeft(PIF);
			}
			else if(type==2){//产品

				ProductdetailsFragment PIF = new ProductdetailsFragment();
				Bundle bundle = new Bundle();
				bundle.putString("productId", id+ "");
				PIF.setArguments(bundle);
				OpenFragmentLeft(PIF);
			}
		}
		else{
			// Any other content only shows an error toast.
			showTopMsg("您扫描的商品二维码有误!");
		}
	}
	/**
	 * Sets the transparent flag, then clears only the dark-mode bit: value 0 with mask
	 * darkModeFlag2.
	 */
	public void setwhitemiui() {
		final Window window = getWindow();
		Class clazz = window.getClass();
		try {
			@SuppressWarnings("rawtypes")
			Class layoutParams = Class
					.forName("android.view.MiuiWindowManager$LayoutParams");
			Field field = layoutParams
					.getField("EXTRA_FLAG_STATUS_BAR_TRANSPARENT");
			int darkModeFlag = field.getInt(layoutParams);
			int darkModeFlag2 = layoutParams.getField(
					"EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
			Method extraFlagField = clazz.getMethod("setExtraFlags", int.class,
					int.class);
			extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
			extraFlagField.invoke(window, 0, darkModeFlag2);// 取消状态栏黑色字体
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public void setflyme(boolean dark) {
		// Runs only when Build.MANUFACTURER equals the checked string; other devices are left
		// unchanged.
		if ("Meizu".equals(Build.MANUFACTURER)) {
			StatusBarProxy.setStatusBarDarkIcon(getWindow(), dark);

		}
	}

	private void setflymetop() {
		if ("Meizu".equals(Build.MANUFACTURER)) {
			StatusBarProxy.setImmersedWindow(getWindow(), true);

		}
	}
	protected void onResume() {
		super.onResume();
		// Refreshed on every resume so the static reference points at the visible instance.
		Instance = this;
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 修改状态栏字体颜色
		setwhitemiui();
		setflyme(true);
		setflymetop();
	}

	private void ReBootfinish() {
		// Finishes this screen, then starts the splash screen again.
		finish();
		Intent in = new Intent(MainActivity.this, SplashActivity.class);
		startActivity(in);
	}

	public void showTopMsg(String msg) {
		ShowToast.showShort(this, msg);
	}

	public void showBottomMsg(String msg) {
		ShowToast.showShort(this, msg);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		EventBus.getDefault().clearCaches();
		// Fragments implementing ExitApp get a chance to release their state before the managers
		// below are cleared.
		Fragment[] fragments = getFragments();
		for (Fragment fragment : fragments)
			if (fragment instanceof ExitApp)
				((ExitApp) fragment).exitApp();
		ShoppingCardManager.ClearData();
		ReceiveTimeManager.ClearData();
		CouponAdapter.ClearData();
		CouponManager.ClearData();
		Instance = null;
		// Skipped when a login screen was opened or setNoFinish was called, so that data survives
		// this activity.
		if (isFinish) {
			HandlerResponse401Code.ClearData();
			ITask.ClearData();
		}
		System.gc();
		super.onDestroy();
	}

	public void setNoFinish() {
		isFinish = false;
	}

	public int getWhiteColor() {
		if (this.mWhiteColor == 0)
			this.mWhiteColor = this.getResources().getColor(
					android.R.color.white);
		return this.mWhiteColor;
	}
	@Override
	public boolean CanChangeFragment(int postion) {
		boolean isLogin=true;
		if(postion==1||postion==2){
			if(!UserManager.isLogin()){
				this.startActivity(new Intent(this, LoginActivity.class));
				isFinish=false;
				isLogin=false;
			}
		}
		return isLogin;
	}

	
	public void onEventMainThread(CloseMain event){
		// Any CloseMain event posted on the bus finishes this screen.
		finish();
	};

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.v("AA","哑哑与亚亚哑哑与亚亚哑哑与亚亚哑哑与亚亚");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.v("AA", HOMECODE+"");
	}

}
