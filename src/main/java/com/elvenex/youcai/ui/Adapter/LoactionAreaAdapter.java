/*
 * Lists the areas of one city in a ListView. Tapping an area writes the city name and the area
 * name into two TextViews owned by the caller and closes the popup window. The constructor stores
 * the city, both TextViews and the popup in static fields because the static ViewHolder cannot
 * reach the adapter instance. Every instance shares those fields, so the most recently constructed
 * adapter decides what any row's tap writes.
 */
package com.elvenex.youcai.ui.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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
public class LoactionAreaAdapter extends ListAdapter<LoactionAreaAdapter.ViewHolder, LocationArea> {

    static LocationPolouWindow locationPolouWindow;
    static String string;
    static TextView tv_city;
    static TextView save_tv;

    public LoactionAreaAdapter(Context mContext, ListView mListView, List<LocationArea> data, String city,
                               TextView tv_cit, TextView save_t, LocationPolouWindow locationPolo) {
        super(mContext, mListView, data);

        string = city;
        tv_city = tv_cit;
        save_tv = save_t;
        locationPolouWindow = locationPolo;
    }

    @Override
    protected int getAdapterLayoutID() {
        return R.layout.lv_area_item;
    }

    public static class ViewHolder extends BaseViewHolder<LocationArea> {

        @ViewInject(id = R.id.tv_areas)
        TextView tv_areas;

        @ViewInject(id = R.id.linear_area)
        View view;

        @Override
        public void loadImage(LocationArea data) {
        }

        @Override
        public void fillData(final LocationArea data) {
            Log.e("msg", "大哥你到底近来没有我靠。。" + data.getArea());
            tv_areas.setText(data.getArea());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Writes the static city, which is the one the latest constructor stored.
                    tv_city.setText(string);
                    save_tv.setText(data.getArea());
                    // With a null popup, the texts are still set and nothing is closed.
                    if (locationPolouWindow != null) {
                        locationPolouWindow.dismiss();
                    }
                }
            });

        }
    }

    @Override
    public void ClickItem(LocationArea data) {
    }


}
