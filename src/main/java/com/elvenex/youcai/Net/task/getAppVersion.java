/*
 * Declares a UserInfo-typed task whose request step only builds a URI from an empty path.
 */
package com.elvenex.youcai.Net.task;

import com.elvenex.youcai.Entity.UserInfo;
import com.elvenex.youcai.Net.HttpUtil;

public abstract class getAppVersion extends ITask<UserInfo>{

    public getAppVersion() {
        super("getAppVersion");
    }

    @Override
    public void exeRequest() {
        HttpUtil.getHttpURI("");
    }
}
