/*
 * Base fragment that shows a segmented tab bar under the default action bar and swaps one child
 * fragment per segment into a shared container. CreateView inflates the layout, styles the divider
 * line, reads the fragments and titles, registers itself as the segment listener and then calls
 * setViewData itself. Each check change goes to switchFragment, which hides the current child and
 * shows or adds the chosen one in a single child-fragment transaction. The titles and fragments
 * arrays are expected to match by index.
 */
package com.zennolio.mylibrary.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennolio.mylibrary.R;
import com.zennolio.mylibrary.View.ActionBar.BaseActionBar;
import com.zennolio.mylibrary.View.ActionBar.DefaultActionBar;
import com.zennolio.mylibrary.View.SegmentView;

public abstract class BaseSegmentBarFragment extends BaseCustomBarFragment implements SegmentView.OnCheckedChangeListener, DefaultActionBar.ActionBarListener {
    protected SegmentView segment;
    protected BaseFragment[] fragments;
    protected BaseFragment currFragment;
    protected View Segment_line;

    protected abstract String[] getSegmentTitle();

    protected abstract BaseFragment[] getSegmentFragments();

    protected abstract int getViewLineColor();

    /**
     * Passed straight to setVisibility, so it must be a View visibility constant such as
     * View.VISIBLE or View.GONE.
     */
    protected abstract int getViewLineGone();

    @Override
    protected BaseActionBar getCustomActionBar() {
        DefaultActionBar bar = new DefaultActionBar(getActivity());
        bar.setActionBarListener(this);
        return bar;
    }

    @Override
    protected void setViewData() {

    }

    @Override
    protected View CreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.segment_test, null, false);
        segment = (SegmentView) mRootView.findViewById(R.id.segment_view);
        Segment_line = mRootView.findViewById(R.id.Segment_line);
        // getViewLineColor must return a color resource id, because it is resolved through
        // getResources().getColor.
        Segment_line.setBackgroundColor(getResources().getColor(getViewLineColor()));
        Segment_line.setVisibility(getViewLineGone());

        fragments = getSegmentFragments();
        segment.setSegmentTitles(getSegmentTitle());
        segment.setOnCheckedChangeListener(this);
        // Runs before the root view is returned, so getView() is still null inside setViewData
        // here; use the segment and line fields instead.
        setViewData();
        return mRootView;
    }


    public void switchFragment(int targetIndex) {
        // An index outside the fragments array throws ArrayIndexOutOfBoundsException.
        BaseFragment targetFragment = fragments[targetIndex];
        // The child manager keeps the segment pages inside this fragment.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        // Reselecting the current segment commits nothing. On the first switch currFragment is
        // null, so nothing is hidden.
        if (!targetFragment.equals(currFragment)) {
            if (currFragment != null) {
                currFragment.Exit();
                transaction.hide(currFragment);
            }

            // Once added, a page is only shown and hidden afterward, so it keeps its view and
            // state between switches.
            if (targetFragment.isAdded()) {
                transaction.show(targetFragment);
            } else {
                transaction.add(R.id.segment_content, targetFragment);
            }

            currFragment = targetFragment;
            currFragment.Entey();
            // commit is asynchronous, so Entey has already run before the show or add takes
            // effect.
            transaction.commit();
        }

    }

    public void OpenFragment(Fragment fragment) {
        // Uses the activity's manager, not the child one, with the same container id, and puts the
        // step on the back stack so that Back removes it.
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.segment_content, fragment).addToBackStack(null).commit();
    }

    @Override
    public void onCheckedChanged(int currIndex) {
        switchFragment(currIndex);
    }

    public void setTextByIndex(int index, String title) {
        segment.setTextByIndex(index, title);
    }
}
