/*
 * Sets up the QR-scanning screen on top of absCaptureActivity, which supplies the scanning flow.
 * It gives the action bar its title, back behaviour and pink background, and inflates the scan
 * layout. It fills in the instruction text, binds the preview and crop views, and starts an
 * endless scan-line animation. Each decoded string is turned into a QRCode event and posted on the
 * default EventBus, and then the screen closes, so some other subscriber handles the result.
 */
package com.elvenex.youcai.ui.activity;

import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dtr.zxing.activity.absCaptureActivity;
import com.dtr.zxing.utils.BeepManager;
import com.dtr.zxing.utils.InactivityTimer;
import com.elvenex.youcai.Entity.Event.QRCode;
import com.elvenex.youcai.R;
import com.zennolio.mylibrary.View.ActionBar.BaseActionBar;
import com.zennolio.mylibrary.View.ActionBar.DefaultActionBar;
import com.ypy.eventbus.EventBus;

public class CaptureActivity extends absCaptureActivity
{
    @Override
    public String getActionBarTitle()
    {
        return "扫一扫";
    }

    @Override
    public void clickSearch()
    {

    }

    @Override
    public void clickBack()
    {
        // Back only closes this screen. The listener is registered on the action bar built in
        // getCustomActionBar.
        finish();
    }

    @Override
    public boolean hideSearch()
    {
        return true;
    }

    @Override
    protected BaseActionBar getCustomActionBar()
    {
        DefaultActionBar defaultActionBar=new DefaultActionBar(this);
        // Without this listener, the back and search callbacks in this class would never be
        // called.
        defaultActionBar.setActionBarListener(this);
        return defaultActionBar;
    }

    @Override
    protected int getBackgroundColor()
    {
        return getResources().getColor(R.color.bg_pink);
    }

    @Override
    protected void InitViewData()
    {
        TextView textView = (TextView) findView(R.id.capture_layout_desrciption1);
        textView.setText("1. 在\"示例商城\"的O2O体验店中扫描商品二维码,即可查看商品详情和购买;");

        textView = (TextView) findView(R.id.capture_layout_desrciption2);
        textView.setText("2. 在\"我的\"中查看\"我的O2O体验店\"地址");


        // These four fields are assigned here but not declared in this class, so they belong to
        // absCaptureActivity and must be set before its scanning code reads them.
        scanLine = (ImageView) findView(R.id.capture_scan_line);
        scanPreview = (SurfaceView) findView(R.id.capture_preview);
        scanContainer = (RelativeLayout) findView(R.id.capture_container);
        scanCropView = (RelativeLayout) findView(R.id.capture_crop_view);

        // Parent-relative Y values move the line from the top of its parent down to 90% of its
        // height, while X stays fixed. For a 500 px parent, the line travels from 0 to 450 px.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT,0.0f,Animation.RELATIVE_TO_PARENT,
                0.0f,Animation.RELATIVE_TO_PARENT,
                0.0f,Animation.RELATIVE_TO_PARENT,0.90f
        );

        animation.setDuration(4500);
        // A repeat count of -1 is Animation.INFINITE. With RESTART, each 4.5 s pass jumps back to
        // the top instead of reversing.
        animation.setRepeatCount(-1);
        animation.setRepeatMode(Animation.RESTART);
        scanLine.startAnimation(animation);

        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);
    }

    @Override
    protected View getRootView()
    {
        return View.inflate(this, R.layout.activity_qr_scan,null);
    }

    @Override
    protected void handleText(String text)
    {
        try {
            // If building a QRCode throws NumberFormatException, nothing is posted and the
            // exception is swallowed. The screen still closes below.
            QRCode qrCode = new QRCode(text);
            EventBus.getDefault().post(qrCode);
        }
        catch (NumberFormatException ignored)
        {

        }
        // This runs on both the success and failure paths, so each screen instance delivers at
        // most one scan result.
        finish();
    }
}
