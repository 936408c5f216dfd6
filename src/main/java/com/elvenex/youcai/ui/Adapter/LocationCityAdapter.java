/*
 * Drives the city column of a two-column location picker. Tapping a city row turns it gray, resets
 * the previously tapped row to white, and sets a new LoactionAreaAdapter holding that city's areas
 * on the area ListView. The city list and the list of area lists are parallel: index i of one
 * matches index i of the other. All state sits in static fields set by the constructor, so the
 * static ViewHolder can reach it and every instance shares it.
 */
package com.elvenex.youcai.ui.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvenex.youcai.Entity.LocationArea;
import com.elvenex.youcai.R;
import com.elvenex.youcai.ui.view.LocationPolouWindow;
import com.zennolio.mylibrary.Adapter.BaseViewHolder;
import com.zennolio.mylibrary.Adapter.ListAdapter;
import com.zennolio.mylibrary.Annotation.ViewInject;

import java.util.List;

/**
 * 地址的适配器
 */
public class LocationCityAdapter extends ListAdapter<LocationCityAdapter.ViewHolder, LocationArea> {
    static List<LocationArea> data;
    static Context context;
    static List<List<LocationArea>> list_area;
    static ListView lv_area;
    static TextView tv_city;
    static TextView save_tv;
    static LocationPolouWindow locationPolouWindow;
    /**
     * The city row currently highlighted; null until the first tap. Because it is static, it can
     * still point at a row from an earlier adapter.
     */
    static View mCurrentView;

    public LocationCityAdapter(Context mContext, ListView mListView, List<LocationArea> data2, List<List<LocationArea>> data, ListView lv_areas, TextView t_city, TextView s, LocationPolouWindow locationPo) {
        super(mContext, mListView, data2);
        LocationCityAdapter.data = data2;
        context = mContext;
        list_area = data;
        lv_area = lv_areas;
        tv_city = t_city;
        save_tv = s;
        locationPolouWindow = locationPo;
    }

    @Override
    protected int getAdapterLayoutID() {
        return R.layout.lv_city_item;
    }

    public static class ViewHolder extends BaseViewHolder<LocationArea> {

        @ViewInject(id = R.id.lv_city_tv)
        TextView lv_city_tv;

        @ViewInject(id = R.id.root)
        View view;

        @Override
        public void loadImage(LocationArea data) {
        }

        @Override
        @SuppressLint("NewApi")
        public void fillData(final LocationArea data) {
            Log.e("data", data.getCity() + "");
            lv_city_tv.setText(data.getCity());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The old highlight is reset before the new row is highlighted, so only one
                    // city row is gray; tapping the same row again resets it and grays it again.
                    if (mCurrentView != null) {
                        mCurrentView.setBackgroundColor(context.getResources().getColor(R.color.white));
                    }
                    Toast.makeText(context, "uuuu", Toast.LENGTH_SHORT).show();
                    view.setBackgroundColor(context.getResources().getColor(R.color.gray_bg));
                    mCurrentView = view;
                    Log.e("msg", "嘿嘿嘿1");
                    // indexOf finds the tapped city in the city list by equals, and that index
                    // selects its areas in list_area; a city not in the list gives -1, and get
                    // throws. A fresh area adapter is built on each tap, which also overwrites its
                    // shared static fields with this city.
                    LoactionAreaAdapter areaAdapter = new LoactionAreaAdapter(context, lv_area, list_area.get(LocationCityAdapter.data.indexOf(data)), data.getCity(), tv_city, save_tv, locationPolouWindow);
                    lv_area.setAdapter(areaAdapter);
                }
            });
        }
    }

    @Override
    public void ClickItem(LocationArea data) {
    }
}
