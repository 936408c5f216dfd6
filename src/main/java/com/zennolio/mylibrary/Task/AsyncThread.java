/*
 * Runs a task in the style of AsyncTask: onPreExecute synchronously, doInBackground through
 * Task.executeTask, and the result posted to a main-looper Handler. Cancellation is a single
 * volatile flag that is checked before the work is queued and again just before onPostExecute.
 */
package com.zennolio.mylibrary.Task;

import android.os.Handler;
import android.os.Looper;

/**
 * Same contract as android.os.AsyncTask: onPreExecute on the caller's thread, doInBackground on
 * the shared worker of Task, onPostExecute on the main thread. A task cancelled before or during
 * its work gets no onPostExecute.
 */
public abstract class AsyncThread<Params, Progress, Result> {
    private static Handler sMainHandler;
    private volatile boolean mCancelled;

    protected void onPreExecute() {
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        // This returns true only for the first cancel call; later calls return false.
        boolean was = mCancelled;
        mCancelled = true;
        return !was;
    }

    @SafeVarargs
    public final AsyncThread<Params, Progress, Result> execute(final Params... params) {
        onPreExecute();
        // This check lets onPreExecute cancel the task, so no background work is queued.
        if (mCancelled) {
            return this;
        }
        // The handler is created on first use and bound to the main looper, whichever thread calls
        // execute.
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        Task.executeTask(new Runnable() {
            @Override
            public void run() {
                final Result result = doInBackground(params);
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is read on the main thread when the posted runnable runs, so a
                        // cancel that happens after the work finishes still suppresses
                        // onPostExecute.
                        if (!mCancelled) {
                            onPostExecute(result);
                        }
                    }
                });
            }
        });
        return this;
    }
}
