/*
 * Lists ShoppingCardVeggie cart items with plus and minus buttons that change each item's
 * SelectCount in place and announce it over EventBus. Every holder posts the one static
 * UpdateNotify1 made by the latest constructor. The adapter refreshes its rows on UpdateNotify2,
 * and on UpdateNotify3 only while its ListView is visible; HaohuoAdapter posts UpdateNotify3 when
 * a count changes there. RegisterEvent must be called for these refreshes to arrive, and
 * UnRegisterEvent undoes it and drops the shared event. The blue hint colour is also kept in a
 * static field so the static ViewHolder can use it.
 */
package com.elvenex.youcai.ui.Adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvenex.youcai.Entity.Event.UpdateNotify1;
import com.elvenex.youcai.Entity.Event.UpdateNotify2;
import com.elvenex.youcai.Entity.Event.UpdateNotify3;
import com.elvenex.youcai.Entity.ShoppingCardVeggie;
import com.elvenex.youcai.IInterface.RegisterEvent;
import com.elvenex.youcai.R;
import com.zennolio.mylibrary.Adapter.BaseViewHolder;
import com.zennolio.mylibrary.Adapter.ListAdapter;
import com.zennolio.mylibrary.Annotation.ViewInject;
import com.zennolio.mylibrary.Mananger.ImageManager;
import com.ypy.eventbus.EventBus;

import java.util.List;

public class GoodlackAdapter extends ListAdapter<GoodlackAdapter.ViewHolder,ShoppingCardVeggie> implements RegisterEvent{
  static UpdateNotify1 UpdateUI;
	ListView mListView;
	public GoodlackAdapter(Context context, ListView parent,
						   List<ShoppingCardVeggie> data) {
		super(context, parent, data);
		NonUseClickRoot();
		mListView = parent;
		UpdateUI=new UpdateNotify1();
		BlueColor=context.getResources().getColor(R.color.bg_blue);
	}

	public void onEventMainThread(UpdateNotify3 notify3){
		if(mListView.getVisibility()==View.VISIBLE){
			notifyDataSetChanged();
		}
	}
	@Override
	public void ClickItem(ShoppingCardVeggie data) {

	}

	@Override
	protected int getAdapterLayoutID() {
		return R.layout.good_lack_item;
	}

	@Override
	public void RegisterEvent() {
		 EventBus.getDefault().register(this);
	}

	@Override
	public void UnRegisterEvent() {
		EventBus.getDefault().unregister(this);
		// The shared event is cleared together with the registration, and the next constructor
		// makes a new one.
		UpdateUI=null;
	}

	public void onEventMainThread(UpdateNotify2 event){
		UpdateUI();
	}

	static int BlueColor;

	static public class ViewHolder extends BaseViewHolder<ShoppingCardVeggie> implements CompoundButton.OnCheckedChangeListener{

		@ViewInject(id = R.id.shopping_card_fragment_listview_item_count)
		TextView count;
		@ViewInject(id = R.id.shopping_card_listview_item_name)
		TextView name;
		@ViewInject(id = R.id.shopping_card_listview_item_price)
		TextView price;
		@ViewInject(id = R.id.shopping_card_fragment_listview_item_image)
		ImageView image;
		@ViewInject(Click = "Minus",id = R.id.shopping_card_fragment_listview_item_minus)
		ImageButton minus;
		@ViewInject(Click = "Add",id = R.id.shopping_card_fragment_listview_item_add)
		ImageButton add;
		@ViewInject(id=R.id.shopping_card_listview_item_desrciption)
		TextView desrciption;
		@ViewInject(id=R.id.good_lack_layout_hint)
		TextView goodlackhint;

		/**
		 * The row's current item, set by fillData; Add, Minus and onCheckedChanged change its
		 * fields directly, so counts live in the list's own objects.
		 */
		ShoppingCardVeggie mData;

		public void Add(){
			mData.SelectCount++;
			count.setVisibility(View.VISIBLE);
			count.setText(mData.SelectCount+"");
			minus.setVisibility(View.VISIBLE);
			SendMessage();
		}

		void SendMessage(){
			EventBus.getDefault().post(UpdateUI);
		}

		public void Minus(){
			mData.SelectCount--;
			// Reaching 0 hides the count and the minus button, so that button cannot take the
			// count below 0.
			if(mData.SelectCount==0){
				count.setVisibility(View.GONE);
				minus.setVisibility(View.GONE);
			}
			else{
				count.setVisibility(View.VISIBLE);
				count.setText(mData.SelectCount+"");
			}
			SendMessage();
		}
		@Override
		public void fillData(ShoppingCardVeggie data) {
			mData=data;
			// Both branches set visibility, so a recycled row never keeps the previous item's
			// count or minus button.
			if(data.SelectCount==0){
				count.setVisibility(View.GONE);
				minus.setVisibility(View.GONE);
			}
			else{
				count.setVisibility(View.VISIBLE);
				count.setText(data.SelectCount+"");
				minus.setVisibility(View.VISIBLE);
			}
			name.setText(data.Name);
			price.setText(data.Price + "");
			// ImageURL is passed as given, without HttpUtil.getImageURL.
			ImageManager.DisplayImageView(data.ImageURL, image);
		}

		@Override
		public void loadImage(ShoppingCardVeggie data) {
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
									 boolean isChecked) {
			mData.isSelect=isChecked;
			// Selecting or clearing an item that has no count gives it a count of 1 through Add,
			// which also posts; otherwise only the update is posted.
			if(mData.SelectCount==0){
				Add();
			}
			else
				SendMessage();
		}

      /**
       * Builds the low-stock hint with size inserted as the remaining amount and colours parts of
       * it in BlueColor.
       */
      void setHint(int size){
		  String StrSize=size+"";
		  SpannableStringBuilder builder=new SpannableStringBuilder(String.format("选中的商品库存不足,目前剩余%s分,您可以重新选择商品数量,或将此商品从订单中\"移除\"。", StrSize));
		  ForegroundColorSpan blueSpan=new ForegroundColorSpan(BlueColor);
		  // The number replaces the %s in the text; the span starts at index 13, and a size of 12
		  // colours indices 13 to 15.
		  builder.setSpan(blueSpan,13,13+StrSize.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		  builder.setSpan(blueSpan,builder.length()-6,builder.length()-2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		  goodlackhint.setText(builder);
	  }
	}

	void UpdateUI(){
	 notifyDataSetChanged();
	}
}
