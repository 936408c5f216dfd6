/*
 * Runs the phone-and-password login screen. The ViewInject annotations bind the input fields, and
 * their Click names route taps to login, forgotpwd and register. login validates the input in
 * order and calls exelogin, which starts a LoginTask. On success it stores the user, replaces any
 * running MainActivity with a fresh one and saves the credentials in AppPreference. A counted
 * loading HUD is shown while the request runs. Forgot-password and register open the same
 * RegisterFragment with a flag. getRootView wraps the layout in a vertical container and, after
 * the first layout pass, may add a bottom spacer sized from the window's visible frame.
 */
package com.elvenex.youcai.ui.activity;

import android.annotation.SuppressLint;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvenex.youcai.Entity.UserInfo;
import com.elvenex.youcai.Entity.UserManager;
import com.elvenex.youcai.Net.task.ITask;
import com.elvenex.youcai.Net.task.LoginTask;
import com.elvenex.youcai.R;
import com.elvenex.youcai.common.AppPreference;
import com.elvenex.youcai.common.SmartBarUtils;
import com.elvenex.youcai.ui.Fragment.MainScrollFragment;
import com.elvenex.youcai.ui.Fragment.RegisterFragment;
import com.zennolio.mylibrary.Activity.BaseCustomActionBarActivity;
import com.zennolio.mylibrary.Annotation.ViewInject;
import com.zennolio.mylibrary.Utils.ViewUtils;
import com.zennolio.mylibrary.View.ActionBar.BaseActionBar;
import com.zennolio.mylibrary.View.ActionBar.DefaultActionBar;
import com.zennolio.mylibrary.View.ActionBar.HideActionBar;
import com.zennolio.mylibrary.View.ClearableEditText;
import com.zennolio.mylibrary.View.SimpleHUD;
import com.zennolio.mylibrary.View.SystemBarTintManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends BaseCustomActionBarActivity implements DefaultActionBar.ActionBarListener {
    @ViewInject(id = R.id.et_loginphone)
    ClearableEditText mLoginphoneview;
    @ViewInject(id = R.id.et_loginpwd)
    ClearableEditText mLoginpwdview;
    @ViewInject(id = R.id.tv_forgotpwd,Click ="forgotpwd")
    TextView mForgotpwdview;
    @ViewInject(id = R.id.btn_login,Click = "login")
    Button mLoginbtn;
    @ViewInject(id = R.id.btn_loginpageregister,Click = "register")
    Button mReghisterbtn;

    View  BottomView;
    /**
     * Counts outstanding ShowLoading calls. The HUD appears on the first call and is dismissed
     * only when the count drops back to zero.
     */
    private int showCount;

    public void login() {
        // Called on every tap, even when validation fails and no request is sent.
        ITask.InitTask(this);
        String phonestring = mLoginphoneview.getText().toString().trim();
        // Checks run in order and stop at the first failure: empty phone, then phone format, then
        // empty password. Only one error is shown at a time, and both values are trimmed first.
        if (phonestring.length() == 0) {

            mLoginphoneview.setError("手机号码不能为空");
            mLoginphoneview.setCurrentX(false);

        } else if (!isMobiPhoneNum(phonestring)) {

            mLoginphoneview.setError("手机号码格式不正确");
            mLoginphoneview.setCurrentX(false);

        } else {
            String pwdstring = mLoginpwdview.getText().toString().trim();
            if (pwdstring.length() == 0) {

                mLoginpwdview.setError("密码不能为空");
                mLoginpwdview.setCurrentX(false);

            } else {
                exelogin(phonestring, pwdstring);
            }
        }
    }

    public boolean isMobiPhoneNum(String telNum) {
        // 手机号验证
        Pattern p = Pattern.compile(
                "^((13[0-9])|(15[0-9])|(18[0-9]))\\d{8}$", Pattern.CASE_INSENSITIVE);

        Matcher m = p.matcher(telNum);
        return m.matches();
    }

    public void exelogin(final String phone, final String pass) {
        // Each path through the task callbacks calls HideLoading exactly once, which keeps this
        // call balanced.
        ShowLoading("登录中");
               new LoginTask(this, phone, pass, MainScrollFragment.city) {

                   @Override
                   public void success(UserInfo result) {
                       if (result != null) {
                           new UserManager(result);
                           LoginActivity.this.finish();
                           // setNoFinish is called on the old MainActivity before finishing it,
                           // and then a new one is opened, so the main screen is rebuilt for the
                           // logged-in user.
                           if (MainActivity.Instance != null) {
                               MainActivity.Instance.setNoFinish();
                               MainActivity.Instance.finish();
                           }
                           LoginActivity.this.OpenActivity(MainActivity.class);
                           AppPreference.setUserInfo(LoginActivity.this,phone,pass);
                           LoginActivity.this.HideLoading();

                       } else {
                           // A duration of 0 is Toast.LENGTH_SHORT.
                           Toast.makeText(LoginActivity.this, "手机号或密码错误", 0).show();
                           LoginActivity.this.HideLoading();
                       }
                   }

                   @Override
                   public void fail() {
                       Toast.makeText(LoginActivity.this, "请检测网络是否通畅", 0).show();
                       LoginActivity.this.HideLoading();
                   }

               }.exeRequest();

    }

    public void ShowLoading(String text) {
        showCount++;
        // For example, two ShowLoading calls followed by one HideLoading leave the count at 1, so
        // the HUD stays visible until the second HideLoading.
        if (showCount == 1) {
            SimpleHUD.showLoadingMessage(LoginActivity.this, text, true);
        }
    }

    public void HideLoading() {
        showCount--;
        if (showCount == 0) {
            SimpleHUD.dismiss();
        }
    }

    public void forgotpwd() {
        RegisterFragment loginFragment = new RegisterFragment();
        Bundle data = new Bundle();
        // Forgot-password and register share RegisterFragment, and only this flag tells them
        // apart.
        data.putBoolean("isforgotpwd", true);
        loginFragment.setArguments(data);
        OpenFragmentLeft(loginFragment);

    }

    public void register() {
        RegisterFragment loginFragment = new RegisterFragment();
        Bundle data = new Bundle();
        data.putBoolean("isforgotpwd", false);
        loginFragment.setArguments(data);
        OpenFragmentLeft(loginFragment);

    }

    @Override
    protected BaseActionBar getCustomActionBar() {
        HideActionBar actionBar = new HideActionBar(this);
        return actionBar;
    }

    @Override
    protected int getBackgroundColor() {
        return 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forces the phone keypad every time the screen resumes.
        mLoginphoneview.setInputType(InputType.TYPE_CLASS_PHONE);
        // Applies only when the theme requests a translucent status bar. An alpha of 0 leaves the
        // area behind the status bar fully visible.
        if(IsCustomStatusBar()){
            SystemBarTintManager tintManager=new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
            tintManager.setStatusBarAlpha(0);
        }
    }

    @Override
    protected View getRootView() {

        if(IsCustomStatusBar()){
            SystemBarTintManager tintManager=new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
            tintManager.setStatusBarAlpha(0);
        }

        final LinearLayout Root=new LinearLayout(this);
        Root.setOrientation(LinearLayout.VERTICAL);
        View view=View.inflate(this, R.layout.activity_login, null);

       // A height of 0 with weight 1 makes the login layout take all the vertical space left after
       // any spacer added below.
       Root.addView(view,new LinearLayout.LayoutParams(
               LinearLayout.LayoutParams.FILL_PARENT,
               0,1.0f
       ));

        SmartBarUtils.setActionBarViewCollapsable(this.getActionBar(), true);
        if (this.getActionBar() != null) {
            this.getActionBar().setDisplayOptions(0);
            this.getActionBar().hide();
        }

       // Waits until the window has been laid out, because the visible display frame is not known
       // earlier.
       this.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
           @Override
           @SuppressLint("NewApi")
           public void onGlobalLayout() {
               // The listener removes itself first, so the measurement and spacer are applied only
               // once. This call requires API 16, and the lint check is suppressed for it.
               getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);

               Rect r = new Rect();
               getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
               int screenHeight = getWindow().getDecorView().getRootView().getHeight();
               // This is the part of the root view's height outside the visible frame. For
               // example, with a root height of 1920 and a frame from 75 to 1776, the difference
               // is 1920 - 1701 = 219. If the status bar is 75, the spacer below is 219 - 75 = 144
               // px tall.
               int heightDifference = screenHeight - (r.bottom - r.top);
               if(heightDifference>0){

                   BottomView =new View(LoginActivity.this);

                   Root.addView(new View(LoginActivity.this), new LinearLayout.LayoutParams(
                           LinearLayout.LayoutParams.FILL_PARENT,
                           heightDifference-ViewUtils.getStatusBarHeight(LoginActivity.this)
                   ));
               }
           }
       });

               return Root;
    }

    private boolean IsCustomStatusBar()
    {
        // Reads the theme's windowTranslucentStatus attribute and falls back to false if it is not
        // set. recycle returns the TypedArray, so it must not be used after this.
        TypedArray a = obtainStyledAttributes(new int[]{android.R.attr.windowTranslucentStatus});
        boolean IsCustomStatusBar=a.getBoolean(0, false);
        a.recycle();
        return IsCustomStatusBar;
    }

    @Override
    public String getActionBarTitle() {
        return "欢迎登录";
    }

    @Override
    public void clickSearch() {

    }

    @Override
    public void clickBack() {

    }

    @Override
    public boolean hideSearch() {
        return true;
    }

    @Override
    public boolean hideBack() {
        return true;
    }
}
