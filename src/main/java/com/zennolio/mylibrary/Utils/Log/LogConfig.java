/*
 * Supplies the concrete log configuration, whose tag whitelist holds exactly the Heart and
 * Response tags.
 */
package com.zennolio.mylibrary.Utils.Log;

import java.util.Set;

public class LogConfig extends absLogConfig{
    public static final String Heart = "Heart";
    public static final String Response = "Response";

    @Override
    protected void AddShowList(Set<String> show) {
        show.add(Heart);
        show.add(Response);
    }
}
