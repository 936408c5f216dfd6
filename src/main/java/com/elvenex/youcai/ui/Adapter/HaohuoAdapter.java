/*
 * Lists SelectProduct items with plus and minus buttons and a tappable image that opens
 * ProductdetailsFragment. Each count change edits the item in place and posts both the item itself
 * and a new UpdateNotify3 on EventBus, so listeners such as GoodlackAdapter can react. The adapter
 * refreshes its rows on UpdateNotify2 once RegisterEvent has been called. ClickItem is empty, so
 * details open only from the image.
 */
package com.elvenex.youcai.ui.Adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvenex.youcai.Entity.Event.UpdateNotify2;
import com.elvenex.youcai.Entity.Event.UpdateNotify3;
import com.elvenex.youcai.Entity.SelectProduct;
import com.elvenex.youcai.IInterface.RegisterEvent;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.R;
import com.elvenex.youcai.ui.Fragment.ProductdetailsFragment;
import com.elvenex.youcai.ui.activity.MainActivity;
import com.zennolio.mylibrary.Adapter.BaseViewHolder;
import com.zennolio.mylibrary.Adapter.ListAdapter;
import com.zennolio.mylibrary.Annotation.ViewInject;
import com.zennolio.mylibrary.Mananger.ImageManager;
import com.ypy.eventbus.EventBus;

import java.util.List;

public class HaohuoAdapter extends ListAdapter<HaohuoAdapter.ViewHolder, SelectProduct> implements RegisterEvent {

	public HaohuoAdapter(Context context, ListView parent, List<SelectProduct> data) {
		super(context, parent, data);
	}

	@Override
	public void ClickItem(SelectProduct data) {

	}

	@Override
	protected int getAdapterLayoutID() {
		return R.layout.haohuo_listview_item;
	}

	static public class ViewHolder extends BaseViewHolder<SelectProduct> {

		@ViewInject(id = R.id.haohuo_listview_item_count)
		TextView count;
		@ViewInject(id = R.id.haohuo_listview_item_name)
		TextView Name;
		@ViewInject(id = R.id.haohuo_listview_item_price)
		TextView Price;
		@ViewInject(id = R.id.haohuo_listview_item_original_price)
		TextView OriginalPrice;
		@ViewInject(id = R.id.haohuo_listview_item_image)
		ImageView image;
		@ViewInject(Click = "Minus", id = R.id.haohuo_listview_item_minus)
		ImageButton minus;
		@ViewInject(Click = "Add", id = R.id.haohuo_listview_item_add)
		ImageButton add;
		@ViewInject(id = R.id.haohuo_listview_item_desrciption)
		TextView desrciption;
		@ViewInject(id = R.id.haohuo_listview_item_new)
		TextView New;
		@ViewInject(id = R.id.haohuo_listview_item_salecount)
		TextView SaleCount;
		SelectProduct mData;

		@Override
		protected void InitViewData(View view) {
			// These flags depend on no item, so they are set with the view rather than per fill;
			// setFlags replaces the whole set, so anti-aliasing is listed along with
			// strike-through.
			OriginalPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
		}

		public void Add() {
			mData.SelectCount++;
			count.setVisibility(View.VISIBLE);
			count.setText(mData.SelectCount + "");
			minus.setVisibility(View.VISIBLE);
			SendMessage();
		}

		void SendMessage() {
			// The changed SelectProduct goes out first, then the UpdateNotify3 that makes a
			// visible GoodlackAdapter list refresh.
			EventBus.getDefault().post(mData);
			EventBus.getDefault().post(new UpdateNotify3());
		}

		public void Minus() {
			mData.SelectCount--;
			// Reaching 0 hides the count and minus button, and fillData applies the same rule, so
			// these buttons keep the count at 0 or above.
			if (mData.SelectCount == 0) {
				count.setVisibility(View.GONE);
				minus.setVisibility(View.GONE);
			} else {
				count.setVisibility(View.VISIBLE);
				count.setText(mData.SelectCount + "");
			}
			SendMessage();
		}

		@Override
		public void fillData(final SelectProduct data) {
			mData = data;
			if (data.SelectCount == 0) {
				count.setVisibility(View.GONE);
				minus.setVisibility(View.GONE);
			} else {
				count.setVisibility(View.VISIBLE);
				count.setText(data.SelectCount + "");
				minus.setVisibility(View.VISIBLE);
			}
			ImageManager.DisplayImageView(HttpUtil.getImageURL(data.Image), image);
			desrciption.setText(data.Description);
			Name.setText(data.Name);
			Price.setText(data.ShopPirce + "");
			OriginalPrice.setText(data.MarketPrice + "");
			// %d needs SaleCount to be an integer type; a count of 12 gives "已售12份".
			String info = String.format("已售%d份", data.SaleCount);
			SaleCount.setText(info);

			// The listener is replaced on every fill, so a reused holder opens the item it now
			// shows, with its id passed as a string and isaddbuttomshow set to 1.
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ProductdetailsFragment productdetailsFragment = new ProductdetailsFragment();
					Bundle data1 = new Bundle();
					data1.putString("productId", data.ProductId + "");
					data1.putInt("isaddbuttomshow",1);
					productdetailsFragment.setArguments(data1);
					MainActivity.Instance.OpenFragmentLeft(productdetailsFragment);
				}
			});
		}

		@Override
		public void loadImage(SelectProduct data) {
		}
	}

	@Override
	public void RegisterEvent() {
		EventBus.getDefault().register(this);
	}

	public void onEventMainThread(UpdateNotify2 event) {
		notifyDataSetChanged();
	}

	@Override
	public void UnRegisterEvent() {
		// Checking first lets this be called when the adapter was never registered or has already
		// been unregistered.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}
}
