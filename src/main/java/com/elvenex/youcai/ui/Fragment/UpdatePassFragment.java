/*
 * Lets a logged-in user change their password through three input fields. Each field has a clear
 * icon that is visible only while the field has text, and an underline that turns the highlight
 * color while it has focus. setViewData rejects users with no uid and closes the screen; otherwise
 * it installs the text watchers and focus listeners. The update button passes a debounce check and
 * PasswordVatile validation, then firstStep sends the change request without extra headers. On
 * success, or after handling a 401, firstStep calls secondStep, which sends the same request with
 * headers from HandlerResponse401Code and parses the JSON status. The old and new passwords are
 * copied into fields in updatePas, so both requests send the same values.
 */
package com.elvenex.youcai.ui.Fragment;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elvenex.youcai.Entity.UserInfo;
import com.elvenex.youcai.Entity.UserManager;
import com.elvenex.youcai.Net.HandlerResponse401Code;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.Net.task.HttpRequestParams;
import com.elvenex.youcai.R;
import com.elvenex.youcai.common.AppPreference;
import com.elvenex.youcai.common.PasswordVatile;
import com.elvenex.youcai.common.Util;
import com.elvenex.youcai.ui.activity.MainActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zennolio.mylibrary.Annotation.ViewInject;
import com.zennolio.mylibrary.Fragment.BaseCustomBarFragment;
import com.zennolio.mylibrary.View.ActionBar.BaseActionBar;
import com.zennolio.mylibrary.View.ActionBar.DefaultActionBar;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码的界面
 */
@SuppressLint("ResourceAsColor")
public class UpdatePassFragment extends BaseCustomBarFragment implements DefaultActionBar.ActionBarListener {

	/**
	 * The Click value matches the name of the method below that clears this field.
	 */
	@ViewInject(Click="confirm_new_pass_image",id=R.id.confirm_new_pass_image)
	ImageView confirm_new_pass_image;
	@ViewInject(id=R.id.confirm_new_pass_image_view)
	View confirm_new_pass_image_view;
	@ViewInject(Click="new_pass_image",id=R.id.new_pass_image)
	ImageView new_pass_image;
	@ViewInject(id=R.id.new_pass_view)
	View new_pass_view;
	@ViewInject(Click="old_pass_image",id=R.id.old_pass_image)
	ImageView old_pass_image;
	@ViewInject(id=R.id.old_pass_view)
	View old_pass_view;
	/**
	 * The Click value names updatePas, the method that starts the password change.
	 */
	@ViewInject(Click="updatePas",id=R.id.update_password)
	Button updatePass_btn;//修改密码按钮
	@ViewInject(id=R.id.confirm_new_pass)
	EditText confirm_new_pass;
	@ViewInject(id=R.id.new_pass)
	EditText new_pass;
	@ViewInject(id=R.id.old_pass)
	EditText old_pass;
	UserInfo info;
	int uid;
	/**
	 * Filled in updatePas and read by both firstStep and secondStep, so the second request resends
	 * exactly what was validated.
	 */
	String olderPass="";
	String newerPass="";
	String confirPass="";
	@Override
	protected BaseActionBar getCustomActionBar() {
		 DefaultActionBar bar=new DefaultActionBar(getActivity());
		 bar.setActionBarListener(this);
		return bar;
	}

	@Override
	protected void setViewData() {
		info=UserManager.getUserInfo();
		// The watchers and focus listeners are installed only for a logged-in user, and
		// Integer.valueOf expects the uid to be numeric.
		if(info.getUid()!=null&&!"".equals(info.getUid())){
			uid=Integer.valueOf(info.getUid());
			setTextChange();
			setfocus();
		}else{
			MainActivity.Instance.showTopMsg("请先登录!");
			finish();
		}
		
	}

	@Override
	protected View CreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_updatepassword, container, false);
	}

	@Override
	public String getActionBarTitle() {
		return "修改密码";
	}

	@Override
	public void clickSearch() {
		
	}

	@Override
	public void clickBack() {
		MainActivity.Instance.CloseFragment();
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
	 * 修改密码按钮的实现
	 */
	void updatePas(){
		// Repeated fast taps are ignored, so only one change request starts per click burst.
		if(!Util.isFastDoubleClick()){
			olderPass=old_pass.getText().toString();
			newerPass=new_pass.getText().toString();
			confirPass=confirm_new_pass.getText().toString();
			// The confirmation value is used only for validation; the requests send just the old
			// and new passwords.
			if(PasswordVatile.UpdatePassVatile(olderPass, newerPass, confirPass)){
				firstStep();//修改
			}
		}
	}
	/**
	 * 设置背景关闭
	 */
	@SuppressLint("ResourceAsColor")
	public void setBackground(){
		// A single params object (full width, 2 px high, 20 px side margins) is shared by all
		// three underlines to reset them to gray.
		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
		layoutParams.setMargins(20, 0, 20, 0);
		old_pass_view.setLayoutParams(layoutParams);
		new_pass_view.setLayoutParams(layoutParams);
		confirm_new_pass_image_view.setLayoutParams(layoutParams);
			old_pass_view.setBackgroundResource(R.color.gray_line);
			new_pass_view.setBackgroundResource(R.color.gray_line);
			confirm_new_pass_image_view.setBackgroundResource(R.color.gray_line);	
	}
	/**
	 * 文本框内容发生变化时一次回调
	 */
	public void setTextChange(){
		new_pass.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				//输入文本框的内容发生变化
				if(new_pass.getText().toString().equals("")){
					new_pass_image.setVisibility(View.GONE);
				}else{
					new_pass_image.setVisibility(View.VISIBLE);
				}
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				// 输入文本框的内容前的状态
				
			}
			
			public void afterTextChanged(Editable s) {
					
			}
		});
		old_pass.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(old_pass.getText().toString().equals("")){
					old_pass_image.setVisibility(View.GONE);
				}else{
					old_pass_image.setVisibility(View.VISIBLE);
				}
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			
			public void afterTextChanged(Editable s) {
				
			}
		});
		confirm_new_pass.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(confirm_new_pass.getText().toString().equals("")){
					confirm_new_pass_image.setVisibility(View.GONE);
				}else{
					confirm_new_pass_image.setVisibility(View.VISIBLE);
				}
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			
			public void afterTextChanged(Editable s) {
			}
		});
	}
	/**
	 * 设置输入框获得焦点对应的view
	 */
	public void setfocus(){
		new_pass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Only gaining focus is handled: setBackground first turns all three lines gray,
				// then this line turns fenred, so exactly one underline is highlighted at a time.
				if(hasFocus==true){
					//输入文本框获得焦点
					setBackground();
					LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
					layoutParams.setMargins(20, 0, 20, 0);
					new_pass_view.setLayoutParams(layoutParams);
					new_pass_view.setBackgroundResource(R.color.fenred);
				}
			}
		});
		old_pass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus==true){
					//输入文本框获得焦点
					setBackground();
					LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
					layoutParams.setMargins(20, 0, 20, 0);
					old_pass_view.setLayoutParams(layoutParams);
					old_pass_view.setBackgroundResource(R.color.fenred);
				}
			}
		});
		confirm_new_pass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus==true){
					//输入文本框获得焦点
					setBackground();
					LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
					layoutParams.setMargins(20, 0, 20, 0);
					confirm_new_pass_image_view.setLayoutParams(layoutParams);
					confirm_new_pass_image_view.setBackgroundResource(R.color.fenred);
				}
			}
		});
		
	}
	/**
	 * 清除图标的点击事件  老密码
	 */
	public void old_pass_image(){
		// Clearing the text fires the watcher, which hides this field's clear icon.
		old_pass.setText("");
	}
	/**
	 * 清除图标的点击事件 新密码
	 */
	public void new_pass_image(){
		new_pass.setText("");
	}
	/**
	 * 清除图标的点击事件 确认密码
	 */
	public void confirm_new_pass_image(){
		confirm_new_pass.setText("");
	}

	@Override
	protected int getActivityActionBarColor() {
		return ((MainActivity)getActivity()).getStatusBarColor();
	}

	public void firstStep(){
		((MainActivity)getActivity()).ShowLoading("加载中请稍候");
		// The first request sends no extra headers; its response only decides whether secondStep
		// runs.
		HttpUtil.post(
				getActivity(),
				"http://shop.example/api/IUser/ChangePassword",
				null,
				HttpRequestParams.updatePass(uid, olderPass, newerPass),
				new AsyncHttpResponseHandler() {	
					@Override
					public void onSuccess(int statusCode, Header[] arg1,byte[] arg2) {
						// secondStep only starts the second request, so the overlay is hidden here
						// while that request may still be pending.
						secondStep();
						((MainActivity)getActivity()).HideLoading();
					}
					
					@Override
					public void onFailure(int statusCode, Header[] arg1,byte[] arg2, Throwable arg3) {
						// On a 401, the response headers go to Handler401Code and the request is
						// repeated through secondStep; any other failure ends the flow with a
						// message.
						boolean is401=HandlerResponse401Code.is401(statusCode);	
						if(is401){
							HandlerResponse401Code.Handler401Code(arg1);
							secondStep();
						}else{
							MainActivity.Instance.showTopMsg("修改失败");
							((MainActivity)getActivity()).HideLoading();
						}
					}
				});	
		
	}
	
	public void secondStep(){
		HttpUtil.post(
				getActivity(),
				"http://shop.example/api/IUser/ChangePassword",
				HandlerResponse401Code.getHeaderPost("http://shop.example/api/IUser/ChangePassword"),
				HttpRequestParams.updatePass(uid, olderPass, newerPass),
				new AsyncHttpResponseHandler() {	
					@Override
					public void onSuccess(int statusCode, Header[] arg1,byte[] arg2) {
						try {
							JSONObject jsonObject=new JSONObject(new String(arg2));
							// Success requires the JSON field status to equal "success"; otherwise
							// the server's message field is appended to the failure text.
							if(jsonObject.getString("status").equals("success")){
								MainActivity.Instance.isFinish=false;
								MainActivity.Instance.showTopMsg("修改成功");
								SharedPreferences.Editor editor=AppPreference.getPreferenceEdit(getActivity());
								// Saves the new password under UserPass so the stored credentials
								// match the server before the screen closes.
								editor.putString("UserPass",newerPass);
								editor.commit();
								finish();
							}else{
								MainActivity.Instance.showTopMsg("修改失败~"+new JSONObject(new String(arg2)).getString("message"));
							}
							((MainActivity)getActivity()).HideLoading();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void onFailure(int statusCode, Header[] arg1,byte[] arg2, Throwable arg3) {
						Log.e("AA", statusCode+"");
						// Logs the throwable's message only when one exists, so a null throwable
						// logs "null" instead of throwing.
						Log.e("AA", String.valueOf(arg3 == null ? null : arg3.getMessage()));
						MainActivity.Instance.showTopMsg("修改失败");
						((MainActivity)getActivity()).HideLoading();
					}
				});	
	}
	@Override
	protected int getBgColor() {
		return super.getBgColor();
	}
}
