/*
 * Settings screen. On setup it registers the WeChat API, shows the logout row only for a logged-in
 * user, shows the image cache size and asks UpdateAppTask for the latest version. A newer version
 * shows a label and stores appInfo. Tapping check-update while that label is visible downloads the
 * APK with the system DownloadManager. If enqueue throws, DownLoadHelper downloads it on a worker
 * thread instead. Either path installs the file only when its package name and signatures match
 * this app. The other rows open fragments, clear the cache, share to WeChat or log out, and most
 * of them are guarded against fast double clicks.
 */
package com.elvenex.youcai.ui.Fragment;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.elvenex.youcai.Entity.AppInfo;
import com.elvenex.youcai.Entity.UserInfo;
import com.elvenex.youcai.Entity.UserManager;
import com.elvenex.youcai.Net.task.UpdateAppTask;
import com.elvenex.youcai.R;
import com.elvenex.youcai.common.AppPreference;
import com.elvenex.youcai.common.Constant;
import com.elvenex.youcai.common.Util;
import com.elvenex.youcai.ui.activity.LoginActivity;
import com.elvenex.youcai.ui.activity.MainActivity;
import com.elvenex.youcai.ui.view.CustomDialog;
import com.elvenex.youcai.ui.view.Popup.ClearPopup;
import com.elvenex.youcai.ui.view.Popup.PopupListener;
import com.elvenex.youcai.ui.view.Popup.SharePopup;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zennolio.mylibrary.Annotation.ViewInject;
import com.zennolio.mylibrary.Fragment.BaseCustomBarFragment;
import com.zennolio.mylibrary.Helper.DownLoadHelper;
import com.zennolio.mylibrary.Mananger.ImageManager;
import com.zennolio.mylibrary.Utils.AndroidUtils;
import com.zennolio.mylibrary.View.ActionBar.BaseActionBar;
import com.zennolio.mylibrary.View.ActionBar.DefaultActionBar;
import com.ypy.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

public class SettingFragment extends BaseCustomBarFragment implements
		DefaultActionBar.ActionBarListener {

	@ViewInject(id = R.id.img_cache_tv)
	TextView img_cache_tv;
	@ViewInject(id = R.id.setting_check_exist_new_version)
	TextView vNewVersion;
	@ViewInject(id = R.id.exit_login_linear)
	LinearLayout exit_login_linear;

	@ViewInject(Click = "setting_person_message", id = R.id.setting_person_message)
	LinearLayout setting_person_message;
	@ViewInject(Click = "setting_update_password", id = R.id.setting_update_password)
	LinearLayout setting_update_password;
	@ViewInject(Click = "settting_clear_image", id = R.id.settting_clear_image)
	LinearLayout settting_clear_image;
	@ViewInject(Click = "setting_about_we", id = R.id.setting_about_we)
	LinearLayout setting_about_we;
	@ViewInject(Click = "setting_option_back", id = R.id.setting_option_back)
	LinearLayout setting_option_back;
	@ViewInject(Click = "setting_check_update", id = R.id.setting_check_update)
	LinearLayout setting_check_update;
	@ViewInject(Click = "setting_share_App", id = R.id.setting_share_App)
	LinearLayout setting_share_App;
	@ViewInject(Click = "exit_login", id = R.id.exit_login)
	Button exit_login;

	/**
	 * The share popup is rebuilt on every share tap. itemsOnClick dismisses it through this field.
	 */
	SharePopup sharePopup;
	/**
	 * The WeChat API is created in setViewData, so wechatShare relies on setViewData having run
	 * first.
	 */
	private IWXAPI wxApi;

	@Override
	protected BaseActionBar getCustomActionBar() {
		DefaultActionBar actionBar = new DefaultActionBar(getActivity());
		actionBar.setActionBarListener(this);

		return actionBar;
	}

	/**
	 * The same app id is used both to create the API and to register the app with WeChat.
	 */
	private void initweixin() {
		wxApi = WXAPIFactory.createWXAPI(getActivity(),
				"YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
	}

	@Override
	protected void setViewData() {
		initweixin();
		// A null or empty uid counts as logged out and hides the logout row.
		if (UserManager.getUserInfo().uid != null
				&& !UserManager.getUserInfo().uid.equals("")) {
			exit_login_linear.setVisibility(View.VISIBLE);
		} else {
			exit_login_linear.setVisibility(View.GONE);
		}
		// A failure while reading the cache size is only printed and does not stop the update
		// check below.
		try {
			setCache();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 检查更新: a newer version shows the label and keeps its download link
		new UpdateAppTask() {
			@Override
			public void success(AppInfo result) {
				// The remote version must be strictly greater. With AppVersion 3 and Version 4 the
				// label is shown and appInfo kept; with equal versions nothing changes, and
				// appInfo stays null.
				if (Constant.AppVersion < result.Version) {
					appInfo = result;
					vNewVersion.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void fail() {
			}
		}.exeRequest();
	}

	/**
	 * The id returned by enqueue. The completion receiver compares broadcast ids against it.
	 */
	protected long myDownloadReference;
	protected AppInfo appInfo;
	CustomDialog.Builder builder;

	/**
	 * Requires appInfo to be non-null. setting_check_update ensures this by calling here only
	 * while the new-version label is visible, which the update check sets together with appInfo.
	 */
	void UpdateApp() {
		DownloadManager dm = (DownloadManager) getActivity().getSystemService(
				Context.DOWNLOAD_SERVICE);
		Uri uri = Uri.parse(appInfo.FilePath);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		// Both download paths write to youcai.apk in the app's external Downloads directory, and
		// the install steps read that same path.
		request.setDestinationInExternalFilesDir(getActivity(),
				Environment.DIRECTORY_DOWNLOADS, "youcai.apk");
		try {
			// If enqueue throws, the fallback below runs and returns early, so no completion
			// receiver is registered.
			myDownloadReference = dm.enqueue(request);
		} catch (Exception e) {
			// The system download manager is unavailable: download on a worker thread instead
			Toast.makeText(getActivity(), "app更新中!", Toast.LENGTH_LONG).show();
			(new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						DownLoadHelper.StartDownload(appInfo.FilePath,
								getActivity().getExternalFilesDir(
										Environment.DIRECTORY_DOWNLOADS)
										.getAbsolutePath(), "youcai.apk",
								new DownLoadHelper.DownloadListener() {

									@Override
									public void onDownloadSuccess() {
										// Prepares a message loop on this worker thread before the
										// install calls; loop() then keeps this thread processing
										// messages.
										Looper.prepare();
										String path = getActivity()
												.getExternalFilesDir(
														Environment.DIRECTORY_DOWNLOADS)
												.getAbsolutePath()
												+ File.separator
												+ "youcai.apk";
										// Install runs only after the signature check passes, and
										// the fragment finishes only when install reports true.
										if (isSignedLikeThisApp(getActivity(), path)
												&& AndroidUtils.install(getActivity(),
												path)) {
											finish();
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
			})).start();
			return;
		}

		IntentFilter filter = new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				long reference = intent.getLongExtra(
						DownloadManager.EXTRA_DOWNLOAD_ID, -1);

				// Download-complete broadcasts come for every download in the system, so only the
				// one matching this enqueue id is handled.
				if (myDownloadReference == reference) {
					File file = new File(context.getExternalFilesDir(
							Environment.DIRECTORY_DOWNLOADS), "youcai.apk");
					// The receiver unregisters itself after its download finishes, so it reacts
					// only once.
					context.unregisterReceiver(this);
					if (isSignedLikeThisApp(context, file.getAbsolutePath())
							&& AndroidUtils.install(context,
							file.getAbsolutePath()))
						finish();

				}
			}
		};
		getActivity().registerReceiver(mReceiver, filter);
	}

	/**
	 * Returns true only when the APK at path parses, has signatures, declares this app's package
	 * name, and its signature array equals the installed app's, element by element and in the same
	 * order.
	 */
	private boolean isSignedLikeThisApp(Context context, String path) {
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(path,
				PackageManager.GET_SIGNATURES);
		// An unreadable archive, an unsigned archive or one for another package is rejected before
		// the installed package is queried.
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !context.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			return installed.signatures != null
					&& Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			// If this app's own package cannot be found, the archive is treated as not matching.
			return false;
		}
	}

	private BroadcastReceiver mReceiver;

	/**
	 * 设置缓存的大小
	 */
	public void setCache() throws Exception {
		// When the formatted size reads .00B the label is blanked instead of showing it; otherwise
		// the size is shown as formatted.
		if (ImageManager.getFormetCacheSize().equals(".00B")) {
			img_cache_tv.setText("");
		} else {
			img_cache_tv.setText(ImageManager.getFormetCacheSize());
		}
	}

	@Override
	protected View CreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_setting, null, false);

		return view;
	}

	@Override
	public String getActionBarTitle() {
		return "设置";
	}

	@Override
	public void clickSearch() {

	}

	@Override
	public void clickBack() {
		finish();
	}

	@Override
	public boolean hideSearch() {
		return true;
	}

	@Override
	public boolean hideBack() {
		return false;
	}

	/**
	 * 个人中心
	 */
	void setting_person_message() {
		// Util.isFastDoubleClick suppresses a repeated tap so the same fragment is not opened
		// twice.
		if (!Util.isFastDoubleClick())
			MainActivity.Instance.OpenFragmentLeft(new PersonCenterFragment());
	}

	/**
	 * 修改密码
	 */
	void setting_update_password() {
		if (!Util.isFastDoubleClick())
			MainActivity.Instance.OpenFragmentLeft(new UpdatePassFragment());
	}

	/**
	 * 清除图片缓存
	 */
	void settting_clear_image() {
		// Clearing happens only after the user confirms in the popup; cancelling does nothing.
		if (!Util.isFastDoubleClick()) {
			ClearPopup clearPopup = new ClearPopup(getActivity(),
					new PopupListener() {

						@Override
						public void SubmitListener() {
							try {
								// The label is re-read after clearing so it shows the new size,
								// usually blank.
								ImageManager.clearCache();
								setCache();

								MainActivity.Instance.showBottomMsg("清除成功");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void CancelListener() {

						}
					});
			clearPopup.setClearCache();
			clearPopup.ShowPopup(settting_clear_image);
		}
	}

	/**
	 * 关于我们
	 */
	void setting_about_we() {
		if (!Util.isFastDoubleClick())
			MainActivity.Instance.OpenFragmentLeft(new AboutWeFragment());
	}

	/**
	 * 意见反馈
	 */
	void setting_option_back() {
		if (!Util.isFastDoubleClick())
			MainActivity.Instance.OpenFragmentLeft(new OptionBackFragment());
	}

	/**
	 * 检查更新
	 */
	void setting_check_update() {
		// Does nothing unless the update check found a newer version.
		if (!Util.isFastDoubleClick())
			if (vNewVersion.getVisibility() == View.VISIBLE)
				UpdateApp();
	}

	/**
	 * 分享App
	 */
	void setting_share_App() {
		if (!Util.isFastDoubleClick())
			showSharePopup();
	}

	private void showSharePopup() {
		// The popup is anchored at the bottom centre of the activity's layout_setting view.
		sharePopup = new SharePopup(getActivity(), itemsOnClick);
		sharePopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		sharePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		sharePopup.setBackgroundDrawable(null);
		sharePopup.showAtLocation(
				(View) getActivity().findViewById(R.id.layout_setting),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			// The popup closes on any tap, even one that matches neither share button.
			sharePopup.dismiss();
			switch (v.getId()) {
			case R.id.iv_sharewechat:
				if (!Util.isFastDoubleClick())
					wechatShare(0);
				break;
			case R.id.iv_sharecircle:
				if (!Util.isFastDoubleClick())
					wechatShare(1);
				break;
			default:
				break;
			}
		}

	};

	private void wechatShare(int flag) {
		// Without WeChat installed, the share does nothing and shows no message.
		if (wxApi.isWXAppInstalled()) {
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = "http://shop.example/Wechat/Home/DownLoad";
			WXMediaMessage msg = new WXMediaMessage(webpage);

			// Flag 0 (chat) uses the short app name as title; any other flag uses the long slogan
			// as title.
			msg.title = flag == 0 ? "有菜"
					: "有菜的核心理念是新鲜、安全、健康，全力解决您买菜、洗菜、切菜、配菜的烦恼，从此省时省力又省钱！";
			msg.description = "有菜的核心理念是新鲜、安全、健康，全力解决您买菜、洗菜、切菜、配菜的烦恼，从此省时省力又省钱！";

			Bitmap thumb = BitmapFactory.decodeResource(getResources(),
					R.drawable.icon_logo);
			msg.setThumbImage(thumb);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The current time in milliseconds serves as the request's transaction id.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			// Flag 0 sends to a WeChat chat session; any other value posts to the WeChat timeline.
			req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
					: SendMessageToWX.Req.WXSceneTimeline;
			wxApi.sendReq(req);
		}
	}

	/**
	 * 退出登录
	 */
	void exit_login() {
		ClearPopup p = new ClearPopup(getActivity(), new PopupListener() {
			@Override
			public void SubmitListener() {
				try {
					// On confirm, the stored user and saved login are cleared first, then this
					// fragment closes, LoginActivity starts from MainActivity, and a UserInfo
					// event is posted. Any exception is only printed.
					UserManager.setUserInfo();
					AppPreference.ExitLogin(getActivity(), "","",false);
					finish();
					MainActivity.Instance.setNoFinish();
					MainActivity.Instance.startActivity(new Intent(
							MainActivity.Instance, LoginActivity.class));
					EventBus.getDefault().post(new UserInfo());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void CancelListener() {

			}
		});
		p.setExitLoginStyle();
		p.ShowPopup(exit_login);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected int getActivityActionBarColor() {
		// Unlike SelectTimeFragment, this reads the colour from the hosting activity cast to
		// MainActivity, not from MainActivity.Instance.
		return ((MainActivity) getActivity()).getStatusBarColor();
	}

	@Override
	protected int getBgColor() {
		return super.getBgColor();
	}
}
