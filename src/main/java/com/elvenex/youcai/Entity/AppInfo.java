/*
 * Parses update details from the first element of the response's list array into a version, a
 * force flag, change text and a download path.
 */
package com.elvenex.youcai.Entity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Net.task.ITask;

public class AppInfo {
	/**
	 * 最新版本号
	 */
	public double Version;
	/**
	 * 是否强制更新
	 */
	public boolean IsForce;
	/**
	 * 更新信息
	 */
	public String Content;
	/**
	 * 更新链接
	 */
	public String FilePath;

	/**
	 * Throws if the array is missing or empty.
	 */
	public static AppInfo ParseData(JSONObject json) {
		JSONArray array = json.getJSONArray(ITask.ListItemTag);
		JSONObject obj = array.getJSONObject(0);
		AppInfo info = new AppInfo();
		info.Version = obj.getDoubleValue("Version");
		info.Content = obj.getString("Content");
		info.IsForce = obj.getBooleanValue("IsForce");
		// The server supplies only a relative path, so a fixed host prefix is prepended; a missing
		// FilePath yields the prefix followed by "null".
		info.FilePath = "http://update.example" + obj.getString("FilePath");
		return info;
	}
}
