/*
 * Demo segmented screen built from the segment_test layout. It supplies four child fragments and
 * four titles, and shows a toast with the position each time onCheckedChanged is called.
 */
package com.zennolio.mylibrary.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zennolio.mylibrary.R;

public class TestSegmentFragment extends BaseSegmentFragment
{

	// **************************************** override Method **************************************** //

	@Override
	public void onCheckedChanged(int position)
	{
		// The base handling runs first, so the toast appears only after the base class has
		// processed the change.
		super.onCheckedChanged(position);
		Toast.makeText(getActivity(), "onCheckedChanged   " + position, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected View CreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflated with a null parent, so layout attributes on the XML root element are not
		// applied.
		return inflater.inflate(R.layout.segment_test, null);
	}

	@Override
	protected void setViewData()
	{

	}

	@Override
	protected BaseFragment[] getSegmentFragments()
	{
		// Kept in the same order as the titles from getSegmentTitle; a fresh set of instances is
		// built on every call.
		return new BaseFragment[]{new TestBaseFragment1(), new TestBaseFragment2(), new TestBaseFragment3(), new TestBaseFragment4()};
	}

	@Override
	protected String[] getSegmentTitle()
	{
		return new String[]{"第一页", "第二页", "第三页", "第四页"};
	}
}
