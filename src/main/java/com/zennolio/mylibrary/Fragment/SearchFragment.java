/*
 * Fragment that shows the image layout with no further setup. ShowToast shows a short fixed test
 * message on the host activity.
 */
package com.zennolio.mylibrary.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.zennolio.mylibrary.R;

public class SearchFragment extends BaseFragment {
    Button btn;

    @Override
    protected void setViewData() {
    }

    @Override
    protected View CreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.image_layout, null, false);
    }

    public void ShowToast(){
        Toast.makeText(getActivity(), "点击了测试", Toast.LENGTH_SHORT).show();
    }
}
