/*
 * Sample ListAdapter whose items are String arrays: element 0 is shown as the row text and element
 * 1 is the image path given to showImage. Rows use the listview_cell layout and item taps do
 * nothing.
 */
package com.zennolio.mylibrary.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolio.mylibrary.R;

import java.util.List;

public class TestRefreshAdapter extends ListAdapter<TestRefreshAdapter.ViewHolder,String[]>
{
    public TestRefreshAdapter(Context context, ListView list, List data)
    {
        super(context, list, data);
    }

    @Override
    public void ClickItem(String[] e)
    {

    }


    /**
     * Static with an implicit no-arg constructor, which ListAdapter needs to create it by
     * reflection.
     */
    public static class ViewHolder extends BaseViewHolder<String[]>
    {
        private ImageView image;
        private TextView text;

        @Override
        public void InitView(View view)
        {
            // Calls super first so the tag, LayoutInject and InitViewData run before the two views
            // are looked up.
            super.InitView(view);
            image = (ImageView) view.findViewById(R.id.cell_image);
            text = (TextView) view.findViewById(R.id.cell_text);
        }

        @Override
        public void fillData(String[] data)
        {
            text.setText(data[0]);
        }

        @Override
        public void loadImage(String[] data)
        {
            showImage(image, data[1]);
        }
    }



    @Override
    protected int getAdapterLayoutID()
    {
        return R.layout.listview_cell;
    }
}
