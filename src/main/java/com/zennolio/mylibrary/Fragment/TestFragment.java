/*
 * Inflates a layout and, once the fragment starts, gives the SlideRelativeLayout with id root a
 * hide callback that pops the activity's fragment back stack, so sliding the layout away removes
 * this fragment.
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

public class TestFragment extends Fragment {

	private View Root;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Root = inflater.inflate(R.layout.activity_main, null);
		return Root;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		((SlideRelativeLayout) getView().findViewById(R.id.root)).setHideListener(new HideListener() {

			@Override
			public void Hide() {
				// Needs the fragment to still be attached; getActivity() returns null once it is
				// detached.
				getActivity().getSupportFragmentManager().popBackStack();
			}
		});
	}
}
