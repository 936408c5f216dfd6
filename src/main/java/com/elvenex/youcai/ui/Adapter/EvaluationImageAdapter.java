/*
 * Shows bitmaps as grid cells: getCount and getItem read the list given to the constructor or to
 * setData, and getView inflates a cell only when the list view offers no recycled one, then puts
 * the bitmap for that position into it.
 */
package com.elvenex.youcai.ui.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elvenex.youcai.R;

import java.util.List;

/**
 * Grid of the photos added to an order review, one thumbnail per bitmap.
 */
public class EvaluationImageAdapter extends BaseAdapter {

	private Context context;
	private List<Bitmap> data;

	public EvaluationImageAdapter(Context context, List<Bitmap> data) {
		this.context = context;
		this.data = data;
	}

	/**
	 * Keeps the caller's list reference, so the caller's later changes show after the next
	 * refresh; a null list shows no cells.
	 */
	public void setData(List<Bitmap> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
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
		// A recycled cell already holds the inflated layout, so only its bitmap is replaced.
		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.item_evaluation_image, parent, false);
		}
		((ImageView) v.findViewById(R.id.item_evaluation_image)).setImageBitmap(data.get(position));
		return v;
	}
}
