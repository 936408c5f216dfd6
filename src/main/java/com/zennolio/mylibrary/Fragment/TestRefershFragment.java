/*
 * Demo subclass of BaseRefershFragment that drives refresh with timed Handler posts. Two seconds
 * after construction it starts a refresh and at five seconds it reports success. Each later
 * onRefresh reports success two seconds after it is called.
 */
package com.zennolio.mylibrary.Fragment;

import android.os.Handler;

import com.zennolio.mylibrary.Adapter.ListAdapter;
import com.zennolio.mylibrary.R;

public class TestRefershFragment extends BaseRefershFragment<String> {

	/**
	 * Created with the constructing thread's Looper, so every posted runnable runs on that thread.
	 */
	private Handler handler = new Handler();
	
	public TestRefershFragment() {
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				StartRefersh();
			}
		}, 2000);
		
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				setRefershSuccess();
			}
		}, 5000);
	}
	
	@Override
	public void onRefresh() {
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				setRefershSuccess();
			}
		}, 2000);
	}

	@Override
	public int getRefershColorRes() {
		return R.color.refersh_bar_color;
	}

	@Override
	public Class<? extends ListAdapter> getListAdapter() {
		return null;
	}
}
