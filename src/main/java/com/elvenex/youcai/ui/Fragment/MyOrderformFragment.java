/*
 * Hosts the order list as a three-segment page. CreateView inflates the layout, then stores the
 * SegmentView and the child fragments in inherited fields, sets the segment titles and registers
 * this fragment as the segment's check listener. The base class then switches between the
 * children. Titles and fragments are matched by array index. The action bar has a white title on
 * rose red, and back closes the fragment through MainActivity.
 */
package com.elvenex.youcai.ui.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvenex.youcai.R;
import com.elvenex.youcai.ui.activity.MainActivity;
import com.zennolio.mylibrary.Fragment.BaseFragment;
import com.zennolio.mylibrary.Fragment.BaseSegmentBarFragment;
import com.zennolio.mylibrary.View.ActionBar.BaseActionBar;
import com.zennolio.mylibrary.View.ActionBar.DefaultActionBar;
import com.zennolio.mylibrary.View.SegmentView;

public class MyOrderformFragment extends BaseSegmentBarFragment {

	/**
	 * Order matters: index 0 to 2 must line up with the fragments returned by getSegmentFragments.
	 */
	private String pagestr1 = "未完成";
	private String pagestr2 = "已完成";
	private String pagestr3 = "待评价";
	private String titlestr = "我的订单";
	@Override
	public String getActionBarTitle() {

		return titlestr;
	}

	@Override
	public void clickSearch() {

	}

	@Override
	protected BaseActionBar getCustomActionBar() {
		DefaultActionBar defaultTitleBar = new DefaultActionBar(getActivity());
		defaultTitleBar.setActionBarListener(this);
		defaultTitleBar.setTitleColor(getActivity().getResources().getColor(
				R.color.white));
		return defaultTitleBar;
	}

	@Override
	protected int getActivityActionBarColor() {
		return getResources().getColor(R.color.rose_red);
	}

	@Override
	public void clickBack() {
		// The host activity must be a MainActivity; any other host makes this cast throw
		// ClassCastException.
		MainActivity activity = (MainActivity) getActivity();
		activity.CloseFragment();
	}

	@Override
	public boolean hideSearch() {

		return true;
	}

	@Override
	protected View CreateView(LayoutInflater inflater, ViewGroup container,
							  Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_myorderform, null,
				false);
		// segment and fragments are base-class fields and are filled here before the listener is
		// attached.
		segment = (SegmentView) view.findViewById(R.id.segment_view);
		fragments = getSegmentFragments();
		segment.setSegmentTitles(getSegmentTitle());
		segment.setOnCheckedChangeListener(this);// 添加选项监听

		return view;
	}

	@Override
	public boolean hideBack() {
		return false;
	}

	@Override
	protected BaseFragment[] getSegmentFragments() {
		// Builds fresh child fragments on each call; CreateView keeps the array it gets.
		BaseFragment[] fragments = { new OFIncompleteFragment(),
				new OFCompletedFragment(),
				new OFInordertoevaluateFragment() };
		return fragments;
	}

	@Override
	protected int getBgColor() {
		return getActivity().getResources().getColor(R.color.yellowish);
	}

	@Override
	protected String[] getSegmentTitle() {
		String[] titles = { pagestr1, pagestr2, pagestr3 };
		return titles;
	}

	@Override
	protected int getViewLineColor() {
		return 0;
	}

	@Override
	protected int getViewLineGone() {
		return View.GONE;
	}

}
