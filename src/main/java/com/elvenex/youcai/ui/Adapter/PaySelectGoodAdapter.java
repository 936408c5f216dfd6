/*
 * Shows the goods chosen for payment as list rows and lets each row change its selected count,
 * keeping other listeners in step through EventBus. Each ViewHolder edits its SelectProduct's
 * SelectCount in place on add, minus or check, then posts the shared static UpdateNotify1.
 * Reaching zero also releases the cart lock and posts RemoveGood. The adapter repaints on
 * UpdateNotify2 always, and on UpdateNotify3 only while its list is visible. RegisterEvent and
 * UnRegisterEvent form a pair, and the second also clears the shared event object.
 */
package com.elvenex.youcai.ui.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvenex.youcai.Entity.Event.RemoveGood;
import com.elvenex.youcai.Entity.Event.UpdateNotify1;
import com.elvenex.youcai.Entity.Event.UpdateNotify2;
import com.elvenex.youcai.Entity.Event.UpdateNotify3;
import com.elvenex.youcai.Entity.ProductInfo;
import com.elvenex.youcai.Entity.SelectProduct;
import com.elvenex.youcai.Entity.ShopCardGood;
import com.elvenex.youcai.Entity.ShoppingCardManager;
import com.elvenex.youcai.IInterface.RegisterEvent;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.R;
import com.elvenex.youcai.ui.view.Popup.ClearPopup;
import com.elvenex.youcai.ui.view.Popup.PopupListener;
import com.zennolio.mylibrary.Adapter.BaseViewHolder;
import com.zennolio.mylibrary.Adapter.ListAdapter;
import com.zennolio.mylibrary.Annotation.ViewInject;
import com.zennolio.mylibrary.Mananger.ImageManager;
import com.ypy.eventbus.EventBus;

import java.util.List;

public class PaySelectGoodAdapter extends ListAdapter<PaySelectGoodAdapter.ViewHolder, SelectProduct> implements RegisterEvent
{
	ListView mListView;

	public PaySelectGoodAdapter(Context context, ListView listView, List<SelectProduct> data)
	{
		super(context, listView, data);
		NonUseClickRoot();
		// Kept so the UpdateNotify3 handler can skip repaints while the list is hidden.
		this.mListView = listView;
		// The field is static, so every ViewHolder posts this same instance, and each new adapter
		// replaces it for all rows.
		UpdateUI = new UpdateNotify1();
	}

	@Override
	public void ClickItem(SelectProduct data)
	{

	}

	@Override
	protected int getAdapterLayoutID()
	{
		return R.layout.pay_select_good_item;
	}

	@Override
	public void RegisterEvent()
	{
		EventBus.getDefault().register(this);
	}

	@Override
	public void UnRegisterEvent()
	{
		EventBus.getDefault().unregister(this);
		// Clears the shared event object that every holder's SendMessage posts.
		UpdateUI = null;
	}

	/**
	 * EventBus runs onEventMainThread handlers on the main thread; this one refreshes all rows
	 * without any visibility check.
	 */
	public void onEventMainThread(UpdateNotify2 notify)
	{
		UpdateUI();
	}

	public void onEventMainThread(UpdateNotify3 notify)
	{
		if (mListView.getVisibility() == View.VISIBLE)
			this.notifyDataSetChanged();
	}
	
	static UpdateNotify1 UpdateUI;

	void UpdateUI()
	{
		this.notifyDataSetChanged();
	}

	public static class ViewHolder extends BaseViewHolder<SelectProduct> implements
			OnCheckedChangeListener
	{
		/**
		 * Popup for this row, bound to the context of the row that created it.
		 */
		ClearPopup mPopup;

		@ViewInject(id = R.id.shopping_card_fragment_listview_item_image)
		ImageView image;

		@ViewInject(id = R.id.shopping_card_listview_item_name)
		TextView name;

		@ViewInject(id = R.id.shopping_card_listview_item_price)
		TextView price;

		@ViewInject(id = R.id.shopping_card_fragment_listview_item_count)
		TextView count;

		@ViewInject(id = R.id.shopping_card_listview_item_desrciption)
		TextView desrciption;

		@ViewInject(Click = "Add", id = R.id.shopping_card_fragment_listview_item_add)
		ImageButton add;

		@ViewInject(Click = "Minus", id = R.id.shopping_card_fragment_listview_item_minus)
		ImageButton minus;

		SelectProduct mData;

		@Override
		public void fillData(SelectProduct data)
		{
			this.mData = data;
			// A zero count hides both the number and the minus button, so the row offers only the
			// add button.
			if (data.SelectCount == 0)
			{
				count.setVisibility(View.GONE);
				minus.setVisibility(View.GONE);
			} else
			{
				count.setVisibility(View.VISIBLE);
				count.setText(data.SelectCount + "");
				minus.setVisibility(View.VISIBLE);
			}
			// Example: Weigth 500 and stateWeight "box" shows "500g/box"; an empty stateWeight
			// uses the fixed suffix in the else branch instead.
			if (!"".equals(data.stateWeight))
			{
				desrciption.setText(data.Weigth + "g/" + data.stateWeight);
			} else
			{
				desrciption.setText(data.Weigth + "g/份");
			}
			name.setText(data.Name);
			price.setText("¥" + data.StoreMoney);
			ImageManager.DisplayImageView(HttpUtil.getImageURL(data.Image),
					image);
		}

		void SendMessage()
		{
			EventBus.getDefault().post(UpdateUI);
		}

		public void Minus()
		{
			// Example: count 1 drops to 0, the cart lock for ProductId is released and RemoveGood
			// is posted with that id; count 3 drops to 2 and only the shown number changes.
			this.mData.SelectCount--;
			if (mData.SelectCount == 0)
			{
				ShoppingCardManager.getManager().RemoveLockBuy(mData.ProductId);
				RemoveGood msg = new RemoveGood();
				msg.productID = this.mData.ProductId;
				EventBus.getDefault().post(msg);
			} else
			{
				count.setVisibility(View.VISIBLE);
				count.setText(mData.SelectCount + "");
			}
			// Sent in both branches, so UpdateNotify1 subscribers hear of every change, including
			// a drop to zero.
			SendMessage();
		}

		public void Add()
		{
			// Sale items are those whose ProductInfo or ShopCardGood isSale() returns true. For
			// them a count of 1 opens the sale popup instead of going to 2, while a count of 0
			// still goes to 1.
			if ((this.mData instanceof ProductInfo && ((ProductInfo) this.mData)
					.isSale())
					|| (this.mData instanceof ShopCardGood && ((ShopCardGood) this.mData)
							.isSale()))
			{

				if (mData.SelectCount == 1)
				{

					// The popup is built once per holder, bound to the row's context, and reused;
					// its submit action only dismisses it.
					if (mPopup == null)
					{
						mPopup = new ClearPopup(name.getContext(),
								new PopupListener()
								{

									@Override
									public void SubmitListener()
									{
										mPopup.dismiss();
									}

									@Override
									public void CancelListener()
									{
									
									}
								});
					}
					mPopup.setSaleStyle();
					mPopup.ShowPopup(name);
				} else
				{
					this.mData.SelectCount++;
					count.setVisibility(View.VISIBLE);
					count.setText(this.mData.SelectCount + "");
					minus.setVisibility(View.VISIBLE);
					SendMessage();
				}
			} else
			{
				// Non-sale items have no cap here: each tap adds one, shows the number and the
				// minus button, then notifies.
				this.mData.SelectCount++;
				count.setVisibility(View.VISIBLE);
				count.setText(this.mData.SelectCount + "");
				minus.setVisibility(View.VISIBLE);
				SendMessage();
			}
		}

		@Override
		public void loadImage(SelectProduct data)
		{

		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		{
			mData.setSelect(isChecked);
			// Checking an item with count 0 goes through Add, which always takes 0 to 1 because
			// the sale check only stops at 1, so a checked item holds at least one unit. Otherwise
			// only a notification is sent.
			if (mData.SelectCount == 0)
			{
				this.Add();
			} else
			{
				SendMessage();
			}
		}
	}
}
