/*
 * Wraps the subclass layout from getLayoutID in a SlideRelativeLayout whose hide listener finishes
 * the activity. After setContentView it runs the ILayoutInit hooks in the order InitData,
 * InitView, InitListener. SmoothClose asks that layout to scroll closed.
 */
package com.zennolio.mylibrary.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.zennolio.mylibrary.Fragment.ILayoutInit;
import com.zennolio.mylibrary.View.HideListener;
import com.zennolio.mylibrary.View.SlideRelativeLayout;

/*******************************************************
 * 通过横向滑动进行App操作的Activity,多用于切换视图等功能【一般不建议单独使用】
 * **************************************
 * ******************
 */
public abstract class BaseSlideActivity extends Activity implements ILayoutInit {

	/**
	 * 将视图分为两个层，内层负责响应滑动，外层负责承载数据
	 */
	private SlideRelativeLayout Root;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Root = SlideRelativeLayout.CreateView(this);
		Root.setHideListener(new HideListener() {
			
			@Override
			public void Hide() {
				finish();
			}
		});
		View temp = View.inflate(this, getLayoutID(), null);
		// -1 for both sizes is MATCH_PARENT, so the inflated layout fills the sliding layer.
		Root.addView(temp, new RelativeLayout.LayoutParams(-1,
				-1));
		setContentView(Root);
		InitData();
		InitView();
		InitListener();
	}

	/** 关闭当前界面 */
	public void SmoothClose(){
		Root.closeSmoothScroll();
	}

	protected abstract int getLayoutID();

}
