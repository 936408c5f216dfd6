/*
 * Inflates a layout whose root SlideRelativeLayout pops the fragment back stack from its hide
 * callback. SmoothFinish lets code outside the fragment ask that same layout to close with a
 * smooth scroll.
 */
package com.zennolio.mylibrary.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennolio.mylibrary.R;
import com.zennolio.mylibrary.View.HideListener;
import com.zennolio.mylibrary.View.SlideRelativeLayout;

public class TestFragment1 extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_main1, null);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		((SlideRelativeLayout) getView().findViewById(R.id.root)).setHideListener(new HideListener() {

			@Override
			public void Hide() {
				getActivity().getSupportFragmentManager().popBackStack();
			}
		});
	}

	/**
	 * Call only while the view exists, that is after onCreateView and before the view is
	 * destroyed, because getView() returns null outside that window.
	 */
	public void SmoothFinish() {
		((SlideRelativeLayout) getView().findViewById(R.id.root)).closeSmoothScroll();
	}
}
