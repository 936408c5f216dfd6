/*
 * Pull-to-refresh list demo. A pull posts a message delayed by 2000 ms. When the message arrives,
 * the handler appends three fixed entries to mDatas, notifies the adapter and stops the spinner.
 * The adapter wraps mDatas itself, so changes to the list appear once notifyDataSetChanged runs.
 */
package com.zennolio.mylibrary.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zennolio.mylibrary.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TestsssFragment1 extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener
{
	/**
	 * Message code used both when posting the delayed message and when matching it in
	 * handleMessage.
	 */
	private static final int REFRESH_COMPLETE = 0X110;
	private SwipeRefreshLayout mSwipeLayout;
	private ListView mListView;
	private ArrayAdapter<String> mAdapter;
	/**
	 * Starts with six entries. Each completed refresh adds the same three again, duplicates
	 * included, so two refreshes leave twelve entries.
	 */
	private List<String> mDatas = new ArrayList<String>(Arrays.asList("Java",
			"Javascript", "C++", "Ruby", "Json", "HTML"));
	/**
	 * Created without an explicit Looper, so it is bound to the thread that constructs this
	 * fragment and runs handleMessage there.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case REFRESH_COMPLETE:
					mDatas.addAll(Arrays.asList("Lucene", "Canvas", "Bitmap"));
					mAdapter.notifyDataSetChanged();
					mSwipeLayout.setRefreshing(false);

					break;
			}
		}
	};

	// **************************************** override Method **************************************** //

	@Override
	protected View CreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.swipelayout, container, false);
	}

	@Override
	protected void setViewData()
	{
		mSwipeLayout.setOnRefreshListener(this);

		// The adapter is given the mDatas list itself, which is why the appends in handleMessage
		// show up without a new adapter.
		mAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, mDatas);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onRefresh()
	{
		// The spinner stays visible until the handler clears it, 2000 ms after the pull.
		mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 2000);

	}
}
