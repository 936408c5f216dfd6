/*
 * Configures a BaseSegmentBarFragment with a fixed action-bar title, search flagged hidden and
 * left empty, a back action that closes the fragment through a BaseCustomActionBarActivity host,
 * and four child fragments with four segment titles.
 */
package com.zennolio.mylibrary.Fragment;

import com.zennolio.mylibrary.Activity.BaseCustomActionBarActivity;

public class TestSegmentBarFragment extends BaseSegmentBarFragment {

	@Override
	public String getActionBarTitle() {
		return "Segment测试";
	}

	@Override
	public void clickSearch() {
		
	}

	@Override
	public void clickBack() {
		if(getActivity()  instanceof BaseCustomActionBarActivity){
			((BaseCustomActionBarActivity) getActivity()).CloseFragment();
		}
	}

	@Override
	public boolean hideSearch() {
		return true;
	}

	@Override
	public boolean hideBack() {
		return false;
	}

	@Override
	protected BaseFragment[] getSegmentFragments() {
		BaseFragment[] s = {
				new TestBaseFragment1(),
				new TestBaseFragment2(),
				new TestBaseFragment3(),
				new TestBaseFragment4()
		};
		
		return s;
	}

	@Override
	protected String[] getSegmentTitle() {
		// Four titles, listed in the same order as the four fragments that getSegmentFragments
		// returns.
		String[] titles ={
				"第一页","第二页","第三页","第四页"
		};
		return titles;
	}

	@Override
	protected int getViewLineColor() {
		return 0;
	}

	@Override
	protected int getViewLineGone() {
		return 0;
	}
	

}
