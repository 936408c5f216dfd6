/*
 * Collects app-wide helpers: dialog builders, random order and recharge numbers, Base64
 * serialization of the product cart, a registry of fragments closed together, the push client id
 * in the "CID" preferences, full-width to half-width conversion and a one-second double-click
 * filter. SceneList2String and String2SceneList are inverses used by AppPreference; listFragment
 * and lastClickTime are static state shared by every caller.
 */
package com.elvenex.youcai.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.elvenex.youcai.Entity.SelectProduct;
import com.elvenex.youcai.ui.view.CustomDialog;
import com.zennolio.mylibrary.Fragment.BaseCustomBarFragment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 收集一些utility.相当于方法包
 * 
 * 
 */
public class Util {
	public static List<BaseCustomBarFragment> listFragment;

	public static CustomDialog.Builder alert(Activity context, String title,
			String message) {
		CustomDialog.Builder cb = new CustomDialog.Builder(context);
		cb.setTitle(title);
		cb.setMessage(message);
		return cb;
	}

	private static long lastClickTime;



	/**
	 * Draws six distinct numbers from 0 to 19 and concatenates their decimal forms, e.g. 3, 17, 0,
	 * 9, 12, 5 give "31709125", so the result is 6 to 12 digits long.
	 */
	public static String getBuyNumber() {
		String number = "";
		Random rand = new Random();
		int n = 20;// 随机范围0~19
		boolean[] bool = new boolean[n];
		int randInt = 0;
		for (int i = 0; i < 6; i++) {
			do {
				// 如果产生的数相同继续循环
				randInt = rand.nextInt(n);
			} while (bool[randInt]);
			bool[randInt] = true;
			System.out.println(randInt);
			number = number + randInt;
		}
		System.out.println(number);

		return number;

	}

	/*
	 * 生成充值单号：15位随机字符_用户编号_充值金额
	 */
	public static String getRechargeNumber(int uid,int recharge) {
		String val = "";
		Random random = new Random();
		String str= "123456789abcdef";
		int len = str.length();
		StringBuilder sb = new StringBuilder( 30 );
		// Loops once per character of str, giving 15 random characters from that set; uid 42 and
		// recharge 100 then append "_42_100".
		for( int i = 0 ; i < len ; i++ ) {
			sb.append( str.charAt( random.nextInt(len) ) );
		}
		sb.append("_").append(uid+"");
		sb.append("_").append(recharge+"");
		val= sb.toString( );
		return val;
	}

	/*************************************************************************
	 * 将商品列表序列化后以Base64编码转换为一行字符串
	 */
	public static String SceneList2String(List<SelectProduct> SceneList)
			throws IOException {
		// 实例化一个ByteArrayOutputStream对象，用来装载序列化后的字节。
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		// 然后将得到的字符数据装载到ObjectOutputStream
		ObjectOutputStream objectOutputStream = new ObjectOutputStream(
				byteArrayOutputStream);
		// writeObject 方法负责写入特定类的对象的状态，以便相应的 readObject 方法可以还原它
		objectOutputStream.writeObject(SceneList);
		// 最后，用Base64.encode将字节文件转换成Base64编码，保存为String
		String SceneListString = new String(Base64.encode(
				byteArrayOutputStream.toByteArray(), Base64.DEFAULT));
		// 关闭objectOutputStream
		objectOutputStream.close();
		// The caller receives any IOException, for instance when a list element is not
		// serializable; String2SceneList reverses this encoding.
		return SceneListString;
	}

	/*************************************************************************
	 * 将保存为String的字符还原为商品列表
	 */

	@SuppressWarnings("unchecked")
	public static List<SelectProduct> String2SceneList(String SceneListString) {
		// Stays null when decoding or reading fails, including for an empty string, since every
		// exception is caught.
		List<SelectProduct> SceneList = null;
		try {
			// 读取字节
			byte[] mobileBytes = Base64.decode(SceneListString.getBytes(),
					Base64.DEFAULT);
			// 封装到字节流
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
					mobileBytes);
			// 再次封装
			ObjectInputStream objectInputStream = new ObjectInputStream(
					byteArrayInputStream);
			// 读取对象
			SceneList = (List<SelectProduct>) objectInputStream.readObject();
			objectInputStream.close();
		} catch (Exception e) {
		}
		return SceneList;
	}


	/**
	 * 关闭跳转页面
	 */
	public static void closeFragment() {
		// Finishes every registered fragment in registration order, then empties the list so each
		// registration is finished only once.
		if (listFragment != null) {
			for (BaseCustomBarFragment b : listFragment) {
				b.finish();
			}
			listFragment.clear();
		}
	}

	public static void setClientID(Context context, String cid) {
		SharedPreferences preferences = context.getSharedPreferences("CID",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("ClientID", cid);
		editor.commit();
	}

	public static String getClientID(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("CID",
				Context.MODE_PRIVATE);
		// Returns an empty string until setClientID has stored an id.
		String cid = preferences.getString("ClientID", "");
		return cid;
	}

	/**
	 * 	保存跳转页面
	 * @param f
	 */
	public static void setListFrament(BaseCustomBarFragment f) {
		if (listFragment == null) {
			listFragment = new ArrayList<BaseCustomBarFragment>();
		}
		listFragment.add(f);
	}

	/**
	 * 全角字符转半角字符
	 */
	public static String ToDBC(String input) {
		
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// The ideographic space 12288 becomes an ASCII space; other full-width forms shift
			// down by 65248, e.g. full-width 'Ａ' (65313) becomes 'A' (65).
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}if (c[i]> 65280&& c[i]< 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}


	/**
	 * 过滤1s内快速操作双击事件
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// lastClickTime moves only on an accepted click, so after one at 0 ms a call at 400 ms
		// returns true, while one at 1200 ms returns false and becomes the new reference.
		if (0 < timeD && timeD < 1000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}


}
