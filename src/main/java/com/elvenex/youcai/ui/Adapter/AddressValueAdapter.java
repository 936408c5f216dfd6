/*
 * Shows the user's addresses and runs the row buttons' server calls. getView hands each holder its
 * adapter, fillData binds the row's address, and each button's ViewInject Click value names a
 * holder method, SetDefault or Delete, which starts a task and on success refreshes the list
 * through that adapter. Which address counts as default comes from the static AddressValue.checkid
 * and aliascheckid, not from the row's own data.
 */
package com.elvenex.youcai.ui.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvenex.youcai.Entity.AddressValue;
import com.elvenex.youcai.Entity.UserManager;
import com.elvenex.youcai.Net.task.DropAddressTask;
import com.elvenex.youcai.Net.task.SetDefaulTask;
import com.elvenex.youcai.R;
import com.elvenex.youcai.ui.activity.MainActivity;
import com.zennolio.mylibrary.Adapter.BaseViewHolder;
import com.zennolio.mylibrary.Adapter.ListAdapter;
import com.zennolio.mylibrary.Annotation.ViewInject;
import com.ypy.eventbus.EventBus;

import java.util.List;

/**
 * The user's addresses. Each row marks the default address (personal and company each have one)
 * and has buttons to make it the default and to delete it.
 */
public class AddressValueAdapter extends ListAdapter<AddressValueAdapter.ViewHolder, AddressValue> {

	public AddressValueAdapter(Context context, ListView list, List<AddressValue> data) {
		super(context, list, data);
	}

	@Override
	protected Class getChildClass() {
		return AddressValueAdapter.class;
	}

	@Override
	protected int getAdapterLayoutID() {
		return R.layout.item_address_value;
	}

	@Override
	public void ClickItem(AddressValue data) {
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// super.getView builds or reuses the row; the holder in its tag then gets this adapter on
		// every call, so SetDefault and Delete can refresh the list through it.
		View view = super.getView(position, convertView, parent);
		((ViewHolder) view.getTag()).mAdapter = this;
		return view;
	}

	public static class ViewHolder extends BaseViewHolder<AddressValue> {

		@ViewInject(id = R.id.item_address_value_name)
		TextView name;

		@ViewInject(id = R.id.item_address_value_phone)
		TextView phone;

		@ViewInject(id = R.id.item_address_value_alias)
		TextView alias;

		@ViewInject(id = R.id.item_address_value_address)
		TextView address;

		@ViewInject(id = R.id.item_address_value_default)
		ImageView defaultMark;

		@ViewInject(Click = "SetDefault", id = R.id.item_address_value_set_default)
		Button setDefault;

		@ViewInject(Click = "Delete", id = R.id.item_address_value_delete)
		Button delete;

		AddressValue mData;
		AddressValueAdapter mAdapter;

		@Override
		public void fillData(AddressValue data) {
			// Kept so the buttons act on the address currently bound to this recycled row.
			mData = data;
			name.setText(data.name);
			phone.setText(data.phone);
			address.setText(data.detailedaddress);
			// The alias shows only for company addresses (isCompany 1) and is cleared otherwise,
			// so a recycled row drops an earlier alias.
			alias.setText(data.isCompany == 1 && data.Alias != null ? data.Alias : "");
			// A personal address (isCompany 0) is compared with checkid and any other with
			// aliascheckid; for example a personal address with id 7 gets the check mark when
			// checkid is 7.
			boolean isDefault = data.id == (data.isCompany == 0 ? AddressValue.checkid : AddressValue.aliascheckid);
			defaultMark.setImageResource(isDefault ? R.drawable.check : R.drawable.uncheck);
		}

		/**
		 * On success the task has stored the new default id; the address is posted so the screens
		 * that show the default address load it again.
		 */
		public void SetDefault() {
			// Copied to a final local so the callback refers to the clicked address even if the
			// holder is rebound before the reply.
			final AddressValue data = mData;
			new SetDefaulTask(data.id, UserManager.getUserInfo().uid, data.isCompany) {
				@Override
				public void success(String result) {
					mAdapter.notifyDataSetChanged();
					EventBus.getDefault().post(data);
				}

				@Override
				public void fail() {
					// Needs MainActivity.Instance to be set when the reply arrives.
					MainActivity.Instance.showTopMsg("设置默认地址失败");
				}
			}.exeRequest();
		}

		public void Delete() {
			final AddressValue data = mData;
			new DropAddressTask(data.id, UserManager.getUserInfo().uid) {
				@Override
				public void success(String result) {
					// Removes this exact address from the adapter's data so the row disappears
					// after the redraw.
					mAdapter.getDatas().remove(data);
					mAdapter.notifyDataSetChanged();
				}

				@Override
				public void fail() {
					MainActivity.Instance.showTopMsg("删除地址失败");
				}
			}.exeRequest();
		}

		@Override
		public void loadImage(AddressValue data) {
		}
	}
}
