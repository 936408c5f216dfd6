/*
 * Single-method contract through which an implementer reports a status bar color as an int.
 */
package com.zennolio.mylibrary.Fragment.Interface;

public interface AlterStatusBar
{
	/**
	 * 获取用户的状态栏颜色
	 */
	int AlterStatuBarColor();
}
