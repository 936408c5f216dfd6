/*
 * Groups view helpers, image encoding, directory creation and app-version caching. getVersion
 * reports Constant.AppVersion, setVersion stores it as text in the "my_pref" preferences and
 * getCacheVersion reads it back, so comparing the two tells whether this version has run since the
 * last setVersion call.
 */
package com.elvenex.youcai.common;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elvenex.youcai.ui.view.CustomDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ToolUtil {
	public static List<Fragment> activities = new ArrayList<Fragment>();
	protected static View mEmptyView;
	private static final String SHAREDPREFERENCES_NAME = "my_pref"; //存储版本号
	private static  final  String  VERSIONCODE="versioncode";

	/**
	 * Returns the builder without showing it, so the caller adds buttons and shows the dialog.
	 */
	public static CustomDialog.Builder alert(Activity context, String title,
			String message) {
		CustomDialog.Builder cb = new CustomDialog.Builder(context);
		cb.setTitle(title);
		cb.setMessage(message);
		return cb;
	}

	/**
	 * Adds a centered grey TextView to the list's parent and makes it the list's empty view, so
	 * the ListView shows the title only while its adapter is empty; the list must already sit in a
	 * ViewGroup.
	 */
	public static void listE(ListView list, Context context, String title){
		TextView emptyView = new TextView(context);
		emptyView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setText(title);
		Color e = new Color();
		emptyView.setTextColor(Color.GRAY);
		emptyView.setVisibility(View.GONE);
		((ViewGroup) list.getParent()).addView(emptyView);
		list.setEmptyView(emptyView);
	}
	
	/**
	 * Joins one Base64 PNG per bitmap with commas and no trailing comma; an empty list gives "",
	 * and Base64.DEFAULT line breaks stay inside each part.
	 */
	public static String bitmaptoString(List<Bitmap> bitmap,int bitmapQuality){
		String string="";
		for(int i=0;i<bitmap.size();i++){
			ByteArrayOutputStream bStream = new ByteArrayOutputStream();
			bitmap.get(i).compress(Bitmap.CompressFormat.PNG,bitmapQuality, bStream);
			byte[]bytes = bStream.toByteArray();
			if(i==bitmap.size()-1){
				string+= Base64.encodeToString(bytes, Base64.DEFAULT);
				break;
			}
			string+=Base64.encodeToString(bytes, Base64.DEFAULT)+",";
		}
		return string;
	}
	/**
	 * 创建文件夹的方法
	 * @param destDirName 文件夹名
	 */
	public static void mkdirsIfNoExists(String destDirName) {

		//直接创建文件夹
		File file = new File(destDirName);
		if (!file.exists())

			file.mkdirs();
	}


	/**
	 * 获取当前版本的版本号
	 */
	public static  double  getVersion(Context context) {
		return Constant.AppVersion;
	}

	/**
	 * 获取本地缓存的版本号
	 */
	public static  double  getCacheVersion(Context context) {
		// Returns 0 when nothing was cached, e.g. on first run, so any positive current version
		// compares as newer.
		double versioncode=0;
		SharedPreferences settings = context.getSharedPreferences(SHAREDPREFERENCES_NAME, 0);
		if (!settings.getString(VERSIONCODE, "").equals(""))//有保存的号码;
		{ versioncode=Double.parseDouble(settings.getString(VERSIONCODE, ""));
		}

		return versioncode;
	}

	/**
	 * 设置本地缓存版本号
	 */
	public  static void  setVersion(Context context) {
		SharedPreferences settings = context.getSharedPreferences(SHAREDPREFERENCES_NAME, 0);
		//存入数据
		SharedPreferences.Editor editor = settings.edit();
		// A double such as 1.5 is saved as the text "1.5", which getCacheVersion parses back.
		editor.putString(VERSIONCODE, getVersion(context)+"");
		editor.commit();
	}
}
