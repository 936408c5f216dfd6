/*
 * Shows points records in a ListView through the library ListAdapter base, which gets its row
 * layout id from getAdapterLayoutID and fills rows through the ViewHolder, whose fields are tied
 * to views by ViewInject ids. Each row shows the record's time and description and is coloured by
 * its action code.
 */
package com.elvenex.youcai.ui.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvenex.youcai.Entity.Integral;
import com.elvenex.youcai.R;
import com.zennolio.mylibrary.Adapter.BaseViewHolder;
import com.zennolio.mylibrary.Adapter.ListAdapter;
import com.zennolio.mylibrary.Annotation.ViewInject;

import java.util.List;

/**
 * 积分记录
 */
public class IntegralAdapter extends ListAdapter<IntegralAdapter.ViewHolder, Integral> {
    public IntegralAdapter(Context mContext, ListView mListView, List<Integral> data) {
        super(mContext, mListView, data);
    }

    @Override
    protected int getAdapterLayoutID() {
        return R.layout.integral_item;
    }

    public static class ViewHolder extends BaseViewHolder<Integral> {
        @ViewInject(id = R.id.integral_item_time)
        TextView time;
        @ViewInject(id = R.id.integral_item_desrciption)
        TextView desrciption;
        @ViewInject(id = R.id.integral_content)
        View content;
        @ViewInject(id = R.id.integral_item_circle_bg)
        View circle;

        /**
         * Points rows have no image, so there is nothing to load.
         */
        @Override
        public void loadImage(Integral data) {

        }

        @Override
        public void fillData(Integral data) {
            time.setText(data.Time);
            desrciption.setText(data.Desrciption);
            // Action 1 gets the pink circle and points background; every other action value,
            // including unknown codes, gets the yellow circle and yellow rounded background.
            if (data.getAction() == 1) {
                circle.setBackgroundResource(R.drawable.circle_pink);
                content.setBackgroundResource(R.drawable.userinterjifen);
            } else {
                circle.setBackgroundResource(R.drawable.circle_yellow);
                content.setBackgroundResource(R.drawable.rect_yellow_corner_3dp);
            }
        }
    }

    /**
     * Tapping a points record does nothing.
     */
    @Override
    public void ClickItem(Integral data) {

    }
}
