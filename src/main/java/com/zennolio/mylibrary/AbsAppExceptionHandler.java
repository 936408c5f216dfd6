package com.zennolio.mylibrary;

/**
 * Handler for uncaught exceptions, the type BaseApplication.setExceptionHandler takes.
 */
public abstract class AbsAppExceptionHandler implements Thread.UncaughtExceptionHandler {
}
