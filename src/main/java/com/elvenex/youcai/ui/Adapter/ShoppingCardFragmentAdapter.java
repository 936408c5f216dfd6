/*
 * Shows cart goods as rows with image, name, store price, weight per unit, a selection checkbox,
 * and plus and minus buttons. Row actions change the bound item's SelectCount or selection flag
 * and post UpdateNotify1; a count that drops to zero posts DelectGood for the item instead of
 * removing it here. The adapter does not subscribe when constructed, so RegisterEvent must be
 * called first. After that, UpdateNotify2 refreshes the list every time and UpdateNotify3
 * refreshes it only while visible. Tapping a row's image opens a detail fragment chosen by the
 * product's type.
 */
package com.elvenex.youcai.ui.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvenex.youcai.Entity.Event.DelectGood;
import com.elvenex.youcai.Entity.Event.UpdateNotify1;
import com.elvenex.youcai.Entity.Event.UpdateNotify2;
import com.elvenex.youcai.Entity.Event.UpdateNotify3;
import com.elvenex.youcai.Entity.Manager.AddressManager;
import com.elvenex.youcai.Entity.SelectProduct;
import com.elvenex.youcai.Entity.ShopCardGood;
import com.elvenex.youcai.IInterface.RegisterEvent;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.R;
import com.elvenex.youcai.ui.Fragment.FamliyInfoFragment;
import com.elvenex.youcai.ui.Fragment.ProductdetailsFragment;
import com.elvenex.youcai.ui.activity.MainActivity;
import com.elvenex.youcai.ui.view.Popup.ClearPopup;
import com.elvenex.youcai.ui.view.Popup.PopupListener;
import com.zennolio.mylibrary.Adapter.BaseViewHolder;
import com.zennolio.mylibrary.Adapter.ListAdapter;
import com.zennolio.mylibrary.Annotation.ViewInject;
import com.zennolio.mylibrary.Mananger.ImageManager;
import com.ypy.eventbus.EventBus;

import java.util.List;

public class ShoppingCardFragmentAdapter extends
		ListAdapter<ShoppingCardFragmentAdapter.ViewHolder, ShopCardGood> implements RegisterEvent {

	public ShoppingCardFragmentAdapter(Context context, ListView lv,
			List<ShopCardGood> list) {
		super(context, lv, list);
		NonUseClickRoot();
		mListView = lv;
	}

	ListView mListView;

	public void onEventMainThread(UpdateNotify3 event) {
		if (mListView.getVisibility() == View.VISIBLE)
			notifyDataSetChanged();
	}

	@Override
	protected int getAdapterLayoutID() {
		return R.layout.shopping_card_fragment_listview_item;
	}

	@Override
	public void ClickItem(ShopCardGood data) {

	}

	/**
	 * Bound as SelectProduct although the adapter holds ShopCardGood items. Minus casts the item
	 * to ShopCardGood, so it relies on the item actually being one.
	 */
	public static class ViewHolder extends BaseViewHolder<SelectProduct> implements CompoundButton.OnCheckedChangeListener {
		/**
		 * Popup for this row, bound to the context of the row that created it.
		 */
		ClearPopup mPopup;

		@ViewInject(id = R.id.shopping_card_fragment_listview_item_image)
		ImageView image;
		@ViewInject(id = R.id.shopping_card_listview_item_name)
		TextView name;
		@ViewInject(id = R.id.shopping_card_fragment_listview_item_count)
		TextView count;
		@ViewInject(id = R.id.shopping_card_listview_item_price)
		TextView price;
		@ViewInject(Click = "Add", id = R.id.shopping_card_fragment_listview_item_add)
		ImageButton add;
		@ViewInject(Click = "Minus", id = R.id.shopping_card_fragment_listview_item_minus)
		ImageButton minus;
		@ViewInject(id = R.id.shopping_card_fragment_listview_item_check)
		CheckBox box;
		
		@ViewInject(id=R.id.shopping_card_listview_item_desrciption)
		TextView desrciption;

		SelectProduct mData;

		public void Add() {
			if (mData instanceof ShopCardGood) {
				if (((ShopCardGood) mData).isSale()) {
					// Sale goods stop at exactly one: a tap at count 1 only shows the sale popup
					// anchored on the name, while a tap at 0 still increments.
					if (mData.SelectCount == 1) {
						if (mPopup == null) {
							mPopup = new ClearPopup(name.getContext(),
									new PopupListener() {

										@Override
										public void SubmitListener() {
											mPopup.dismiss();
										}

										@Override
										public void CancelListener() {

										}
									});
						}
						mPopup.setSaleStyle();
						mPopup.ShowPopup(name);
						return;
					}
				}
			}

			mData.SelectCount++;
			count.setVisibility(View.VISIBLE);
			count.setText("" + mData.SelectCount);
			// A blank stateWeight falls back to the 份 unit. For example, Weigth 500 with
			// stateWeight 袋 shows 500g/袋, and with a blank stateWeight shows 500g/份.
			if (!"".equals(mData.stateWeight)) {
				desrciption.setText(mData.Weigth + "g/" + mData.stateWeight);
			} else {
				desrciption.setText(mData.Weigth + "g/份");
			}
			minus.setVisibility(View.VISIBLE);
			SendMessage();
		}

		void SendMessage() {
			EventBus.getDefault().post(new UpdateNotify1());
		}

		public void Minus() {
			mData.SelectCount--;
			if (mData.SelectCount == 0) {
				// At zero the row is left unchanged here, and the DelectGood handler decides what
				// happens to the item. UpdateNotify1 is still posted after it.
				EventBus.getDefault().post(new DelectGood((ShopCardGood) mData));
			} else {
				count.setVisibility(View.VISIBLE);
				count.setText("" + mData.SelectCount);
			}
			SendMessage();

		}

		@Override
		public void loadImage(SelectProduct data) {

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

			name.setText(data.Name);
			price.setText("￥" + data.StoreMoney);
			if (!"".equals(mData.stateWeight)) {
				desrciption.setText(mData.Weigth + "g/" + mData.stateWeight);
			} else {
				desrciption.setText(mData.Weigth + "g/份");
			}
			// The listener is detached while restoring the checkbox. Otherwise, rebinding a
			// recycled row would fire onCheckedChanged, post events, and could call Add on a
			// zero-count item.
			box.setOnCheckedChangeListener(null);
			box.setChecked(data.isSelect());
			box.setOnCheckedChangeListener(this);
			ImageManager.DisplayImageView(HttpUtil.getImageURL(data.Image),
					image);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// productType 0 opens FamliyInfoFragment with an int id and the current
					// address's store. Any other type opens ProductdetailsFragment with the id as
					// a string and the type passed as isaddbuttomshow.
					if (data.productType == 0) {
						FamliyInfoFragment fr = new FamliyInfoFragment();
						Bundle pBundle = new Bundle();
						pBundle.putInt("productId", data.ProductId);
						pBundle.putInt("storeId",
								AddressManager.Intance.getAddressValue().StoreId);
						pBundle.putString("Name", data.Name);
						fr.setArguments(pBundle);
						MainActivity.Instance.OpenFragmentLeft(fr);
					} else {						
						ProductdetailsFragment fr = new ProductdetailsFragment();
						Bundle pBundle = new Bundle();
						pBundle.putString("productId", data.ProductId + "");
						pBundle.putInt("isaddbuttomshow", data.productType);
						fr.setArguments(pBundle);
						MainActivity.Instance.OpenFragmentLeft(fr);
					}
				}
			});

		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			mData.setSelect(isChecked);
			// A zero-count item is bumped to one through Add, which posts UpdateNotify1 itself.
			// This happens on unchecking as well, since only the count is tested.
			if(mData.SelectCount == 0){
				Add();
			}else{
				SendMessage();
			}
		}
	}

	@Override
	public void RegisterEvent() {
		// Unlike ShoppingCardAdapter there is no isRegistered check, so each call must be paired
		// with one UnRegisterEvent.
		EventBus.getDefault().register(this);
	}

	@Override
	public void UnRegisterEvent() {
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(UpdateNotify2 event) {
		UpdateUI();
	}

	void UpdateUI() {
		notifyDataSetChanged();
	}
}
