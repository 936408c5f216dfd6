/*
 * Lists the products selected for a purchase; each row shows the name, the chosen count and a line
 * total, with plus and minus buttons that change SelectCount in place. Each change recomputes the
 * row total and posts the product itself plus UpdateNotify1 and UpdateNotify2 so listeners can
 * recount. The adapter registers with EventBus when constructed and refreshes on UpdateNotify3
 * only while its ListView is visible. RegisterEvent and UnRegisterEvent toggle that subscription,
 * checking its state first so repeated calls do nothing.
 */
package com.elvenex.youcai.ui.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.elvenex.youcai.Entity.Event.UpdateNotify1;
import com.elvenex.youcai.Entity.Event.UpdateNotify2;
import com.elvenex.youcai.Entity.Event.UpdateNotify3;
import com.elvenex.youcai.Entity.ProductInfo;
import com.elvenex.youcai.Entity.SelectProduct;
import com.elvenex.youcai.IInterface.RegisterEvent;
import com.elvenex.youcai.R;
import com.elvenex.youcai.ui.view.Popup.ClearPopup;
import com.elvenex.youcai.ui.view.Popup.PopupListener;
import com.zennolio.mylibrary.Adapter.BaseViewHolder;
import com.zennolio.mylibrary.Adapter.ListAdapter;
import com.zennolio.mylibrary.Annotation.ViewInject;
import com.zennolio.mylibrary.Utils.ConvertUtils;
import com.ypy.eventbus.EventBus;

import java.util.List;

public class ShoppingCardAdapter extends ListAdapter<ShoppingCardAdapter.ViewHolder, SelectProduct> implements RegisterEvent{


	ListView mListView;
	public ShoppingCardAdapter(Context context,ListView lv, List<SelectProduct> list) {
		super(context, lv, list);
		mListView = lv;
		EventBus.getDefault().register(this);
		
	}
	
	  public void onEventMainThread(UpdateNotify3 event) {
		  if(mListView.getVisibility() == View.VISIBLE)
		    	notifyDataSetChanged();
	    } 
	

	@Override
	protected int getAdapterLayoutID() {
		return R.layout.shopping_card_listview_item;
	}
	
	
	@Override
	public void ClickItem(SelectProduct data) {
		
	}

	public static class ViewHolder extends BaseViewHolder<SelectProduct>{
		@ViewInject(id=R.id.shopping_card_listview_item_name)
		TextView name;
		@ViewInject(id=R.id.shopping_card_listview_item_count)
		TextView count;
		@ViewInject(id=R.id.shopping_card_listview_item_price)
		TextView price;
		@ViewInject(Click="Add",id=R.id.shopping_card_listview_item_add)
		ImageButton add;
		@ViewInject(Click="Minus",id=R.id.shopping_card_listview_item_minus)
		ImageButton minus;
		
	    SelectProduct mData;
	    
	    ClearPopup mPopup;
	    public void Add() {

	    	// ProductInfo items on sale are capped at one. Any count of one or more is reset to 1,
	    	// the sale popup is shown over the count view, and nothing is posted. The popup is
	    	// built once per holder and reused.
	    	if (mData instanceof ProductInfo) {
				if (((ProductInfo) mData).isSale()) {
					if (mData.SelectCount >= 1) {
						mData.SelectCount = 1;
						if(mPopup == null){
							mPopup = new ClearPopup(price.getContext(), new PopupListener() {
								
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
						mPopup.ShowPopup(count);
						return;
					}
				}
			}

	    	mData.SelectCount++;
	    	count.setVisibility(View.VISIBLE);
	    	count.setText(""+mData.SelectCount);
	    	minus.setVisibility(View.VISIBLE);
	    	SendMessage();
	    }
	    
	    void SendMessage(){
	    	// The line total is unit price times count. For example, 12.5 at count 3 gives 37.5
	    	// before get2Float formats it.
	    	price.setText("¥"+ConvertUtils.get2Float(mData.ShopPirce * mData.SelectCount));
	    	EventBus.getDefault().post(mData);
	    	EventBus.getDefault().post(new UpdateNotify1());
	    	EventBus.getDefault().post(new UpdateNotify2());
	    }
	    
		public void Minus() {
			mData.SelectCount--;
			// Hiding minus at zero keeps the button from taking the count below zero. The item
			// stays in the list with a zero total.
			if (mData.SelectCount == 0) {
				count.setVisibility(View.GONE);
				minus.setVisibility(View.GONE);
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
		public void fillData(SelectProduct data) {
			mData = data;
			// Rows are recycled, so visibility is set in both branches, not only when a count is
			// shown.
			if(data.SelectCount == 0){
				count.setVisibility(View.GONE);
				minus.setVisibility(View.GONE);
			}else{
				count.setVisibility(View.VISIBLE);
				count.setText(data.SelectCount+"");
				minus.setVisibility(View.VISIBLE);
			}
			
			name.setText(data.Name);
			price.setText("¥"+ConvertUtils.get2Float(data.ShopPirce * data.SelectCount));

		}
		

	}

	@Override
	public void RegisterEvent() {
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void UnRegisterEvent() {
		if(EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().unregister(this);
		}
	}
}
