/*
 * Plain fragment that inflates the image layout and, in setViewData, sets the root background to
 * the location drawable.
 */
package com.zennolio.mylibrary.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennolio.mylibrary.R;

public class LocationFragment extends BaseFragment {
    @Override
    protected void setViewData() {
        Root.setBackgroundResource(R.drawable.location);
    }

    @Override
    protected View CreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.image_layout, null, false);
    }

}
