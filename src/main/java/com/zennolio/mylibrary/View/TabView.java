/*
 * A row of ImageButton tabs of which exactly one is selected at a time. setView must run after the
 * children exist. It tags each ImageButton with its child index, registers this view as the click
 * handler and selects the default tab. Clicks go through setSelectItem, which swaps the selected
 * state and optional images and reports to OnCheckedChangeListener only when the selection
 * changes.
 */
package com.zennolio.mylibrary.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/**
 * 注意事项：
 * 点击事件使用本View中的setOnCheckedChangeListener 而不是setOnClickListener
 */
public class TabView extends LinearLayout implements View.OnClickListener
{

	/** 含有按钮的数组 */
	private ImageButton Views[];
	/** 对外设置监听器 */
	public OnCheckedChangeListener onCheckedChangeListener;
	private Context context;
	/** 当前被选中的View */
	private ImageButton currView;
	
	/** 正常状态下的背景 */
	private int[] mNormalBgs;
	/** 点击状态下的背景 */
	private int[] mPressBgs;

	public TabView(Context context)
	{
		super(context);
		this.context = context;
	}

	public TabView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
	}
	
	public void setTabViewBg(int[] bg)
	{
		mNormalBgs=bg;
	}
	
	public void setTabViewSelectorBg(int[] bg)
	{
		mPressBgs=bg;
	}

	public TabView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/**
	 * 选择默认下的焦点位置
	 * 
	 * @param SelectorIndex 默认选中的位置
	 */
	@SuppressLint(
	{ "ResourceAsColor", "NewApi" })
	public void setView(int SelectorIndex)
	{
		// 获取子View数目
		int count = getChildCount();
		// 根据子View数目设置大小
		Views = new ImageButton[count];
		// 对于每个子View
		for (int i = 0; i < count; i++)
		{
			View view = getChildAt(i);
			// 由于我们使用ImageButton实现导航栏功能，所以首先判断是否是ImageButton的实例
			if (view instanceof ImageButton)
			{
				// The tag is the child index, which later indexes Views and both image arrays;
				// slots for children that are not ImageButtons stay null.
				Views[i] = (ImageButton) view;
				view.setSelected(false);
				// 为每个ImageButton设置TAG
				view.setTag(i);
				// 为每个ImageButton设置监听事件
				view.setOnClickListener(this);
			}
		}
		// 设定默认一开始选中图标
		currView = Views[SelectorIndex];
		// SelectorIndex must name an ImageButton child, or this fails; the default tab gets only
		// the selected state, not a mPressBgs image.
		currView.setSelected(true);
	}

	@SuppressWarnings("deprecation")
	void setNormalBg(ImageButton image,int index)
	{
		if(mNormalBgs!=null)
		{
			// Image arrays are indexed by child position, so each needs an entry for every tab
			// index; a null array leaves images unchanged.
			image.setImageDrawable(getResources().getDrawable(mNormalBgs[index]));
		}
	}
	
	@SuppressWarnings("deprecation")
	void setPressBg(ImageButton image,int index)
	{
		if(mPressBgs!=null)
		{
			image.setImageDrawable(getResources().getDrawable(mPressBgs[index]));
		}
	}
	
	
	
	@Override
	public void onClick(View v)
	{

		// A click on the tab already selected makes setSelectItem return false, so the listener is
		// not told.
		int id = (Integer) v.getTag();
		if (setSelectItem(id))
		{
			if (onCheckedChangeListener != null)
			{
				onCheckedChangeListener.onCheckedChanged(id);
			}
		}
	}

	/**
	 * 设置某个子Item被选中
	 * 
	 * @param position 要选中的位置
	 * @return 选中项是否发生了改变
	 */
	@SuppressLint(
	{ "ResourceAsColor", "NewApi" })
	public boolean setSelectItem(int position)
	{
		// Requires setView to have run, so that Views and currView exist; calls from code change
		// the selection without notifying the listener.
		ImageButton view = Views[position];
		// 如果当前的被选图标不是被点击的图标，那就更改到本次点击的图标
		if (view != currView)
		{
			currView.setSelected(false);
			setNormalBg(currView, (Integer) currView.getTag());
			currView = view;
			currView.setSelected(true);
			setPressBg(currView, position);
		}
		else
		// 否则，当前已经是被点击图标的状态了，再次点击就不会反应。
		{
			return false;
		}
		return true;
	}

	public void setOnCheckedChangeListener(
			OnCheckedChangeListener onCheckedChangeListener)
	{
		this.onCheckedChangeListener = onCheckedChangeListener;
		if (onCheckedChangeListener != null)
		{
			// Fires immediately with the selected position, or 0 before setView.
			onCheckedChangeListener.onCheckedChanged(currView != null ? (Integer) currView.getTag() : 0);
		}
	}

	public interface OnCheckedChangeListener
	{
		void onCheckedChanged(int position);
	}
}
