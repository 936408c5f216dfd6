/*
 * Application base that runs startup in a fixed order: subclass InitApplication, then
 * AbsAsyncTask.Init with this object as its event sink, then the uncaught-exception handler if one
 * was set, then ImageManager with a cache path. It also implements the task events for a
 * no-network hint and for showing and hiding a loading HUD.
 */
package com.zennolio.mylibrary;

import android.app.Application;
import android.content.Context;

import com.zennolio.mylibrary.Mananger.AbsImageConfig;
import com.zennolio.mylibrary.Mananger.ImageManager;
import com.zennolio.mylibrary.Task.AbsAsyncTask;
import com.zennolio.mylibrary.Task.IAsyncTaskEvent;
import com.zennolio.mylibrary.Utils.FileUtils;
import com.zennolio.mylibrary.View.SimpleHUD;

public abstract class BaseApplication extends Application implements IAsyncTaskEvent{
    private AbsAppExceptionHandler mExceptionHandler = null;
    /**
     * Takes effect only if called before Init reads it, that is, from InitApplication; a later
     * call does not reach the default handler.
     */
    protected void setExceptionHandler(AbsAppExceptionHandler handler){
        mExceptionHandler =handler;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        Init();
    }

    void Init(){
        InitApplication();
        AbsAsyncTask.Init(this);
        if(mExceptionHandler!=null) {
            Thread.setDefaultUncaughtExceptionHandler(mExceptionHandler);
        }

        // A failure while setting up ImageManager is printed and startup carries on.
        try {
            ImageManager.Init(getApplicationContetxt(),new AbsImageConfig(getImageCachePath()));
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void NoNetWorkHint() {

    }

    @Override
    public Context getApplicationContetxt() {
        return this;
    }

    @Override
    public void ShowLoadDialog(Context lockContext) {
        // lockContext is ignored; the HUD is always shown with the application object as its
        // context.
        SimpleHUD.showLoadingMessage(this,"拼命加载中...",true);
    }

    @Override
    public void HideLoadDialog() {
        SimpleHUD.dismiss();
    }

    protected abstract void InitApplication();

    protected String getImageCachePath(){
        // Plain string concatenation, so no path separator is added between the SD path and the
        // folder name.
        return FileUtils.getExternalSDPath()+"jiejiayouCache";
    }
}
