/*
 * Shows the signed-in user's profile, balance, coupon count and points, and routes each tapped row
 * to a login screen or a next-level fragment. When the view is ready, setViewData registers for
 * EventBus events, fills the views through setdate, and asks UpdateAppTask whether a newer app
 * version exists. Login state comes from the shared UserManager user: setdate switches between the
 * logged-in and guest layouts, then getUserInfoTo fetches fresh numbers that later taps read back
 * from the views or from UserManager. An update is downloaded through DownloadManager, or on a
 * worker thread if enqueue throws, and is then installed.
 */
package com.elvenex.youcai.ui.Fragment;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.elvenex.youcai.Entity.AppInfo;
import com.elvenex.youcai.Entity.Event.UpdataUserInfo;
import com.elvenex.youcai.Entity.Manager.UserAndAddress;
import com.elvenex.youcai.Entity.UserInfo;
import com.elvenex.youcai.Entity.UserManager;
import com.elvenex.youcai.Net.task.GetPersonInfoTask;
import com.elvenex.youcai.Net.task.UpdateAppTask;
import com.elvenex.youcai.R;
import com.elvenex.youcai.common.Constant;
import com.elvenex.youcai.common.Util;
import com.elvenex.youcai.ui.activity.LoginActivity;
import com.elvenex.youcai.ui.activity.MainActivity;
import com.elvenex.youcai.ui.view.CircleImageView;
import com.elvenex.youcai.ui.view.Popup.ClearPopup;
import com.elvenex.youcai.ui.view.Popup.PopupListener;
import com.zennolio.mylibrary.Annotation.ViewInject;
import com.zennolio.mylibrary.Fragment.BaseCustomBarFragment;
import com.zennolio.mylibrary.Fragment.BaseFragment;
import com.zennolio.mylibrary.Fragment.Interface.ExitApp;
import com.zennolio.mylibrary.Helper.DownLoadHelper;
import com.zennolio.mylibrary.Mananger.ImageManager;
import com.zennolio.mylibrary.Utils.AndroidUtils;
import com.zennolio.mylibrary.View.ActionBar.BaseActionBar;
import com.zennolio.mylibrary.View.ActionBar.DefaultActionBar;
import com.zennolio.mylibrary.View.ActionBar.HideActionBar;
import com.ypy.eventbus.EventBus;

import java.io.File;
import java.io.IOException;

/**
 * The action bar callbacks do nothing here, and hideBack and hideSearch both return true.
 */
public class UserFragment extends BaseCustomBarFragment implements DefaultActionBar.ActionBarListener, ExitApp {
	/**
	 * Argument key that couponsbtn puts into the Bundle it passes to CouponFragment.
	 */
	public static final String TO_COUPON_FROM_USER = "O_COUPON_FROM_USER";

	/**
	 * Each Click value names the handler method below that a tap on that view runs, so renaming a
	 * handler means changing its annotation too.
	 */
	@ViewInject(id = R.id.iv_mobilview)
	ImageView mMobilview;
	@ViewInject(Click = "avaterbtn", id = R.id.iv_useravatar)
	CircleImageView mAvater;
	@ViewInject(id = R.id.layout_loginorregister)
	LinearLayout mLoginorregisterviews;
	@ViewInject(id = R.id.tv_userfragmentname)
	TextView mtvUserfragmentname;
	@ViewInject(id = R.id.tv_userfragmentphone)
	TextView mtvUserfragmentphone;
	@ViewInject(Click = "userfragmentloginbtn", id = R.id.tv_userfragmentregister)
	TextView mtvUserfragmentregisterbtn;
	@ViewInject(Click = "userfragmentloginbtn", id = R.id.tv_userfragmentlogin)
	TextView mtvUserfragmentloginbtn;
	@ViewInject(id = R.id.tv_mymoney)
	TextView mtvMymoney;
	@ViewInject(Click = "moneybtn", id = R.id.layout_mymoney)
	LinearLayout mlayoutmymoneybtn;

	@ViewInject(id = R.id.tv_mycoupons)
	TextView mtvmycoupons;
	@ViewInject(id = R.id.tv_mypoints)
	TextView tv_mypoints;
	@ViewInject(Click = "couponsbtn", id = R.id.layout_mycoupons)
	LinearLayout mlayoutmycouponsbtn;

	@ViewInject(Click = "pointsbtn", id = R.id.layout_mypoints)
	LinearLayout mlayoutmypointsbtn;

	@ViewInject(Click = "userorderbtn", id = R.id.layout_myuserorder)
	LinearLayout mUserorderbtn;

	@ViewInject(Click = "userusualaddressbtn", id = R.id.layout_myuserusualaddress)
	LinearLayout mUserusualaddressbtn;

	@ViewInject(Click = "userO2Oexperiencestorebtn", id = R.id.layout_myuserO2Oexperiencestore)
	LinearLayout myuserO2Oexperiencestore;

	@ViewInject(Click = "iwanttorechargebtn", id = R.id.layout_iwanttorecharge)
	LinearLayout mIwanttorechargebtn;

	@ViewInject(Click = "settingbtn", id = R.id.layout_setting)
	LinearLayout mSettingbtn;

	@ViewInject(Click = "contactusbtn", id = R.id.layout_contactus)
	LinearLayout mContactusbtn;

	/**
	 * Numeric form of the shared user's uid, set in setdate and sent with every GetPersonInfoTask
	 * request.
	 */
	int uid;
	private BroadcastReceiver mReceiver;
	/**
	 * Id returned by DownloadManager.enqueue, compared against each completion broadcast so only
	 * this download triggers an install.
	 */
	private long myDownloadReference;

	/**
	 * Set only when the server reports a newer version, and read by UpdateApp for the download
	 * URL.
	 */
	protected AppInfo appInfo;

	/**
	 * Both the register and the login text views are bound to this handler.
	 */
	public void userfragmentloginbtn() {
		// Every handler here starts with this guard, so a rapid second tap is dropped.
		if (!Util.isFastDoubleClick()) {
			MainActivity.Instance.setNoFinish();
			startActivity(new Intent(getActivity(), LoginActivity.class));
			getActivity().overridePendingTransition(
					android.R.anim.slide_in_left, android.R.anim.slide_out_right);// 手机屏幕左边滑入右边滑出
		}
	}

	public void avaterbtn() {
		if (!Util.isFastDoubleClick()) {
			tonextFragment(new PersonCenterFragment());
		}
	}

	public void moneybtn() {
		if (!Util.isFastDoubleClick()) {
			if (UserAndAddress.IsLogin()) {
				Bundle bundle = new Bundle();
				// The amount comes from the text that getUserInfoTo wrote from AvailableMoney, or
				// from the "0" that setdate writes for guests.
				bundle.putDouble(ACCOUNT,
						Double.parseDouble(mtvMymoney.getText().toString()));
				MyAccountFragment myAccountFragment = new MyAccountFragment();
				myAccountFragment.setArguments(bundle);
				tonextFragment(myAccountFragment);
			} else {
				UserAndAddress.GoLoginActivity();
			}
		}
	}

	public void couponsbtn() {
		if (!Util.isFastDoubleClick()) {
			if (UserAndAddress.IsLogin()) {
				CouponFragment mCouponFragment = new CouponFragment();
				Bundle mbundle = new Bundle();
				mbundle.putInt(TO_COUPON_FROM_USER, 12);
				mCouponFragment.setArguments(mbundle);
				tonextFragment(mCouponFragment);
			} else {
				UserAndAddress.GoLoginActivity();
			}
		}
	}

	/**
	 * This handler has no IsLogin check, but it reads PayCredits from UserManager, which
	 * getUserInfoTo keeps current, before tonextFragment runs its own uid check.
	 */
	public void pointsbtn() {
		if (!Util.isFastDoubleClick()) {
			IntegralFragment integralFragment = new IntegralFragment();
			Bundle pointsbundle = new Bundle();
			pointsbundle.putInt(PAY_CREDIT, UserManager.getUserInfo()
					.getPayCredits());
			integralFragment.setArguments(pointsbundle);
			tonextFragment(integralFragment);
		}
	}

	public void userorderbtn() {
		if (!Util.isFastDoubleClick()) {
			if (UserAndAddress.IsLogin()) {
				// Opened through OpenFragment directly instead of tonextFragment.
				MainActivity.Instance.OpenFragment(new MyOrderformFragment());
			} else {
				UserAndAddress.GoLoginActivity();
			}
		}
	}

	public void userusualaddressbtn() {
		if (!Util.isFastDoubleClick()) {
			tonextFragment(new AddressFragment());
		}
	}

	public void userO2Oexperiencestorebtn() {
		if (!Util.isFastDoubleClick()) {
			tonextFragment(new MyOtwoOFragment());
		}
	}

	public void iwanttorechargebtn() {
		if (!Util.isFastDoubleClick()) {
			tonextFragment(new AddMoneyFragment());
		}
	}

	public void settingbtn() {
		if (!Util.isFastDoubleClick()) {
			tonextFragment(new SettingFragment());
		}
	}

	public void contactusbtn() {
		if (!Util.isFastDoubleClick()) {
			// Guests are sent to LoginActivity; logged-in users get the phone popup.
			if (!UserAndAddress.IsLogin()) {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			} else {
				WindowTel(mContactusbtn);
			}
		}
	}

	/**
	 * 向下一级跳转
	 * 
	 * @param fragment
	 */
	private void tonextFragment(BaseFragment fragment) {
		// The only test is that uid is not null, whereas setdate also treats an empty uid as
		// logged out.
		if (UserManager.getUserInfo().uid != null) {
			MainActivity.Instance.OpenFragmentLeft(fragment);
		} else {
			startActivity(new Intent(getActivity(), LoginActivity.class));
		}
	}

	/**
	 * 自定义 头布局的处理
	 * 
	 * @return
	 */
	@Override
	protected BaseActionBar getCustomActionBar() {
		// The fragment draws its own header, so a HideActionBar is returned.
		HideActionBar defaultActionBar = new HideActionBar(getActivity());
		return defaultActionBar;
	}

	/**
	 * 设置actionbar的背景颜色
	 */
	@Override
	protected int getActivityActionBarColor() {
		// Casts the host, so this fragment must be attached to a MainActivity.
		return ((MainActivity) getActivity()).getStatusBarColor();
	};

	/**
	 * 显示用户数据并检查应用更新
	 */
	@Override
	protected void setViewData() {
		// Paired with the unregister in onDestroyView; without it neither onEventMainThread method
		// would receive events.
		EventBus.getDefault().register(this);// 注册eventbus
		setdate();

		new UpdateAppTask() {

			@Override
			public void success(AppInfo result) {
				// For example, with a local version of 3 and a server Version of 4, the popup is
				// shown; equal or older versions do nothing.
				if (Constant.AppVersion < result.Version) {
					// Stored before the popup opens, because UpdateApp reads FilePath from it once
					// the user confirms.
					appInfo = result;
					ClearPopup clearPopup = new ClearPopup(getActivity(), new PopupListener() {

						@Override
						public void SubmitListener() {
							UpdateApp();
						}

						@Override
						public void CancelListener() {

						}
					});
					clearPopup.setAppNewVersionStyle();
					clearPopup.ShowPopup(mtvMymoney);
				}
			}

			@Override
			public void fail() {

			}

		}.exeRequest();
	}

	void UpdateApp() {
		DownloadManager downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
		Uri uri = Uri.parse(appInfo.FilePath);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		// The APK lands in the app's own external Downloads directory under a fixed name, which
		// the receiver below rebuilds to find it.
		request.setDestinationInExternalFilesDir(getActivity(), Environment.DIRECTORY_DOWNLOADS, "youcai.apk");
		try {
			myDownloadReference = downloadManager.enqueue(request);
		} catch (Exception ex) {
			// DownloadManager 不可用时自行下载
			Toast.makeText(getActivity(), "app更新中!", Toast.LENGTH_LONG).show();
			// If enqueue throws, the file is fetched by DownLoadHelper on a new thread into the
			// same directory and under the same name.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						DownLoadHelper.StartDownload(appInfo.FilePath, getActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(), "youcai.apk", new DownLoadHelper.DownloadListener() {

							@Override
							public void onDownloadSuccess() {
								// This callback runs off the main thread, so a Looper is prepared
								// before install runs; loop() then blocks, keeping the thread
								// alive.
								Looper.prepare();
								String mpath = getActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + "youcai.apk";
								if (AndroidUtils.install(getActivity(), mpath)) {
									UserFragment.this.finish();
								}
								Looper.loop();
							}

							@Override
							public void onDownloadFailure() {

							}
						});
					} catch (IOException e) {

					}
				}
			}).start();
			// No DownloadManager id exists on this path, so registering the completion receiver is
			// skipped.
			return;
		}

		IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Defaults to -1 when the broadcast carries no id.
				long myDwonloadID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
				if (myDownloadReference == myDwonloadID) {
					File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "youcai.apk");
					// Unregistered before installing, so later completion broadcasts no longer
					// reach this receiver.
					getActivity().unregisterReceiver(mReceiver);
					if (AndroidUtils.install(getActivity(), file.getAbsolutePath())) {
						finish();
					}
				}
			}
		};

		getActivity().registerReceiver(mReceiver, intentFilter);

	}

	/**
	 * Posted elsewhere when user data changes; it refetches with the uid already stored by
	 * setdate.
	 */
	public void onEventMainThread(UpdataUserInfo event) {
		getUserInfoTo();
	}

	public void onHiddenChanged(boolean hidden) {
		Log.v("AA", "hidden:" + hidden);
		// Each time the fragment becomes visible again, login state and numbers are reloaded.
		if (!hidden) {
			setdate();
		}
		super.onHiddenChanged(hidden);

	};

	private void setdate() {
		try {
			mtvUserfragmentloginbtn.setEnabled(true);
			UserInfo info = UserManager.getUserInfo();
			// A uid that is neither null nor empty counts as logged in and shows the name and
			// phone in place of the login or register links.
			if (info.uid != null && !info.uid.equals("")) {
				mLoginorregisterviews.setVisibility(View.GONE);
				mtvUserfragmentname.setVisibility(View.VISIBLE);
				mtvUserfragmentphone.setVisibility(View.VISIBLE);
				mMobilview.setVisibility(View.VISIBLE);
				// Masks the middle digits: "13812345678" becomes "138" + "****" + "5678", since
				// substring(7) of an 11-digit number keeps its last four.
				mtvUserfragmentphone.setText(info.userPhone.substring(0, 3) + "****" + info.userPhone.substring(7));
			} else {
				mLoginorregisterviews.setVisibility(View.VISIBLE);
				mtvUserfragmentname.setVisibility(View.GONE);
				mtvUserfragmentphone.setVisibility(View.GONE);
				mMobilview.setVisibility(View.GONE);
				// Guest values are reset so stale numbers from a previous account are not shown,
				// and moneybtn parses "0" as 0.0.
				mtvMymoney.setText("0");
				mtvmycoupons.setText("0");
				tv_mypoints.setText("0");
				// An empty path is passed to clear the avatar.
				ImageManager.DisplayImageView("", mAvater);
			}
			userInfo = UserManager.getUserInfo();
			if (userInfo.uid != null && !userInfo.uid.equals("")) {
				// Integer.valueOf throws on a non-numeric uid; the catch below absorbs it, and no
				// fetch happens.
				uid = Integer.valueOf(userInfo.uid);
				Log.v("AA", uid + "");
				getUserInfoTo();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	@Override
	protected View CreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mcreatview = inflater.inflate(R.layout.fragment_user, null, false);
		return mcreatview;
	}

	@Override
	public void Entey() {
		if (!UserAndAddress.IsLogin()) {
			UserAndAddress.GoLoginActivity();
		}
	}

	@Override
	public void clickBack() {

	}

	@Override
	public void clickSearch() {

	}

	@Override
	public boolean hideBack() {
		return true;
	}

	@Override
	public boolean hideSearch() {
		return true;
	}

	@Override
	protected int getBgColor() {
		return super.getBgColor();
	}

	@Override
	public String getActionBarTitle() {
		return null;
	}

	@Override
	public void exitApp() {

	}

	private PopupWindow pw_tel_we;
	private TextView tv_tel, tel_cancle;
	@ViewInject(id = R.id.tel_text)
	private TextView tel_text;
	private TextView tel_number;
	private View contentView;

	/**
	 * Bundle key for the balance passed to MyAccountFragment.
	 */
	private final String ACCOUNT = "account";
	/**
	 * Bundle key for the points passed to IntegralFragment.
	 */
	private final String PAY_CREDIT = "PayCredit";

	public void WindowTel(View parent) {

		// The popup and its views are built on first use and reused on later calls.
		if (pw_tel_we == null) {
			contentView = LayoutInflater.from(getActivity()).inflate(R.layout.tel_window, null);
			pw_tel_we = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
			tv_tel = (TextView) contentView.findViewById(R.id.tv_tel);
			tel_cancle = (TextView) contentView.findViewById(R.id.tel_cancle);
		}

		// Shows the number saved by the last successful getUserInfoTo.
		tv_tel.setText(tel);

		ColorDrawable cd = new ColorDrawable(0x000000);
		pw_tel_we.setBackgroundDrawable(cd);
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		// Dims the whole activity window while the popup is open; the dismiss listener sets alpha
		// back to 1.
		lp.alpha = 0.4f;
		getActivity().getWindow().setAttributes(lp);

		pw_tel_we.setOutsideTouchable(true);
		pw_tel_we.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		pw_tel_we.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		pw_tel_we.setBackgroundDrawable(null);
		pw_tel_we.setFocusable(true);
		// Anchored at the bottom centre of the row's parent view.
		pw_tel_we.showAtLocation((View) parent.getParent(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		pw_tel_we.update();
		// The listeners are set again on every call, each replacing the previous one.
		pw_tel_we.setOnDismissListener(new PopupWindow.OnDismissListener() {
			// 在dismiss中恢复透明度
			public void onDismiss() {
				WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
				lp.alpha = 1f;
				getActivity().getWindow().setAttributes(lp);
			}
		});
		tv_tel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				tel();

			}
		});

		tel_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pw_tel_we.dismiss();

			}
		});

	}

	/**
	 * ACTION_DIAL opens the dialer with the shown number filled in; it doesn't place the call.
	 */
	public void tel() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_DIAL);
		Uri data = Uri.parse("tel:" + tv_tel.getText().toString());
		intent.setData(data);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * Holds the contact number from the last profile fetch; WindowTel reads it.
	 */
	String tel = "";
	UserInfo userInfo, userInfo2;

	/**
	 * Fetches the profile for uid and writes balance, coupon count, points, nickname, avatar and
	 * contact number into the views.
	 */
	public void getUserInfoTo() {
		new GetPersonInfoTask(uid, getActivity()) {

			@Override
			public void success(UserInfo result) {
				tel_text.setText(result.telNum);
				tel = result.telNum;
				userInfo2 = result;
				mtvMymoney.setText(result.AvailableMoney + "");
				mtvmycoupons.setText(result.CouponsCount + "");
				// Points are also written back to the shared UserInfo, which is where pointsbtn
				// reads them.
				UserManager.getUserInfo().setPayCredits(result.PayCredits);
				tv_mypoints.setText(result.PayCredits + "");
				mtvUserfragmentname.setText(result.userNickName);
				ImageManager.DisplayImageView(result.getUserIcon(), mAvater);
			}

			@Override
			public void fail() {

			}
		}.exeRequest();
	}

	/**
	 * eventBus登入成功，改变视图
	 * 
	 * @param user
	 */
	public void onEventMainThread(UserInfo user) {
		setdate();
	}

	/**
	 * 解绑eventbus
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unregisters in the same lifecycle pair as the register call in setViewData.
		EventBus.getDefault().unregister(this);
	}

}
