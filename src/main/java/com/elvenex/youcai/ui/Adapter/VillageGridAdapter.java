/*
 * Fills a grid of Village names from an inflated cell layout, and can cap how many cells show
 * through count. The cell whose position equals select gets the checked icon and the red style,
 * and every other cell gets the unchecked gray style. Both fields are public, so callers change
 * them and then refresh the adapter.
 */
package com.elvenex.youcai.ui.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvenex.youcai.Entity.Village;
import com.elvenex.youcai.R;

import java.util.List;

public class VillageGridAdapter extends BaseAdapter {

	private Context context;
	private List<Village> data;
	/**
	 * Position of the highlighted cell, and -1 highlights none.
	 */
	public int select = -1;
	/**
	 * A value of -1 shows every village. Any other value caps the count at the list size, so a
	 * count of 6 shows 6 of 10 villages but only 4 of 4.
	 */
	public int count = -1;
	
	public VillageGridAdapter(List<Village> data,Context context) {
		this.data = data;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		if (count == -1) {
			return data.size();
		} else {
			if (count > data.size()) {
				return data.size();
			}
			return count;
		}
		
	}

	@Override
	public Object getItem(int position) {
		return data;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder holder = null;
		// A null v means no recycled view exists. The cell is inflated and its holder is stored as
		// the tag, and later calls read the holder back from the tag.
		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.item_city, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) v.findViewById(R.id.name_city_item);
			holder.check = (ImageView) v.findViewById(R.id.check_city_item);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		
		Village city = data.get(position);
		holder.name.setText(city.getName());

		// Both branches set the icon, background and text color, so a recycled cell never keeps
		// the previous cell's selected style.
		if (select == position) {
			holder.check.setImageResource(R.drawable.check);
			holder.name.setBackgroundResource(R.drawable.red_rect);
			holder.name.setTextColor(context.getResources().getColor(R.color.white));
		} else {
			holder.check.setImageResource(R.drawable.uncheck);
			holder.name.setBackgroundResource(R.drawable.gray_rect);
			holder.name.setTextColor(context.getResources().getColor(R.color.black_text));
		}
		
		return v;
	}
	
	private class ViewHolder {
		ImageView check;
		TextView name;
	}

}
