/*
 * Base for AsyncThread tasks that can check connectivity before they run. A shared
 * IAsyncTaskEvent, set through Init, supplies the application context and the no-network hint.
 */
package com.zennolio.mylibrary.Task;

import android.content.Context;

import com.zennolio.mylibrary.Utils.NetUtils;

public abstract class AbsAsyncTask<Params, Progress, Result> extends AsyncThread<Params, Progress, Result> implements
		IAsyncTaskRunStatus<Result> {
	protected boolean isVerifyNet;
	protected boolean isShowDialog;
	protected Context _Context;
	public static IAsyncTaskEvent _Event;
	
	public static final void Init(IAsyncTaskEvent _Event)
	{
		AbsAsyncTask._Event = _Event;
	}
	protected AbsAsyncTask(Context con, boolean isVerifyNet, boolean isShowDialog) {
		this.isVerifyNet = isVerifyNet;
		this.isShowDialog = isShowDialog;
		this._Context = con;
	}

	@Override
	protected void onPreExecute() {
		// When isVerifyNet is true, _Event is read here, so Init must have been called. With no
		// connection, the hint is shown and cancel(true) is called.
		if (isVerifyNet) {
			if (!NetUtils.isConnected(_Event.getApplicationContetxt())) {
				_Event.NoNetWorkHint();
				cancel(true);
			}
		}
	}

	@Override
	public void Failure() {
	}

	@Override
	public void EmptyData() {
	}

}
