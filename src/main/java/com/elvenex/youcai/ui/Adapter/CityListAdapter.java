/*
 * Binds each City to a row of the item_text layout by writing the city name into the row's one
 * text view. The class is abstract, so it is only used through a subclass.
 */
package com.elvenex.youcai.ui.Adapter;

import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.elvenex.youcai.Entity.City;
import com.elvenex.youcai.R;
import com.zennolio.mylibrary.Adapter.BaseViewHolder;
import com.zennolio.mylibrary.Adapter.ListAdapter;
import com.zennolio.mylibrary.Annotation.ViewInject;

import java.util.List;

public abstract class CityListAdapter extends ListAdapter<CityListAdapter.ViewHolder, City> {

    public CityListAdapter(Context context, ListView list, List<City> data) {
        super(context, list, data);
    }

    @Override
    protected Class getChildClass() {
        return CityListAdapter.class;
    }

    @Override
    protected int getAdapterLayoutID() {
        return R.layout.item_text;
    }

    public static class ViewHolder extends BaseViewHolder<City> {

        @ViewInject(id = R.id.text_item)
        TextView text;

        @Override
        public void loadImage(City data) {
        }

        @Override
        public void fillData(City data) {
            // Only the name is shown. loadImage is empty, so no image work happens for a row.
            text.setText(data.getCityName());
        }
    }
}
