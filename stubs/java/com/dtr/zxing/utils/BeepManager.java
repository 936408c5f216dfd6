// Stand-in for the zxing capture module com.dtr.zxing (the camera scanner, a device; no registry
// serves it): signals a scan by a short vibration.
package com.dtr.zxing.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

public class BeepManager {
    private final Activity activity;

    public BeepManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only vibrates here; zxing's BeepManager also plays a beep sound.
     */
    public void playBeepSoundAndVibrate() {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(200L);
        }
    }
}
