/*
 * Base for HTTP tasks: network verification is always on, the request URL is kept, and subclasses
 * turn the response into a Result through Parse. The tag constants name response keys.
 */
package com.zennolio.mylibrary.Task;

import android.content.Context;

public abstract class AbsHttpAsyncTask<Params, Progress, Result> extends
		AbsAsyncTask<Params, Progress, Result> {
	protected static final String SuccessTag = "success";
	protected static final String ErrorTag = "error";
	protected static final String ItemListTag = "ItemList";
	protected static final String StatusTag = "status";
	protected static final String MsgTag = "msg";
	protected String URL;

	/**
	 * Network checking is always on for HTTP tasks. The url argument is stored in URL.
	 */
	protected AbsHttpAsyncTask(Context con, boolean isShowDilog, String url) {
		super(con, true, isShowDilog);
		this.URL = url;
	}

	protected AbsHttpAsyncTask(Context con) {
		// Leaves URL null and the dialog flag off.
		this(con, false, null);
	}

	protected abstract Result Parse(String response);

	@Override
	protected void onPostExecute(Result result) {

	}

}
