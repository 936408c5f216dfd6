/*
 * Acts as the launch screen. Work starts on the first window focus: with no network connection it
 * shows a popup whose buttons both finish the app screen. Otherwise it initialises push, starts a
 * location helper that stores the city in MainScrollFragment.city, initialises tasks, and after
 * 2000 ms opens either the guide or the main screen.
 */
package com.elvenex.youcai.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageView;

import com.igexin.sdk.PushManager;
import com.elvenex.youcai.Net.task.ITask;
import com.elvenex.youcai.R;
import com.elvenex.youcai.common.LoactionUtil;
import com.elvenex.youcai.common.ToolUtil;
import com.elvenex.youcai.ui.Fragment.MainScrollFragment;
import com.elvenex.youcai.ui.view.Popup.ClearPopup;
import com.elvenex.youcai.ui.view.Popup.PopupListener;
import com.zennolio.mylibrary.Utils.NetUtils;

public class SplashActivity extends Activity {

	// 启动欢迎界面缓存保存的activity
	private static final String KEY_GUIDE_ACTIVITY = "splash_activity";
	// 保存缓存起来使用的SharedPreferences名称
	private static final String SHAREDPREFERENCES_NAME = "my_pref";

	/**
	 * Returns true when the installed version is newer than the cached one. Otherwise it returns
	 * false for a null context or an empty class name, and else reads the stored preference. Only
	 * a stored "false" (any case) returns false, so a missing key, read as "", counts as a first
	 * entry. The class name is only checked, never used as the key.
	 */
	private boolean isFirstEnter(Context context, String className) {
		if (ToolUtil.getVersion(this) > ToolUtil.getCacheVersion(this))
			return true;
		if (context == null || className == null || "".equalsIgnoreCase(className))
			return false;
		String mResultStr = context.getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE).getString(KEY_GUIDE_ACTIVITY, "");// 取得相应的值，如果没有该值，说明还未写入
		if (mResultStr.equalsIgnoreCase("false"))
			return false;
		else
			return true;
	}
	LoactionUtil util=null;
	private ImageView imageview_splash;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash_activity);
		imageview_splash = (ImageView) findViewById(R.id.imageview_splash);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the location helper and stops its client, which exist only if init reached
		// the connected branch.
		if(util!=null){
			util.unRegister();
			if (util.mLocationClient != null) {
				util.mLocationClient.stop();
			}
		}
	}
	private boolean isInit=false;
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The isInit guard makes init run once, on the first gain of focus, even though focus may
		// change many times.
		if(hasFocus&&!isInit){
			isInit=true;
			init();
		}
	}
	boolean initPending=true;
	public void init() {
		initPending=false;
		if(!NetUtils.isConnected(this)){
			ClearPopup popup=new ClearPopup(this, new PopupListener() {//网络不可用
				
				@Override
				public void SubmitListener() {
					SplashActivity.this.finish();
				}
				
				@Override
				public void CancelListener() {
					SplashActivity.this.finish();
				}
			});
			popup.tishiNoNetConnect();
			// Making the root unclickable keeps the popup from being dismissed by tapping outside,
			// so the user must press one of its buttons.
			popup.mRoot.setClickable(false);
			popup.ShowPopup(imageview_splash);
			
		}else{
			PushManager.getInstance().initialize(this.getApplicationContext());
		
			util = new LoactionUtil(this) {

				@Override
				public void getCity(String city) {
					MainScrollFragment.city = city;

				}
			};

			ITask.InitTask(this);
			new Handler().postDelayed(new Runnable() {
				public void run() {
					// Either branch finishes the splash screen, so back navigation does not return
					// to it.
					if (isFirstEnter(SplashActivity.this, SplashActivity.this.getClass().getName())) {
						Intent in = new Intent();
						in.setClass(getApplicationContext(), GudioViewActivity.class);
						startActivity(in);
						finish();
					} else {
						Intent in = new Intent();
						in.setClass(getApplicationContext(), MainActivity.class);
						startActivity(in);
						finish();
					}
				}
			}, 2000);
		}
	}

}
