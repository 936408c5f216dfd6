package com.zennolio.mylibrary.Activity;

import android.graphics.Color;
import android.os.Bundle;

import com.zennolio.mylibrary.R;
import com.zennolio.mylibrary.View.SystemBarTintManager;

public class TestSystemBarActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The tint manager is created only after setContentView, since it works on the window
        // content already set.
        setContentView(R.layout.hhhhhh);

        // create our manager instance after the content view is set
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        // enable status bar tint
        tintManager.setStatusBarTintEnabled(true);
        // enable navigation bar tint
        tintManager.setNavigationBarTintEnabled(true);

        // Full alpha makes the status bar tint opaque instead of blending with the content below.
        tintManager.setStatusBarAlpha(1.0f);


        // set a custom tint color for status bar
        tintManager.setStatusBarTintColor( Color.parseColor("#FF00ABE3"));
    }
}
