/*
 * Backs a grid of a city's areas from a list of Country objects. Cells reuse convertView with a
 * ViewHolder tag, and getView styles each cell from select and the area's isExists flag, so
 * changing select shows only after the grid redraws.
 */
package com.elvenex.youcai.ui.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvenex.youcai.Entity.Country;
import com.elvenex.youcai.R;

import java.util.List;

/**
 * Grid adapter for the areas of a city that highlights the selected position and greys out areas
 * that are not served.
 */
public class CityGridAdapter extends BaseAdapter {

	private Context context;
	private List<Country> data;
	/**
	 * Position drawn as selected; callers read the area at this position right after construction,
	 * so it starts at the first one.
	 */
	public int select = 0;

	public CityGridAdapter(List<Country> data, Context context) {
		this.data = data;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The list is null after a failed load, which shows an empty grid.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		// A new view is inflated only when none is offered for reuse; otherwise its stored holder
		// saves the findViewById calls.
		ViewHolder holder = null;
		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.item_city, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) v.findViewById(R.id.name_city_item);
			holder.check = (ImageView) v.findViewById(R.id.check_city_item);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		Country country = data.get(position);
		holder.name.setText(country.getName());

		// Every branch sets the image, background and text colour, since a recycled cell may still
		// carry another position's selected or unselected style.
		if (select == position) {
			holder.check.setImageResource(R.drawable.check);
			holder.name.setBackgroundResource(R.drawable.red_rect);
			holder.name.setTextColor(context.getResources().getColor(R.color.white));
		} else {
			holder.check.setImageResource(R.drawable.uncheck);
			holder.name.setBackgroundResource(R.drawable.gray_rect);
			// An unselected area is black when isExists is true and gray otherwise; the selected
			// one is always white on red.
			holder.name.setTextColor(context.getResources().getColor(
					country.isExists() ? R.color.black_text : R.color.gray_text));
		}

		return v;
	}

	private class ViewHolder {
		ImageView check;
		TextView name;
	}

}
