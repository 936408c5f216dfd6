/*
 * Sample page identical to the first test page except that it writes "Test2" into the segment_test
 * TextView.
 */
package com.zennolio.mylibrary.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennolio.mylibrary.R;

public class TestBaseFragment2 extends BaseFragment {
    TextView text;

    @Override
    protected View CreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.text1, null, false);
    }

    @Override
    protected void setViewData() {
        // Looks the view up through getView(), which is null before onCreateView returns.
        text = (TextView) getView().findViewById(R.id.segment_test);
        text.setText("Test2");
    }
}
