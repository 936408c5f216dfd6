// Stand-in for Meizu Flyme's StatusBarProxy (a vendor OS call; no registry serves it). This is
// not a Flyme system, so the calls change nothing and answer false.
package com.meizu.flyme.reflect;

import android.view.Window;

public class StatusBarProxy {
    public static boolean setStatusBarDarkIcon(Window window, boolean dark) {
        return false;
    }

    public static boolean setImmersedWindow(Window window, boolean enable) {
        return false;
    }
}
