package com.zennolio.mylibrary;

/**
 * Default handler for uncaught exceptions, set through BaseApplication.setExceptionHandler.
 * Subclasses report the crash in HandlerException; the exception then goes on to the handler
 * that was in place before, so the process still ends as usual.
 */
public abstract class AbsAppExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler mDefault = Thread.getDefaultUncaughtExceptionHandler();

    /** 记录或上报崩溃信息 */
    protected abstract void HandlerException(Thread thread, Throwable ex);

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            HandlerException(thread, ex);
        } finally {
            if (mDefault != null && mDefault != this) {
                mDefault.uncaughtException(thread, ex);
            }
        }
    }
}
