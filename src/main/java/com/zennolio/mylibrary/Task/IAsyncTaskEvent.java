/*
 * Host callbacks for the no-network hint, loading dialogs and the application context.
 */
package com.zennolio.mylibrary.Task;

import android.content.Context;

public interface IAsyncTaskEvent {
	void NoNetWorkHint();

	void ShowLoadDialog(Context _Context);

	void HideLoadDialog();

	Context getApplicationContetxt();
}
