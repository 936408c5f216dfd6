/*
 * Counts down whole seconds on a shared scheduled executor and reports each tick to a
 * CountDownHandler through the given Handler. StartCountDown resets the count to the initial time
 * and replaces any running schedule. Each executor tick posts work to the handler, which
 * decrements the count. It then calls CountDowning with the seconds left, or at zero calls
 * EndCountDown and then StopCountDown. Both callbacks run on the handler's thread, so with a
 * main-thread Handler they may update views.
 */
package com.zennolio.mylibrary.View.Control;

import android.os.Handler;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PhoneVeriftyCountDown  {
    private CountDownHandler mCountDownHandler;
    private ScheduledFuture mCountDownFuture;
    private ScheduledThreadPoolExecutor mExecutor;
    private int mCurrTime;
    private int mTime;
    private Runnable mCountDown;
    private Handler mHandler;
    public PhoneVeriftyCountDown(Handler mainHandler,int time, CountDownHandler countDownHandler, ScheduledThreadPoolExecutor threadPoolExecutor){
        mHandler = mainHandler;
        mCountDownHandler = countDownHandler;
        mTime = time;
        mExecutor = threadPoolExecutor;
    }

    public void StartCountDown(){
        // Without a handler the call does nothing and nothing is scheduled.
        if(mCountDownHandler != null){
            mCurrTime = mTime;
            // Built once and reused by every restart. It reads mCurrTime when it runs, so a
            // restart only has to reset the count.
            if(mCountDown == null)
                mCountDown = new Runnable(){
                    @Override
                    public void run() {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // With mTime 60, the first tick runs at once (initial delay 0) and
                                // reports 59. Tick k reports 60 - k, so the 60th tick, about 59
                                // seconds after start, reaches 0 and ends the count.
                                mCurrTime -=1;
                                if(mCurrTime == 0){
                                    mCountDownHandler.EndCountDown();
                                    StopCountDown();
                                }else{
                                    mCountDownHandler.CountDowning(mCurrTime);
                                }
                            }
                        });
                    }
                };
            // Cancels any earlier schedule so a restart does not leave an old tick stream running
            // beside the new one.
            StopCountDown();
            mCountDownFuture = mExecutor.scheduleAtFixedRate(mCountDown,0,1000, TimeUnit.MILLISECONDS);
        }
    }

    public void StopCountDown(){
        if(mCountDownFuture != null){
            // Cancels the future and removes the task from the executor queue; a tick already
            // posted to the handler still runs.
            mCountDownFuture.cancel(false);
            mExecutor.getQueue().remove(mCountDownFuture);
        }
    }

    /**
     * Both methods are called on the thread of the Handler passed to the constructor.
     */
    public interface CountDownHandler{
        void CountDowning(int currTime);
        void EndCountDown();
    }
}
