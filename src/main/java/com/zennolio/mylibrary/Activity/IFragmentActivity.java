/*
 * Declares the fragment navigation an activity offers its fragments: plain, upward and leftward
 * opening, closing the top fragment, and a smooth close.
 */
package com.zennolio.mylibrary.Activity;

import android.support.v4.app.Fragment;

/**
 * 为Fragment的接口
 *
 */
public interface IFragmentActivity {
	
	public void	OpenFragment(Fragment fragment);

	public void	OpenFragmentUp(Fragment fragment);

	public void	OpenFragmentLeft(Fragment fragment);

	/** 关闭当前的Fragment */
	public void	CloseFragment();

	/**定位当前数据的自动关闭fragment用,如果fragment不为空的话，就一直弹出直到到顶，否则仅当前fragment】*/
	public void	SmoothCloseFragment();
	
	
}
