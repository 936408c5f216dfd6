/*
 * Demo slide fragment that inflates jj, shows FileUtils.getPath() in its Path label and offers
 * handlers that open other demo screens through the host activity. Closing goes two ways: Hide
 * pops the host's fragment back stack, while finish runs the base SmoothClose. Visibility changes
 * are only logged, under the tag log.
 */
package com.zennolio.mylibrary.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zennolio.mylibrary.Activity.BaseActionBarActivity;
import com.zennolio.mylibrary.Activity.TestCustomActionBarActivity;
import com.zennolio.mylibrary.Activity.TestTabActivity;
import com.zennolio.mylibrary.R;
import com.zennolio.mylibrary.Utils.FileUtils;

public class TestSlideFragment extends BaseSlideFragment
{
	/**
	 * These view fields are package-private and never assigned in this class, so setViewData
	 * relies on Path already being bound when it runs.
	 */
	Button Query;
	Button params;
	Button update;
	TextView Path;
	Button RefershBtn;
	Button SegmentBtn;

	// **************************************** override Method **************************************** //

	@Override
	protected View CreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.jj, null);
	}

	@Override
	public void Hide()
	{
		// Pops the top entry of the host's support fragment back stack; nothing is popped when the
		// stack is empty.
		getActivity().getSupportFragmentManager().popBackStack();
	}

	// **************************************** Event Method **************************************** //

	public void Start()
	{
		((BaseActionBarActivity) getActivity()).OpenActivityLeft(TestTabActivity.class);
	}

	public void Stop()
	{
		// Unlike the other handlers, this one needs no particular host type, because it starts the
		// activity with a plain Intent.
		getActivity().startActivity(new Intent(getActivity(), TestCustomActionBarActivity.class));
	}

	/**
	 * The view argument is ignored. Like Start, ToRefersh and ToSegment, this casts the host to
	 * BaseActionBarActivity, which throws if the host is any other type.
	 */
	public void Params(View view)
	{
		((BaseActionBarActivity) getActivity()).OpenFragmentUp(new SearchFragment());
	}

	/**
	 * 去刷新界面
	 */
	public void ToRefersh()
	{
		((BaseActionBarActivity) getActivity()).OpenFragmentUp(new TestRefershFragment());
	}

	/**
	 * 去segment 界面
	 */
	public void ToSegment()
	{
		((BaseActionBarActivity) getActivity()).OpenFragmentUp(new TestSegmentFragment());
	}

	// **************************************** override Method **************************************** //

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		// Both overrides call super first and then only log, so fragment behavior stays unchanged.
		super.setUserVisibleHint(isVisibleToUser);
		Log.i("log", "setUserVisibleHint  " + isVisibleToUser);
	}

	@Override
	public void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);
		Log.i("log", "setUserVisibleHint   " + hidden);
	}

	// **************************************** override Method **************************************** //

	@Override
	protected void setViewData()
	{
		Path.setText(FileUtils.getPath());
	}

	@Override
	public void finish()
	{
		// Sends finish through SmoothClose instead of popping the back stack as Hide does.
		SmoothClose();
	}
}
