/*
 * Segment-tab base fragment without an action bar: it builds its own root from the segment layout
 * and switches one child page per segment. Unlike the bar version, it keeps its fields private and
 * runs each switch through the activity's fragment manager, so the pages are managed by the
 * activity. switchFragment hides the current page, shows an already added target or adds a new
 * one, then commits.
 */
package com.zennolio.mylibrary.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennolio.mylibrary.R;
import com.zennolio.mylibrary.View.SegmentView;

public abstract class BaseSegmentFragment extends BaseFragment implements SegmentView.OnCheckedChangeListener {
    private SegmentView segment;
    private BaseFragment[] fragments;
    private BaseFragment currFragment;

    protected abstract String[] getSegmentTitle();

    protected abstract BaseFragment[] getSegmentFragments();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Root = inflater.inflate(R.layout.segment_test, null, false);
        segment = (SegmentView) Root.findViewById(R.id.segment_view);
        fragments = getSegmentFragments();
        segment.setSegmentTitles(getSegmentTitle());
        // 设置切换响应
        segment.setOnCheckedChangeListener(this);
        ViewInject();
        return Root;
    }

    public void switchFragment(int targetIndex) {
        // No bounds check; the index comes from the segment view's checked position.
        BaseFragment targetFragment = fragments[targetIndex];
        // 获取事务
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // 切换
        if (!targetFragment.equals(currFragment)) {
            // Null on the first switch, so nothing is hidden then.
            if (currFragment != null) {
                currFragment.Exit();
                // 隐藏
                transaction.hide(currFragment);
            }

            // Pages are added only once; later switches only show and hide them, keeping their
            // state.
            if (targetFragment.isAdded()) {
                transaction.show(targetFragment);
            } else {
                // 显示
                transaction.add(R.id.segment_content, targetFragment);
            }

            currFragment = targetFragment;
            // Entey runs before the commit below is applied.
            currFragment.Entey();
            // 事务提交
            transaction.commit();
        }

    }

    public void OpenFragment(Fragment fragment) {
        // Adds on top of the current page in segment_content and records the step on the back
        // stack.
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.segment_content, fragment).addToBackStack(null).commit();
    }

    @Override
    public void onCheckedChanged(int currIndex) {
        switchFragment(currIndex);
    }
}
