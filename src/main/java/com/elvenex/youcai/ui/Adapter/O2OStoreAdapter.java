/*
 * Lists pickup points through the library ListAdapter, which builds rows from item_o2o_store and
 * fills them through ViewHolder.fillData. ClickItem records the tapped point in mO2OAddress and
 * redraws, getView then marks each row by comparing its Id with that choice, and
 * SumbitToAddressManager passes the choice on when it is called.
 */
package com.elvenex.youcai.ui.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvenex.youcai.Entity.Manager.ReceverAddressManager;
import com.elvenex.youcai.Entity.O2OAddress;
import com.elvenex.youcai.R;
import com.zennolio.mylibrary.Adapter.BaseViewHolder;
import com.zennolio.mylibrary.Adapter.ListAdapter;
import com.zennolio.mylibrary.Annotation.ViewInject;

import java.util.List;

/**
 * O2O pickup points; a tap makes the row the current choice (mO2OAddress), which is marked by Id.
 */
public class O2OStoreAdapter extends ListAdapter<O2OStoreAdapter.ViewHolder, O2OAddress> {

	/**
	 * Public so the screen can read the choice; it starts as the point given to the constructor
	 * and may be null.
	 */
	public O2OAddress mO2OAddress;

	public O2OStoreAdapter(Context context, ListView list, List<O2OAddress> data, O2OAddress select) {
		super(context, list, data);
		mO2OAddress = select;
	}

	@Override
	protected Class getChildClass() {
		return O2OStoreAdapter.class;
	}

	@Override
	protected int getAdapterLayoutID() {
		return R.layout.item_o2o_store;
	}

	@Override
	public void ClickItem(O2OAddress data) {
		mO2OAddress = data;
		notifyDataSetChanged();
	}

	/**
	 * Stores the current choice as the pickup point of the selected delivery option; nothing is
	 * stored while no point has been chosen.
	 */
	public void SumbitToAddressManager() {
		if (mO2OAddress != null)
			ReceverAddressManager.setSelectO2OAddress(mO2OAddress);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// Matched by Id rather than by reference, so a choice passed in from elsewhere still marks
		// its row; with no choice every row shows unchecked. Example: a choice with Id 7 checks
		// only the row whose item Id is 7.
		boolean selected = mO2OAddress != null && mO2OAddress.Id == getItem(position).Id;
		((ViewHolder) view.getTag()).check.setImageResource(selected ? R.drawable.check : R.drawable.uncheck);
		return view;
	}

	public static class ViewHolder extends BaseViewHolder<O2OAddress> {

		@ViewInject(id = R.id.item_o2o_store_name)
		TextView name;

		@ViewInject(id = R.id.item_o2o_store_mobile)
		TextView mobile;

		@ViewInject(id = R.id.item_o2o_store_check)
		ImageView check;

		@Override
		public void fillData(O2OAddress data) {
			name.setText(data.Name);
			mobile.setText(data.Mobile);
		}

		/**
		 * The rows show no images, so there is nothing to load.
		 */
		@Override
		public void loadImage(O2OAddress data) {
		}
	}
}
