/*
 * Collects a receiver's name, phone number and detailed address, and checks them when the save
 * button in the action bar is tapped. The three EditText fields are bound by @ViewInject to views
 * in the layout inflated by CreateView. getCustomActionBar registers this fragment as the bar
 * listener and as the click listener of the save button, so onClick runs the checks. On success
 * the only visible result is a toast.
 */
package com.elvenex.youcai.ui.Fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.elvenex.youcai.R;
import com.zennolio.mylibrary.Annotation.ViewInject;
import com.zennolio.mylibrary.Fragment.BaseCustomBarFragment;
import com.zennolio.mylibrary.Utils.ViewUtils;
import com.zennolio.mylibrary.View.ActionBar.BaseActionBar;
import com.zennolio.mylibrary.View.ActionBar.DefaultActionBar;

public class AddRecieverAddressFragment extends BaseCustomBarFragment implements DefaultActionBar.ActionBarListener, View.OnClickListener {

    @ViewInject(id = R.id.add_reciever_address_name)
    EditText vName;
    @ViewInject(id = R.id.add_reciever_address_phone)
    EditText vPhone;
    @ViewInject(id = R.id.add_reciever_address_details_address)
    EditText vAddress;


    @Override
    protected BaseActionBar getCustomActionBar() {
        DefaultActionBar bar = new DefaultActionBar(getActivity());
        bar.setActionBarListener(this);
        Button btn = new Button(getActivity());
        btn.setText("保存");
        // ARGB with full alpha, giving opaque white text; the transparent background lets the bar
        // colour show behind the button.
        btn.setTextColor(0xffFFffFF);
        btn.setBackgroundColor(Color.TRANSPARENT);
        btn.setOnClickListener(this);
        // The 10 dp margin is converted to pixels for the current screen before the button is
        // placed on the right of the bar.
        bar.addActionRightView(btn, ViewUtils.DIP2PX(getActivity(), 10));
        return bar;
    }

    @Override
    protected void setViewData() {

    }

    @Override
    protected View CreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.add_recierer_address_layout, null, false);
    }

    @Override
    public String getActionBarTitle() {
        return "添加收货地址";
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
        return false;
    }

    @Override
    public void onClick(View v) {
        //判断输入的 手机号 名称 收货地址 是否合法
        if (VeriftyPhone() && VeriftyName() && VeriftyRecieverAddress()) {
            Toast.makeText(getActivity(), "添加收货地址成功", Toast.LENGTH_SHORT).show();
        }
    }

    boolean VeriftyPhone() {
        String phone = vPhone.getText().toString();
        // Only the length is checked. "1234567890a" passes because it has 11 characters, while
        // "138" fails.
        boolean isPass = phone.length() == 11;
        if (!isPass) {
            vPhone.setError("您输入的手机号码不正确");
        }
        return isPass;
    }

    boolean VeriftyName() {
        String name = vName.getText().toString();
        // The text is not trimmed, so a name made only of spaces passes.
        boolean isPass = name.length() > 0;
        if (!isPass) {
            vName.setError("收货人不能为空");
        }
        return isPass;
    }

    boolean VeriftyRecieverAddress() {
        // As with the name, a non-empty string passes, including one made only of whitespace.
        String name = vAddress.getText().toString();
        boolean isPass = name.length() > 0;
        if (!isPass) {
            vAddress.setError("收货地址不能为空");
        }
        return isPass;
    }
}
