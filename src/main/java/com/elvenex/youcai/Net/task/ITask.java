/*
 * Base for the network tasks. Each instance registers itself under its ClassName in a static map
 * when it is built, runs its request in exeRequest, and reports from any thread through
 * SendSuccessMsg or SendFailureMsg. These post to one shared Handler, which finds the instance by
 * name, calls success or fail on the Handler's thread and then drops the registration, so each
 * registration gets at most one result. InitTask must run before the first task is built, and
 * again after ClearData.
 */
package com.elvenex.youcai.Net.task;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.R;
import com.elvenex.youcai.ui.activity.MainActivity;
import com.zennolio.mylibrary.Utils.NetUtils;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ITask<Data> {
	String ClassName;
	/**
	 * Built in InitTask with the no-argument constructor, so success and fail run on the Looper of
	 * the thread that called InitTask.
	 */
	protected static Handler mHandler;
	static Dialog dialog;
	static ConcurrentHashMap<String, ITask> RegisterHandlers;
	protected static Runnable ShowDialogRun;
	private static int SuccessMsg = 1;
	private static int FailureMsg = 2;
	public static String StatusTag="status";
	public static String ListItemTag="items";
	public static String SuccessTag="success";

	public static void InitTask(Context context) {
		// Repeated calls do nothing until ClearData sets the map back to null.
		if (RegisterHandlers == null) {
			ShowDialogRun = new Runnable() {

				@Override
				public void run() {
					try {
						showdialog();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};

			RegisterHandlers = new ConcurrentHashMap<String, ITask>(10);
			mHandler = new Handler() {

				@SuppressWarnings("unchecked")
				@Override
				public void handleMessage(Message msg) {
					HandlerResult hr = (HandlerResult) msg.obj;
					String tag = (String) hr.Tag;
					// A result whose tag is no longer registered, as after UnRegisterHandler, is
					// dropped without a callback.
					if (RegisterHandlers.containsKey(tag)) {
						ITask task = RegisterHandlers.get(tag);
						if (msg.what == SuccessMsg) {
							task.success(hr.msg);
						} else {
							task.fail();
						}
						// Removed after the callback, so a second message for this tag is ignored
						// unless a new instance has registered under it meanwhile.
						RegisterHandlers.remove(tag);
					}
				}
			};
		}
	}
	
	public ITask(String ClassName) {
		this.ClassName = ClassName;
		// Needs the map created in InitTask; building a task before InitTask dereferences null.
		RegisterHandler();
	}
    
	/**
	 * If a task with the same ClassName is already registered, the new instance replaces it. Its
	 * results then go to the newest instance.
	 */
	private synchronized void RegisterHandler() {
		RegisterHandlers.put(ClassName, this);
	}

	/**
	 * 发送成功消息
	 * 
	 * @param content
	 *            所需携带消息
	 */
	public void SendSuccessMsg(Data content) {
		Message msg = mHandler.obtainMessage(SuccessMsg);
		HandlerResult<Data> hr = new HandlerResult<Data>();
		hr.msg = content;
		hr.Tag = ClassName;
		msg.obj = hr;
		msg.sendToTarget();
	}
     /**
      * 发送失败消息
      */
	public void SendFailureMsg() {
		Message msg = mHandler.obtainMessage(FailureMsg);
		HandlerResult<Data> hr = new HandlerResult<Data>();
		hr.Tag = ClassName;
		msg.obj = hr;
		msg.sendToTarget();
	}
    /**
     * 清理数据
     */
	public synchronized static void ClearData() {
		
		if (ShowDialogRun != null) {
			ShowDialogRun = null;
		}
		if (dialog != null) {
			dialog = null;
		}
		// Drops results still queued, so no success or fail fires for them.
		mHandler.removeCallbacksAndMessages(null);
		RegisterHandlers.clear();
		RegisterHandlers = null;
	}
    /**
     * 判断JSON返回的数据是否成功
     * 返回true
     */
	public static boolean JsonResultSuccess(JSONObject json){
		
		// Calling equals on the constant makes a missing status compare false instead of throwing.
		return SuccessTag.equals(json.getString(StatusTag));
	}
	/**
	 * 获取JSONARRAY 
	 */
	public static JSONArray getJsonArray(JSONObject json){
		return json.getJSONArray(ListItemTag);
	}

	/**
	 * 基本内容判定并执行对应方法
	 * 
	 * @param instance
	 *            实际对应类
	 * @param data
	 *            数据
	 */
	public static <Data> void HandlerResult(ITask instance, Data data) {
		// Only List data is handled: a list of 3 items sends success, an empty list sends failure,
		// and any other type sends nothing, so neither callback runs.
		if (data instanceof List) {
			if (((List) data).size() > 0)
				instance.SendSuccessMsg(data);
			else
				instance.SendFailureMsg();
		}
	}

	public synchronized void UnRegisterHandler() {
		// Removes by name, so a newer instance registered under the same ClassName is removed too.
		RegisterHandlers.remove(ClassName);
	}

	public abstract void success(Data data);

	public abstract void fail();

	public abstract void exeRequest();

	public boolean isNetConnection(Context context) {
		return NetUtils.isConnected(context);
	}

	/**
	 * 没有网络显示提示框
	 */
	protected void NoNetConnection() {
		try {
			ITask.showdialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("NewApi")
	public static void showdialog() throws Exception {

		// Built once from MainActivity.Instance and cached in the static field, with the cancel
		// button hidden; later calls only show it again, and the confirm button hides it.
		if (dialog == null) {
			View view = LayoutInflater.from(MainActivity.Instance).inflate(
					R.layout.clear_shopping_card_popup_layout, null);
			TextView content = (TextView) view
					.findViewById(R.id.clear_shopping_card_popup_message);
			content.setText("当前没有网络请重试");
			view.findViewById(R.id.clear_shopping_card_popup_cancel)
					.setVisibility(View.GONE);
			view.findViewById(R.id.layoutpopup_clear).setBackground(null);
			((RelativeLayout) view).setGravity(Gravity.CENTER_HORIZONTAL
					| Gravity.CENTER_VERTICAL);
			Button btn = (Button) view
					.findViewById(R.id.clear_shopping_card_popup_submit);
			btn.setText("确定");
			dialog = new Dialog(MainActivity.Instance, R.style.mydialog);
			dialog.setContentView(view);
			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					dialog.hide();
				}
			});
		}
		dialog.show();
	}

	/**
	 * 返回信息类
	 * 
	 * @param <Data>
	 *            需要传递数据的类型
	 */
	static class HandlerResult<Data> {

		Data msg;
		String Tag;
	}

}
