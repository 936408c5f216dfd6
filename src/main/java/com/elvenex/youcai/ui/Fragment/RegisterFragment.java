/*
 * Runs the shared register and forgot-password screen for LoginActivity: the user enters a phone
 * number, requests an SMS code, then submits the code and a password. ObtainVerfityCode checks the
 * phone format and calls GetMobileSmstTask; a successful reply is kept in resultcode and starts
 * the 60-second button countdown. regster must run after that reply arrives, because it compares
 * the typed code with resultcode and takes smsId from it. setViewData reads the "isforgotpwd"
 * argument, which chooses between GetRegisterTask and RegPasswordTask and sets the version sent
 * with the SMS request. CreateView measures the window once and pads the form's bottom.
 */
package com.elvenex.youcai.ui.Fragment;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Net.task.GetMobileSmstTask;
import com.elvenex.youcai.Net.task.GetRegisterTask;
import com.elvenex.youcai.Net.task.RegPasswordTask;
import com.elvenex.youcai.R;
import com.elvenex.youcai.common.LoactionUtil;
import com.elvenex.youcai.ui.activity.LoginActivity;
import com.zennolio.mylibrary.Annotation.ViewInject;
import com.zennolio.mylibrary.Fragment.BaseCustomBarFragment;
import com.zennolio.mylibrary.Utils.ViewUtils;
import com.zennolio.mylibrary.View.ActionBar.BaseActionBar;
import com.zennolio.mylibrary.View.ActionBar.DefaultActionBar;
import com.zennolio.mylibrary.View.ActionBar.HideActionBar;
import com.zennolio.mylibrary.View.ClearableEditText;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * 注册 / 找回密码：输入手机号 -- 获取验证码 -- 输入验证码和密码 -- 注册或重置密码
 */
@SuppressWarnings("deprecation")
public class RegisterFragment extends BaseCustomBarFragment implements DefaultActionBar.ActionBarListener
{
	@ViewInject(id = R.id.id_registertitleback, Click = "titleback")
	ImageView mTitleback;
	@ViewInject(id = R.id.id_registertitletext)
	TextView mTitletext;
	@ViewInject(id = R.id.et_registerphone)
	ClearableEditText mRegisterphoneview;
	@ViewInject(id = R.id.btn_getverificationcode, Click = "ObtainVerfityCode")
	Button mGetverificationcodebtn;
	@ViewInject(id = R.id.et_verificationcode)
	ClearableEditText mVerificationcodeview;
	@ViewInject(id = R.id.et_setpass)
	ClearableEditText mSetpassview;
	@ViewInject(id = R.id.btn_regster, Click = "regster")
	Button mRegsterbtn;

	/**
	 * Holds the HideActionBar built in getCustomActionBar; nothing else in this fragment reads it.
	 */
	HideActionBar bar;
	String titlestr = "注册";
	/* 定位获取城市 */
	private String mCity;
	/* =====判断忘记密码 */
	private boolean isforgotpwd = false;
	/* 获取验证码的 version:1是注册，2是忘记密码 */
	private int getMethod = 1;

	/* 点击返回健 */
	public void titleback()
	{
		((LoginActivity) getActivity()).CloseFragment();
	}

	/* 点击验证码按钮 */
	public void ObtainVerfityCode()
	{
		// 电话号码非空判断
		String phone = mRegisterphoneview.getText().toString().trim();
		// Stops before any network call, so an empty or all-whitespace number never reaches
		// isMobiPhoneNum or GetMobileSmstTask.
		if (phone.length() == 0)
		{
			mRegisterphoneview.setError("手机号码不能为空");
			mRegisterphoneview.setCurrentX(false);
			return;
		}
		// -- 电话本身格式判断
		boolean ismobile = isMobiPhoneNum(phone);
		if (ismobile)
		{
			// 获取手机验证码
			mGetverificationcodebtn.setEnabled(false);
			new GetMobileSmstTask(phone, getMethod)
			{
				@Override
				public void success(Map result)
				{
					// 获取验证码成功，保存验证码信息并开始倒计时
					if ("success".equals(result.get("status")))
					{
						// Stores the whole reply map; regster later reads its "code" and "smsId"
						// entries, and a later successful request replaces it.
						resultcode = result;
						timer.start();
					} else
					{
						// 获取失败
						Toast.makeText(getActivity(), "" + result.get("message"), Toast.LENGTH_SHORT).show();
						// A non-"success" reply skips the countdown, so the button has to be
						// re-enabled here or it would stay dead.
						mGetverificationcodebtn.setEnabled(true);
					}
				}

				@Override
				public void fail()
				{
					Toast.makeText(getActivity(), "获取验证码失败请稍后再试!", Toast.LENGTH_SHORT).show();
					mGetverificationcodebtn.setEnabled(true);
				}
			}.exeRequest();
		} else
		{
			mRegisterphoneview.setError("手机号码格式不对");
			mRegisterphoneview.setCurrentX(false);
			return;
		}
	}

	/* 判断输入是不是手机格式 */
	public boolean isMobiPhoneNum(String telNum)
	{
		// 仅对11位的号码做大致验证，未验证非法号端
		Pattern p = Pattern.compile("^((17[0-9])|(13[0-9])|(15[0-9])|(18[0-9]))\\d{8}$", Pattern.CASE_INSENSITIVE);

		// The pattern accepts exactly 11 digits starting with 13, 15, 17 or 18. For example,
		// "13812345678" matches, while "12812345678" or a 10-digit number does not.
		Matcher m = p.matcher(telNum);

		return m.matches();
	}

	/* 点击注册按钮, 或者忘记密码完成 */
	public void regster()
	{
		// 电话号码非空判断
		String phone = mRegisterphoneview.getText().toString().trim();
		if (phone.length() == 0)
		{
			mRegisterphoneview.setError("手机号码不能为空");
			mRegisterphoneview.setCurrentX(false);
			return;
		}
		// resultcode is null until an SMS request succeeds, so this check stops submission before
		// any code has been issued.
		if (resultcode == null)
		{
			Toast.makeText(getActivity(), "请获取验证码!", Toast.LENGTH_SHORT).show();
			return;
		}
		// 验证码非空判断
		String code = mVerificationcodeview.getText().toString();
		if (code.length() == 0)
		{
			mVerificationcodeview.setError("验证码不能为空");
			mVerificationcodeview.setCurrentX(false);
			return;
		}
		String pwd = mSetpassview.getText().toString();
		if (pwd.length() == 0)
		{
			mSetpassview.setError("密码不能为空");
			mSetpassview.setCurrentX(false);
			return;
		}
		// 比较输入的验证码与获取到的验证码
		if (code.equals(resultcode.get("code")))
		{
			// Reached only when the typed code equals the stored "code" exactly, with no trimming.
			// The stored smsId must be a numeric String, or Integer.valueOf throws
			// NumberFormatException.
			if (isforgotpwd)
			{
				// 找回密码
				exeRegPasswordTask(phone, code, Integer.valueOf((String) resultcode.get("smsId")), pwd);
			} else
			{
				// 注册
				exeRegisterTask(phone, code, Integer.valueOf((String) resultcode.get("smsId")), pwd, mCity);
			}
		} else
		{
			// 验证码错误
			mVerificationcodeview.setError("验证码错误");
		}

	}

	/* 注册请求 */
	private void exeRegisterTask(String phone, String code, int smsid, String pwd, String mCity2)
	{

		// mCity2 is whatever the location callback last stored, and it is still null if that
		// callback has not fired yet.
		new GetRegisterTask(phone, code, smsid, pwd, mCity2)
		{
			@Override
			public void success(String result)
			{
				// The reply is a JSON string. Only status "success" counts as registered, and any
				// other status shows the server's "message".
				JSONObject json = JSONObject.parseObject(result);
				if ("success".equals(json.getString("status")))
				{
					((LoginActivity) getActivity()).exelogin(phone, pwd);
					((LoginActivity) getActivity()).CloseFragment();
					// Runs after the activity logs in with the new credentials and closes this
					// fragment.
					Toast.makeText(getActivity(), "注册成功", Toast.LENGTH_SHORT).show();

				} else
				{
					Toast.makeText(getActivity(), json.getString("message"), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void fail()
			{
				Toast.makeText(getActivity(), "当前网络异常", Toast.LENGTH_SHORT).show();
			}
		}.exeRequest();

	}

	@Override
	public String getActionBarTitle()
	{
		return titlestr;
	}

	@Override
	public void clickSearch()
	{
	}

	@Override
	public void clickBack()
	{
		((LoginActivity) getActivity()).CloseFragment();
	}

	@Override
	public boolean hideSearch()
	{
		return true;
	}

	@Override
	public boolean hideBack()
	{
		return false;
	}

	@Override
	protected int getActivityActionBarColor()
	{
		// The rose_red resource colors the activity bar; getColor(int) is the deprecated form,
		// which the class-level annotation silences.
		return getResources().getColor(R.color.rose_red);
	}
	@Override
	protected BaseActionBar getCustomActionBar()
	{
		// Recreated on every call, and the field keeps the most recent instance.
		bar = new HideActionBar(getActivity());
		return bar;
	}
	@Override
	protected int getBgColor()
	{
		return getResources().getColor(R.color.yellowish);
	}

	@Override
	protected void setViewData()
	{
		// 定位获取城市
		new LoactionUtil(getActivity().getApplicationContext())
		{
			// Invoked by LoactionUtil with the located city name; registration uses the value,
			// password reset does not.
			@Override
			public void getCity(String city)
			{
				mCity = city;
			}
		};
		// No arguments means plain registration, so getMethod keeps 1 and isforgotpwd keeps false.
		if (getArguments() != null)
		{
			// A missing "isforgotpwd" key reads as false, which keeps the screen in register mode.
			isforgotpwd = getArguments().getBoolean("isforgotpwd");
			if (isforgotpwd)
			{
				// 忘记密码
				mTitletext.setText("找回密码");
				mRegsterbtn.setText("确定");
				// Later SMS requests from ObtainVerfityCode send this value as the request's
				// version.
				getMethod = 2;
			}
		} else
		{
			// 注册
			mTitletext.setText("注册");
		}
	}

	/* 倒计时 */
	private CountDownTimer timer = new CountDownTimer(60000, 1000)
	{
		// Counts 60000 ms down in 1000 ms steps, relabelling the button every tick.
		@Override
		public void onTick(long millisUntilFinished)
		{
			// Integer division floors the seconds, so 45500 ms left shows "45秒".
			mGetverificationcodebtn.setText(new StringBuilder(String.valueOf(millisUntilFinished / 1000)).append("秒").toString());
		}

		@Override
		public void onFinish()
		{
			// Only the timer's end re-enables the button after a successful request, so codes can
			// be requested at most once a minute.
			mGetverificationcodebtn.setEnabled(true);
			mGetverificationcodebtn.setText("获取验证码");
		}
	};
	/**
	 * SMS reply map shared between the ObtainVerfityCode callback and regster; it stays null until
	 * the first successful request.
	 */
	Map resultcode;

	// 找回密码
	private void exeRegPasswordTask(String phone, String VaCode, int VaId, String Password)
	{

		// Sends the phone, verified code, its smsId and the new password. Unlike registration,
		// success closes the fragment without logging in.
		new RegPasswordTask(phone, VaCode, VaId, Password)
		{
			// 找回密码成功
			@Override
			public void success(String result)
			{
				JSONObject json = JSONObject.parseObject(result);
				if ("success".equals(json.getString("status")))
				{
					Toast.makeText(getActivity(), "重置密码成功,", Toast.LENGTH_SHORT).show();
					((LoginActivity) getActivity()).CloseFragment();
				} else
				{
					Toast.makeText(getActivity(), json.getString("message"), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void fail()
			{
				Toast.makeText(getActivity(), "当前网络错误,", Toast.LENGTH_SHORT).show();
			}

			;
		}.exeRequest();
	}
	View BottomView;

	@SuppressLint("NewApi")
	@Override
	protected View CreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflated without a parent, so the layout params are set by hand on the next line.
		View view = View.inflate(getActivity(), R.layout.fragment_register, null);
		// Zero height with weight 1 makes the form fill the remaining space of a vertical
		// LinearLayout parent.
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		// The listener removes itself on its first callback, so the measurement below happens once
		// per CreateView, at the first global layout.
		getActivity().getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				// 移除全局监听
				getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
				Rect r = new Rect();
				// r receives the visible part of the window, which excludes the area covered by
				// the status bar or an open keyboard.
				getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
				// 屏幕高度
				int screenHeight = getActivity().getWindow().getDecorView().getRootView().getHeight();
				// 键盘高度
				int height = screenHeight - (r.bottom - r.top);
				// Root height minus visible height gives the covered height. For example, a 1920
				// root with visible frame 75..1920 gives 75; after subtracting a status-bar height
				// of 75, diff is 0.
				if (height > 0)
				{
					// A blank View of height diff is appended to the inflated layout, which is
					// cast to ViewGroup, so the form gains bottom space equal to the covered
					// height beyond the status bar.
					BottomView = new View(getActivity());
					int diff = height
							- ViewUtils.getStatusBarHeight(getActivity());
					((ViewGroup) view).addView(new View(getActivity()), new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, diff));
				}
			}
		});
		return view;
	}

}
