/*
 * Sample application whose startup only configures logging, adding the single tag "log" to the set
 * of logs that are shown.
 */
package com.zennolio.mylibrary;

import com.zennolio.mylibrary.Utils.Log.LogUtils;
import com.zennolio.mylibrary.Utils.Log.absLogConfig;

import java.util.Set;

public class TestApplication extends BaseApplication {
    @Override
    protected void InitApplication() {
        LogUtils.InitLogUtils(new absLogConfig() {
            private final String Log="log";
            @Override
            protected void AddShowList(Set<String> show) {
                show.add(Log);
            }
        });
    }
}
