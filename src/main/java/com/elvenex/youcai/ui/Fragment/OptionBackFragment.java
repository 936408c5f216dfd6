/*
 * Lets a logged-in user submit feedback text with a contact phone number. setViewData reads the
 * stored user and closes the screen when no uid is present; otherwise it parses the uid for later
 * use. The button handler checks both fields, shows a loading indicator and sends them through
 * AddOptionBackTask. The task's success and fail callbacks hide the loading, report the outcome,
 * and close the fragment only when the reply is exactly "success".
 */
package com.elvenex.youcai.ui.Fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.elvenex.youcai.Entity.UserInfo;
import com.elvenex.youcai.Entity.UserManager;
import com.elvenex.youcai.Net.task.AddOptionBackTask;
import com.elvenex.youcai.R;
import com.elvenex.youcai.common.Util;
import com.elvenex.youcai.ui.activity.MainActivity;
import com.zennolio.mylibrary.Annotation.ViewInject;
import com.zennolio.mylibrary.Fragment.BaseCustomBarFragment;
import com.zennolio.mylibrary.View.ActionBar.BaseActionBar;
import com.zennolio.mylibrary.View.ActionBar.DefaultActionBar;

public class OptionBackFragment extends BaseCustomBarFragment implements
		DefaultActionBar.ActionBarListener {
	@ViewInject(id = R.id.option_edit_content)
	EditText option_edit_content;
	/**
	 * The Click value matches the name of the submit handler option_BackBtn below.
	 */
	@ViewInject(Click = "option_BackBtn", id = R.id.option_BackBtn)
	Button option_BackBtn;
	@ViewInject(id = R.id.option_edit_telphoneNum)
	EditText option_edit_telphoneNum;
	String option = "";
	String phoneNum = "";
	/**
	 * uid is assigned only when the stored uid is non-empty; Integer.valueOf throws
	 * NumberFormatException if that uid is not numeric.
	 */
	int uid;
	UserInfo info;

	@Override
	protected BaseActionBar getCustomActionBar() {
		DefaultActionBar actionBar = new DefaultActionBar(getActivity());
		actionBar.setActionBarListener(this);
		return actionBar;
	}

	@Override
	protected void setViewData() {
		info = UserManager.getUserInfo();
		// A null uid and an empty uid both count as not logged in.
		if(info.getUid()==null||"".equals(info.getUid())){
			MainActivity.Instance.showTopMsg("请先登录!");
			finish();
		}else{
			uid = Integer.valueOf(info.getUid());
		}

	}

	@Override
	@SuppressLint("InflateParams")
	protected View CreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_optionback, null, false);
		return view;
	}

	// 标题栏
	@Override
	public String getActionBarTitle() {
		return "意见反馈";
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

	// 提交意见反馈
	void option_BackBtn() {
		// Submission goes ahead only when Util.isFastDoubleClick returns false.
		if (!Util.isFastDoubleClick()) {
			option = option_edit_content.getText().toString();
			phoneNum = option_edit_telphoneNum.getText().toString();
			// Content is checked before the phone number, so when both are empty only the
			// feedback-empty message is shown.
			if (option.equals("")) {
				MainActivity.Instance.showTopMsg("反馈意见不能为空");
			} else if (phoneNum.equals("")) {
				MainActivity.Instance.showTopMsg("联系电话不能为空");
			} else {
				// Kept as a final local so both callbacks hide the loading on the same activity
				// that showed it.
				final MainActivity activity = (MainActivity) getActivity();
				activity.ShowLoading("提交中");
				AddOptionBackTask task = new AddOptionBackTask(getActivity(),
						uid, phoneNum, option) {

					@Override
					public void success(String result) {
						Log.e("AA", result);
						activity.HideLoading();
						// This is an exact string comparison, so any other reply body counts as a
						// failure.
						if (result.equals("success")) {
							MainActivity.Instance.showTopMsg("提交成功");
							// Skips finish when the fragment is no longer attached to its activity
							// by the time the reply arrives.
							if (OptionBackFragment.this.isAdded()) {
								OptionBackFragment.this.finish();
							}
						}else{
							MainActivity.Instance.showTopMsg("提交失败");
						}
					}

					@Override
					public void fail(String result) {
						Log.e("AA", result);
						activity.HideLoading();
						MainActivity.Instance.showTopMsg("提交失败");
					}
				};
				// The request starts only here, after both callbacks have been defined.
				task.backOption();
			}
		}
	}

	@Override
	protected int getActivityActionBarColor() {
		return ((MainActivity) getActivity()).getStatusBarColor();
	}

	@Override
	protected int getBgColor() {
		return super.getBgColor();
	}
}
