/*
 * Lazily creates one shared scheduled executor with two core threads, reached through
 * getScheduledService.
 */
package com.elvenex.youcai.common;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public class ScheduledTaskManager {
    static ScheduledTaskManager Instance;
    ScheduledTaskManager()
    {

    }
    ScheduledThreadPoolExecutor mService = new ScheduledThreadPoolExecutor(2);
    static void initManager()
    {
        if(Instance==null)
        {
            Instance = new ScheduledTaskManager();
        }
    }
    public static ScheduledThreadPoolExecutor getScheduledService()
    {
        initManager();
        return Instance.mService;
    }
    /**
     * Stops running tasks and drops both the pool and the instance, so the next
     * getScheduledService call builds a fresh one.
     */
    public static void ClearData(){
        if (Instance != null)
        {
            Instance.mService.shutdownNow();
            Instance.mService = null;
            Instance = null;
        }
    }
}
