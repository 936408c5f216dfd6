/*
 * Static helpers that run, delay, repeat and cancel jobs on one shared single-thread scheduled
 * executor, with delays given in seconds. With one thread, jobs run one at a time, so a long job
 * holds up the rest. shutdown nulls the executor and nothing here recreates it.
 */
package com.zennolio.mylibrary.Task;

import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Task {
	private static ScheduledThreadPoolExecutor executeor = new ScheduledThreadPoolExecutor(1);

	public static void shutdown() {
		if (executeor != null && !executeor.isShutdown()) {
			executeor.shutdown();
			// After shutdown the field is null, and most later calls here throw
			// NullPointerException.
			executeor = null;
		}
	}

	/**
	 * 通过任务句柄，从队列中移除任务
	 * 
	 * @param ScFut
	 */
	public static void RemoveTask(ScheduledFuture ScFut) {
		if (ScFut != null) {
			Queue<Runnable> q = executeor.getQueue();
			// The queue holds the ScheduledFuture objects the executor returned, so removing the
			// handle drops a pending run; a run already in progress is not stopped.
			q.remove(ScFut);
		}
	}

	/**
	 * 周期任务，可指定周期间隔时间（秒）
	 * 
	 * @param runnable
	 * @param delayTime
	 */
	public static ScheduledFuture ScheduleCycle(final Runnable runnable, int delayTime) {
		// Runs at once, then every delayTime seconds, measured from start to start.
		return runnable == null ? null : executeor.scheduleAtFixedRate(runnable, 0, delayTime, TimeUnit.SECONDS);
	}

	/**
	 * 延时周期任务，可指定延时时间（秒）。
	 * 
	 * @param runnable
	 * @param delayTime
	 * @param periodTime
	 */
	public static ScheduledFuture scheduleDelay(final Runnable runnable, int delayTime, int periodTime) {
		// First run after delayTime seconds, then periodTime seconds from the end of one run to
		// the start of the next.
		return runnable == null ? null
				: executeor.scheduleWithFixedDelay(runnable, delayTime, periodTime, TimeUnit.SECONDS);
	}

	/**
	 * 延时任务，该任务零延时间。
	 * 
	 * @param runnable
	 */
	public static void schedule(Runnable runnable) {
		schedule(runnable, 0);
	}

	/**
	 * 延时任务，可指定延时值（秒）
	 * 
	 * @param runnable
	 * @param milliSeconds
	 */
	public static void schedule(Runnable runnable, int milliSeconds) {
		if (runnable != null) {
			// The value is taken as seconds, so 2 means a two-second delay.
			executeor.schedule(runnable, milliSeconds, TimeUnit.SECONDS);
		}
	}

	/**
	 * 执行延时任务，可指定延时值（秒）
	 * 
	 * @param run
	 * @param delayTime
	 */
	public static <T> ScheduledFuture<T> schedule(Callable<T> run, int delayTime) {

		return run == null ? null : executeor.schedule(run, delayTime, TimeUnit.SECONDS);
	}

	/**
	 * 执行延时任务，该任务零延时值
	 * 
	 * @param run
	 */
	public static <T> ScheduledFuture<T> schedule(Callable<T> run) {
		return schedule(run, 0);
	}

	public static ScheduledFuture TaskDelay(final Runnable run, int delayTime) {
		return executeor.schedule(run, delayTime, TimeUnit.SECONDS);
	}

	/**
	 * 取消任务
	 * 
	 * @param run
	 */
	public static boolean CancelTask(ScheduledFuture run) {
		if (run == null || executeor == null || executeor.isShutdown()) {
			return false;
		}
		// cancel(false) lets a run in progress finish; remove then returns true only if the job
		// was still in the queue.
		run.cancel(false);
		return executeor.getQueue().remove(run);
	}

	public static void executeTask(Runnable run) {
		executeor.execute(run);
	}

}
