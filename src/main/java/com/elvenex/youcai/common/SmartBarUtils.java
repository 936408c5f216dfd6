/*
 * Looks up the method by name at run time so the code compiles against the standard ActionBar, and
 * swallows every exception, so callers never need to check the system first.
 */
package com.elvenex.youcai.common;

import android.app.ActionBar;

import java.lang.reflect.Method;

/**
 * Meizu SmartBar: the Flyme ActionBar has setActionBarViewCollapsable(boolean), reached by
 * reflection; on other systems nothing happens.
 */
public class SmartBarUtils {

	public static void setActionBarViewCollapsable(ActionBar actionbar, boolean collapsable) {
		try {
			Method method = Class.forName("android.app.ActionBar").getMethod(
					"setActionBarViewCollapsable", new Class[] { boolean.class });
			method.invoke(actionbar, new Object[] { collapsable });
		} catch (Exception e) {
			// not a Flyme system
		}
	}
}
