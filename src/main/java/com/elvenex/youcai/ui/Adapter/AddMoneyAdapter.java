/*
 * Lists recharge amounts and tracks one selection: ClickItem stores the tapped amount and redraws
 * the list, and getView sets each row's check image by comparing its amount with the stored one,
 * so only the selected row is checked.
 */
package com.elvenex.youcai.ui.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvenex.youcai.R;
import com.zennolio.mylibrary.Adapter.BaseViewHolder;
import com.zennolio.mylibrary.Adapter.ListAdapter;
import com.zennolio.mylibrary.Annotation.ViewInject;

import java.util.List;

/**
 * Recharge amounts ("50", "100", ...); a tap selects one and the selected row shows the check mark.
 */
public class AddMoneyAdapter extends ListAdapter<AddMoneyAdapter.ViewHolder, String> {

	/**
	 * Null until the first tap; holds the amount string as it appears in the data list.
	 */
	private String mSelect;

	public AddMoneyAdapter(Context context, ListView list, List<String> data) {
		super(context, list, data);
	}

	@Override
	protected Class getChildClass() {
		return AddMoneyAdapter.class;
	}

	@Override
	protected int getAdapterLayoutID() {
		return R.layout.item_add_money;
	}

	@Override
	public void ClickItem(String data) {
		mSelect = data;
		notifyDataSetChanged();
	}

	/**
	 * The selected amount, or 0 while none is selected.
	 */
	public int getDenomination() {
		// The amount strings must be plain integers: "50" parses to 50, while "50.5" would throw
		// NumberFormatException.
		return mSelect == null ? 0 : Integer.parseInt(mSelect);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Relies on the base adapter keeping the ViewHolder as the view's tag.
		View view = super.getView(position, convertView, parent);
		((ViewHolder) view.getTag()).check.setImageResource(
				getItem(position).equals(mSelect) ? R.drawable.check : R.drawable.uncheck);
		return view;
	}

	public static class ViewHolder extends BaseViewHolder<String> {

		@ViewInject(id = R.id.item_add_money_text)
		TextView text;

		@ViewInject(id = R.id.item_add_money_check)
		ImageView check;

		@Override
		public void fillData(String data) {
			// Amount 50 is shown as "50元".
			text.setText(data + "元");
		}

		@Override
		public void loadImage(String data) {
		}
	}
}
