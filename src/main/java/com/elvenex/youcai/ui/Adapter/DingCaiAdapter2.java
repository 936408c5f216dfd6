/*
 * Lists products with a quantity stepper per row. The add and minus buttons are bound by name to
 * Add and Minus. These change the product's SelectCount in place, update the row and post the
 * product plus UpdateNotify1 and UpdateNotify3 on the default EventBus. This adapter itself
 * redraws on UpdateNotify2 after RegisterEvent. Tapping a product image opens its detail fragment.
 * The popup lives in a static field and is built once; ClearData drops it.
 */
package com.elvenex.youcai.ui.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvenex.youcai.Entity.Event.UpdateNotify1;
import com.elvenex.youcai.Entity.Event.UpdateNotify2;
import com.elvenex.youcai.Entity.Event.UpdateNotify3;
import com.elvenex.youcai.Entity.ProductInfo;
import com.elvenex.youcai.IInterface.RegisterEvent;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.R;
import com.elvenex.youcai.common.Util;
import com.elvenex.youcai.ui.Fragment.ProductdetailsFragment;
import com.elvenex.youcai.ui.activity.MainActivity;
import com.elvenex.youcai.ui.view.Popup.ClearPopup;
import com.elvenex.youcai.ui.view.Popup.PopupListener;
import com.elvenex.youcai.ui.view.dingcaiControl;
import com.zennolio.mylibrary.Adapter.BaseViewHolder;
import com.zennolio.mylibrary.Adapter.ListAdapter;
import com.zennolio.mylibrary.Annotation.ViewInject;
import com.zennolio.mylibrary.Mananger.ImageManager;
import com.zennolio.mylibrary.Utils.ViewUtils;
import com.ypy.eventbus.EventBus;

import java.util.List;

@SuppressWarnings("rawtypes")
public class DingCaiAdapter2 extends ListAdapter<DingCaiAdapter2.ViewHolder, ProductInfo> implements
        RegisterEvent {

	
	/**
	 * The flag is stored in a static field, so the most recently built adapter's value holds for
	 * every instance.
	 */
	public DingCaiAdapter2(Context context, ListView list, List<ProductInfo> data, boolean isoneKeyDingCai) {
		super(context, list, data);
		isOneKeyDingCai = isoneKeyDingCai;
	}

	public void onEventMainThread(UpdateNotify2 product) {
		notifyDataSetChanged();
	}

	public static class ViewHolder extends BaseViewHolder<ProductInfo> {
		@ViewInject(id = R.id.dingcai_listview2_item_name)
		TextView Name;

		@ViewInject(id = R.id.dingcai_listview2_item_desrciption)
		TextView desrciption;

		@ViewInject(id = R.id.dingcai_listview2_item_image)
		ImageView image;

		@ViewInject(id = R.id.dingcai_listview2_item_price)
		TextView Price;

		@ViewInject(id = R.id.dingcai_listview2_item_add, Click = "Add")
		ImageButton add;

		@ViewInject(id = R.id.dingcai_listview2_item_category_name)
		TextView categoryName;

		@ViewInject(id = R.id.dingcai_listview2_item_count)
		TextView count;

		@ViewInject(id = R.id.dingcai_listview2_item_minus, Click = "Minus")
		ImageButton minus;

		@ViewInject(id = R.id.dingcai_listview2_item_sale)
		View sale;

		@ViewInject(id = R.id.dingcai_listview2_item_new)
		TextView New;

		/**
		 * Set by fillData. Add and Minus act on it, so they change the product last bound to this
		 * row.
		 */
		ProductInfo mData;

		@Override
		protected void InitViewData(View view) {
		}

		public void Add() {
			// A sale product is limited to one. A further add resets SelectCount to 1 and shows
			// the popup in sale style at the count view, posting no events.
			if(mData.isSale() && mData.SelectCount >=1)
			{
				mData.SelectCount = 1;
				// The popup is built once from the first tapping row's context and then reused.
				// Its submit only dismisses it, and cancel does nothing.
				if (mPopup == null)
					mPopup = new ClearPopup(New.getContext(), new PopupListener() {

						@Override
						public void SubmitListener() {
							mPopup.dismiss();
						}

						@Override
						public void CancelListener() {

						}
					});
				mPopup.setSaleStyle();
				mPopup.ShowPopup(count);
			}
			else
			{
				mData.SelectCount += 1;
				count.setVisibility(View.VISIBLE);
				count.setText(new StringBuilder().append(mData.SelectCount).toString());
				minus.setVisibility(View.VISIBLE);
				SendMessage();
			}
		}
		
		/**
		 * Posts the changed product first, then the two refresh notices.
		 */
		void SendMessage()
		{
			EventBus.getDefault().post(mData);
			EventBus.getDefault().post(new UpdateNotify1());
			EventBus.getDefault().post(new UpdateNotify3());
		}

		/**
		 * The minus button is shown only while SelectCount is at least 1. Reaching 0 hides both
		 * the count and the minus button.
		 */
		public void Minus() {
			mData.SelectCount -= 1;
			if (mData.SelectCount == 0) {
				count.setVisibility(View.GONE);
				minus.setVisibility(View.GONE);
			} else {
				count.setVisibility(View.VISIBLE);
				count.setText(new StringBuilder().append(mData.SelectCount).toString());
			}
			SendMessage();
		}

		@Override
		public void fillData(final ProductInfo data) {

			// Only the product with CategoryIndex 0 shows the category header above it.
			if (data.CategoryIndex == 0) {
				ViewUtils.ShowView(categoryName);
				categoryName.setText(data.CategoryName);
			} else {
				ViewUtils.HideView(categoryName);
			}

			mData = data;
			if (data.SelectCount == 0) {
				count.setVisibility(View.GONE);
				minus.setVisibility(View.GONE);
			} else {
				count.setVisibility(View.VISIBLE);
				count.setText(new StringBuilder().append(data.SelectCount).toString());
				minus.setVisibility(View.VISIBLE);
			}
			ImageManager.DisplayImageView(HttpUtil.getImageURL(data.Image), image);
			desrciption.setText(data.Description);

			Name.setText(data.Name);
			
			Price.setText("¥" + data.ShopPirce);

			// The sale badge takes precedence, so the New badge shows only for non-sale products
			// whose IsNew is 1.
			if (data.isSale()) {
				ViewUtils.ShowView(sale);
				ViewUtils.HideView(New);
			} else {
				ViewUtils.HideView(sale);
				if (data.IsNew == 1) {
					ViewUtils.ShowView(New);
				} else {
					ViewUtils.HideView(New);
				}
			}
			
			image.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The detail page opens only when Util.isFastDoubleClick returns false.
					if(!Util.isFastDoubleClick())
					{
						ProductdetailsFragment fragment = new ProductdetailsFragment();
						Bundle bundle = new Bundle();
						bundle.putString("productId", new StringBuilder().append(data.ProductId).toString());
						bundle.putInt("hidecart",1);
						bundle.putInt("hidelike",1);
						// Cart and like are flagged hidden. IsCompany is 0 when
						// dingcaiControl.mType is 2, otherwise 1.
						if(dingcaiControl.mType == 2)
						{
							bundle.putInt("IsCompany",0);	
						}
						else
							bundle.putInt("IsCompany",1);	
						fragment.setArguments(bundle);
						
						MainActivity.Instance.OpenFragmentLeft(fragment);
					}
					
				}
			});
		}

		@Override
		public void loadImage(ProductInfo data) {
		}

	}
	
	static boolean isOneKeyDingCai = false;
	
	static ClearPopup mPopup;
	
	/**
	 * Dropping the static popup makes the next sale add build a new one with a current context.
	 */
	public static void ClearData()
	{
		if(mPopup!=null)
			mPopup = null;
	}

	@Override
	protected int getAdapterLayoutID() {
		return R.layout.dingcai_listview2_item;
	}

	@Override
	public void RegisterEvent() {
		EventBus.getDefault().register(this);
	}

	@Override
	public void UnRegisterEvent() {
		if (EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().unregister(this);
	}

	@Override
	public void ClickItem(ProductInfo data) {
	}
}
