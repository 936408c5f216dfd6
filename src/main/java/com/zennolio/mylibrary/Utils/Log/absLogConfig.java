/*
 * Base for log configurations, where DEBUG starts as true. The constructor calls AddShowList
 * before any subclass field initializers run, so overrides must not rely on subclass instance
 * fields.
 */
package com.zennolio.mylibrary.Utils.Log;

import java.util.HashSet;
import java.util.Set;

public abstract  class absLogConfig {
    /**
     * 需要显示Log的配置
     */
    public final Set<String> ShowList = new HashSet<>();
    /**
     * debug信息
     */
    public boolean DEBUG = true;

    public absLogConfig(){
        AddShowList(ShowList);
    }

    /**
     * @param show
     */
    protected abstract void AddShowList(Set<String> show);
}
