// Stand-in for the zxing capture module com.dtr.zxing (the camera scanner, a device; no registry
// serves it): the capture screen's base. The subclass binds the views of its own layout; the
// scanner hands each scanned text to handleDecode, which signals it and passes it to handleText.
package com.dtr.zxing.activity;

import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dtr.zxing.utils.BeepManager;
import com.dtr.zxing.utils.InactivityTimer;
import com.zennolio.mylibrary.Activity.BaseCustomActionBarActivity;
import com.zennolio.mylibrary.View.ActionBar.DefaultActionBar;

public abstract class absCaptureActivity extends BaseCustomActionBarActivity
        implements DefaultActionBar.ActionBarListener {

    protected ImageView scanLine;
    protected SurfaceView scanPreview;
    protected RelativeLayout scanContainer;
    protected RelativeLayout scanCropView;
    protected InactivityTimer inactivityTimer;
    protected BeepManager beepManager;

    protected abstract void handleText(String text);

    @Override
    public boolean hideBack() {
        return false;
    }

    /** A scan has been decoded. */
    public void handleDecode(String text) {
        if (inactivityTimer != null) {
            inactivityTimer.onActivity();
        }
        if (beepManager != null) {
            beepManager.playBeepSoundAndVibrate();
        }
        handleText(text);
    }

    @Override
    protected void onDestroy() {
        if (inactivityTimer != null) {
            inactivityTimer.shutdown();
        }
        super.onDestroy();
    }
}
