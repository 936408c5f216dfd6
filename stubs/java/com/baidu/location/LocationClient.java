// Stand-in for the Baidu location SDK (a device; no registry serves it). The device reports the
// location it is given with setDeviceLocation (no fix, type 62, until then) once per start(), on
// the main thread, to the listeners registered at that time.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static BDLocation deviceLocation = new BDLocation();

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option;
    private boolean started;

    /**
     * The context is ignored here, whereas the Baidu client uses it to reach the device's location
     * services.
     */
    public LocationClient(Context context) {
    }

    public static void setDeviceLocation(BDLocation location) {
        deviceLocation = location;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /**
     * The option is stored but never read, so scan span and mode have no effect here, unlike in
     * the SDK.
     */
    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        // The location is captured at start(), so calling setDeviceLocation later does not change
        // a report that is already posted.
        final BDLocation location = deviceLocation;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // If stop() runs before the looper reaches this task, the report is dropped; each
                // start() gives at most one report and never repeats one.
                if (!started) {
                    return;
                }
                // The copy lets a listener unregister itself during delivery without a
                // ConcurrentModificationException.
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}
