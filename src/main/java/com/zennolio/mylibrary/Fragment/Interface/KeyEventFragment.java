/*
 * Contract letting a fragment see key-down events before its activity, with the returned flag
 * deciding whether the activity still acts on the key.
 */
package com.zennolio.mylibrary.Fragment.Interface;

import android.view.KeyEvent;

public interface KeyEventFragment
{
	/**
	 * HandlerKeyDown  处理 Fragment的 keydown
	 * @param keyCode      KeyEvent.KEYCODE_BACK
	 * @param event        KeyEvent.ACTION_DOWN
	 * @return    True Fragment 已经处理了 keydown  不需要 KeyActivity 再管了, false 。 让 KeyActivity 去处理
	 */
	boolean HandlerKeyDown(int keyCode, KeyEvent event);
}
