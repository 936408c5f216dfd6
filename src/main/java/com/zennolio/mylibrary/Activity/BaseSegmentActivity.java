/*
 * Inflates the segment_test layout and binds subclass titles to a SegmentView, whose check changes
 * go to switchFragment. switchFragment hides the current BaseFragment and shows the chosen one,
 * adding it to segment_content the first time. It calls Exit on the fragment it leaves and Entey
 * on the one it enters. Titles and fragments are matched by array index.
 */
package com.zennolio.mylibrary.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.zennolio.mylibrary.Fragment.BaseFragment;
import com.zennolio.mylibrary.R;
import com.zennolio.mylibrary.View.SegmentView;

public abstract class BaseSegmentActivity extends BaseActivity implements SegmentView.OnCheckedChangeListener{

	private SegmentView segment;
	private BaseFragment[] fragments;
	private BaseFragment currFragment;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.segment_test);
		segment=(SegmentView) findViewById(R.id.segment_view);
		// The fragments are fetched before the listener is attached, so any switch the SegmentView
		// reports can find its fragment.
		fragments=getSegmentFragments();
		segment.setSegmentTitles(getSegmentTitle());
		segment.setOnCheckedChangeListener(this);
	}

	protected abstract String[] getSegmentTitle();

	protected abstract BaseFragment[] getSegmentFragments();


	public void CloseFragment(){
		//一般不建议手动调用
		getSupportFragmentManager().popBackStack();
	}
	
	/**
	 * 切换fragment视图
	 * @param position
	 */
	public void switchFragment(int position) {
		// The position must be a valid index into the subclass array.
		BaseFragment fragment=fragments[position];
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Reselecting the current fragment does nothing and the transaction is left uncommitted.
        if (!fragment.equals(currFragment)) {
            if (currFragment != null) {
            	currFragment.Exit();
                transaction.hide(currFragment);
            }

            if (fragment.isAdded()) {
                transaction.show(fragment);
            } else {
                transaction.add(R.id.segment_content, fragment);
            }
            currFragment = fragment;
            // Entey is called before the transaction is committed, so the fragment may not be
            // shown yet.
            currFragment.Entey();
            transaction.commit();
        }
	}
	
	   /**
	    * Stacks a fragment over the segment content on the back stack, so CloseFragment pops it.
	    */
	   public void OpenFragment(Fragment fragment){
		   getSupportFragmentManager()
           .beginTransaction()
           .add(R.id.segment_content, fragment)
           .addToBackStack(null)
           .commit();
	   }
	
	@Override
	public void onCheckedChanged(int position) {
		switchFragment(position);
	}
	
}
