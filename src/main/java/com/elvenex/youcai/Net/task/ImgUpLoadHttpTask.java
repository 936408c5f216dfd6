/*
 * Uploads an image on a background thread and strips the XML wrapper from the server's reply. Back
 * on the UI thread it shows a success or failure message through the context, which must be a
 * MainActivity. Any reply other than "0" is handed to the subclass's getmsg.
 */
package com.elvenex.youcai.Net.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.ui.activity.MainActivity;

import java.io.File;

public abstract class ImgUpLoadHttpTask {

	public static abstract class UpLoadImage extends
			AsyncTask<File, Integer, String> {
		private int uid;
		private String id;
		private Context context;
		private File tempFile;
		private String ImgUpLoadpath = "http://api.shop.example/api/IUser/ImgUpLoad?UID=";

		public UpLoadImage(int uid, String id, Context context, File tempFile) {
			this.uid = uid;
			this.id = id;
			this.context = context;
			this.tempFile = tempFile;

		}

		/**
		 * Uploads params[0], the file passed to execute, and appends uid to the query.
		 */
		@Override
		protected String doInBackground(File... params) {
			// The service answers with an XML-wrapped string; strip the wrapper
			String resultCode = HttpUtil.uploadFile(params[0], ImgUpLoadpath + uid + "&sImg=" + "JPG")
					.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "")
					.replace("<string xmlns=\"http://tempuri.org/\">", "")
					.replace("</string>", "").trim();
			Log.e("AA", "resultCode" + resultCode);
			return resultCode;
		}

		@Override
		protected void onPostExecute(String result) {
			// A bare "0" left after stripping counts as failure; any other text goes to getmsg.
			if (result.equals("0")) {
				Log.e("AA", result);
				((MainActivity) context).showTopMsg("上传失败");

			} else {
				((MainActivity) context).showTopMsg("上传成功");
				getmsg(result);
			}
		}

		protected abstract void getmsg(String result);
	}

}
