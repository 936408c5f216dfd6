/*
 * One no-argument callback through which an implementer carries out leaving the app.
 */
package com.zennolio.mylibrary.Fragment.Interface;

public interface ExitApp
{
	/**
	 * 双击退出的监听
	 */
	void exitApp();
}
