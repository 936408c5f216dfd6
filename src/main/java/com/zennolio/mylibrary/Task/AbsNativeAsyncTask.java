/*
 * Base for tasks with no Context and no dialog; the caller chooses the network check.
 */
package com.zennolio.mylibrary.Task;

public abstract class AbsNativeAsyncTask<Params, Progress, Result> extends
		AbsAsyncTask<Params, Progress, Result> {

	protected AbsNativeAsyncTask(boolean isVerifyNet) {
		super(null, isVerifyNet, false);
	}

}
