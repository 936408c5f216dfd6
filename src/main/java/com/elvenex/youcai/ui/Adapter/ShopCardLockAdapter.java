/*
 * Renders cart items whose stock is limited or exhausted. Each row shows price, weight, the chosen
 * count and a stock hint that ends in a link which removes the item. The adapter keeps its
 * context, list and itself in static fields so the static ViewHolder can reach them; each new
 * adapter overwrites them and CloseData clears them. Plus and minus taps change the item's
 * SelectCount and post UpdateNotify1. A minus tap that reaches zero, or a tap on the hint link,
 * runs click through Clickable: click calls RemoveLockBuy on the cart manager, drops the row, then
 * posts Dismiss or refreshes, and posts RemoveGood in both cases.
 */
package com.elvenex.youcai.ui.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvenex.youcai.Entity.Event.Dismiss;
import com.elvenex.youcai.Entity.Event.RemoveGood;
import com.elvenex.youcai.Entity.Event.UpdateNotify1;
import com.elvenex.youcai.Entity.ShopCardGoodStock;
import com.elvenex.youcai.Entity.ShoppingCardManager;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.R;
import com.zennolio.mylibrary.Adapter.BaseViewHolder;
import com.zennolio.mylibrary.Adapter.ListAdapter;
import com.zennolio.mylibrary.Annotation.ViewInject;
import com.zennolio.mylibrary.Mananger.ImageManager;
import com.zennolio.mylibrary.Utils.ConvertUtils;
import com.ypy.eventbus.EventBus;

import java.util.List;

public class ShopCardLockAdapter extends ListAdapter<ShopCardLockAdapter.ViewHolder, ShopCardGoodStock> {

	/**
	 * Overwrites the shared static fields, so click and fillData in every holder reach only the
	 * most recently built adapter and its list.
	 */
	public ShopCardLockAdapter(Context context, ListView lv,
			List<ShopCardGoodStock> list ) {
		super(context, lv, list);
		mContext = context;
		mDataList = list;
		adapter = this;
	}

	@Override
	protected int getAdapterLayoutID() {
		return R.layout.shopcard_lock_item;
	}

	@Override
	public void ClickItem(ShopCardGoodStock data) {

	}

	/**
	 * Static, so it reaches the adapter's list and context only through the static fields set in
	 * the constructor. It also serves as the ClickListener that the hint link calls back into.
	 */
	public static final class ViewHolder extends BaseViewHolder<ShopCardGoodStock>
			implements ClickListener {
		@ViewInject(id = R.id.shopcard_lock_item_desrciption)
		TextView Desrciption;
		@ViewInject(id = R.id.shopcard_lock_item_image)
		ImageView image;
		@ViewInject(id = R.id.shopcard_lock_item_price)
		TextView Price;
		@ViewInject(id = R.id.shopcard_lock_item_name)
		TextView Name;
		@ViewInject(Click = "Add", id = R.id.shopcard_lock_item_add)
		ImageButton add;
		@ViewInject(Click = "Minus", id = R.id.shopcard_lock_item_minus)
		ImageButton minus;
		@ViewInject(id = R.id.shopcard_lock_item_count)
		TextView count;
		@ViewInject(id = R.id.shopcard_lock_item_lock_info)
		TextView LockInfo;
		
		ShopCardGoodStock mData;
		
	    public void Add() {
	    	mData.good.SelectCount++;
	    	count.setVisibility(View.VISIBLE);
	    	count.setText(""+mData.good.SelectCount);
	    	minus.setVisibility(View.VISIBLE);
	    	SendMessage();
	    }
	    
	    void SendMessage(){
	    	EventBus.getDefault().post(new UpdateNotify1());
	    }
	    
		/**
		 * At zero the row is not updated here. Instead the Clickable created in fillData runs
		 * click and removes the product, so fillData must have bound this row first.
		 */
		public void Minus() {
			mData.good.SelectCount--;
			if (mData.good.SelectCount == 0) {
				clickListener.onClick(null);
			} else {
				count.setVisibility(View.VISIBLE);
				count.setText("" + mData.good.SelectCount);
			}
			SendMessage();

		}
		
		@Override
		public void loadImage(ShopCardGoodStock data) {

		}

		@Override
		public void fillData(ShopCardGoodStock data) {
			mData = data;
			Price.setText(ConvertUtils.get2Float(data.good.StoreMoney));
			ImageManager.DisplayImageView(HttpUtil.getImageURL(data.good.Image),
					image);

			count.setText(""+data.good.SelectCount);

			Name.setText(data.good.Name);
			Desrciption.setText(data.good.Weigth + "g/袋");

			// Both branches build the same styled hint and differ only in the string resource used
			// and the offsets of the link.
			if(data.stockCount == 0){
				ForegroundColorSpan span1 = new ForegroundColorSpan(Color.BLUE);
				ForegroundColorSpan span2 = new ForegroundColorSpan(Color.BLUE);
				
				String stockCount = data.stockCount+"";
				   // temp is the digit count of the stock figure, and spans placed after the
				   // number are shifted by it. For example, stock 0 gives temp 1, so the number is
				   // coloured over characters 14 to 15 and the link covers 29 to 35 of the
				   // zero-stock hint.
				   int temp = stockCount.length();
				   String main_info_lock = String.format(mContext.getResources().getString(R.string.submitOrderStockZeroHint), stockCount);
				   SpannableString styledText = new SpannableString(main_info_lock);
				      // Recreated on each bind so that both the link and Minus target the product
				      // now bound to this recycled row.
				      clickListener = new Clickable(this,mData.good.ProductId);
				   styledText.setSpan(clickListener, 28+temp, 34+temp, 33);
				   styledText.setSpan(span1, 14, 14+temp, 33);
				   styledText.setSpan(span2, 28+temp, 34+temp, 33);
				   
				   LockInfo.setText(styledText);
			}else{
			ForegroundColorSpan span1 = new ForegroundColorSpan(Color.BLUE);
			ForegroundColorSpan span2 = new ForegroundColorSpan(Color.BLUE);
			
			String stockCount = data.stockCount+"";
			   int temp = stockCount.length();
			   String main_info_lock = String.format(mContext.getResources().getString(R.string.submitOrderStockHint), stockCount);
			   SpannableString styledText = new SpannableString(main_info_lock);
			      clickListener = new Clickable(this,mData.good.ProductId);
			   // Non-zero stock uses the other hint, whose link starts at 40+temp. For example,
			   // stock 12 gives temp 2 and a link over characters 42 to 47.
			   styledText.setSpan(clickListener, 40+temp, 45+temp, 33);
			   styledText.setSpan(span1, 14, 14+temp, 33);
			   styledText.setSpan(span2, 40+temp, 45+temp, 33);
			   
			   LockInfo.setText(styledText);
			}
				// A transparent highlight hides the tap flash, and LinkMovementMethod is what lets
				// a ClickableSpan in a TextView receive touches.
				LockInfo.setHighlightColor(0);
				LockInfo.setClickable(true);
				LockInfo.setMovementMethod(LinkMovementMethod.getInstance());
		}

		Clickable clickListener;
		
		// 从购物车和列表中移除该商品
		@Override
		public void click(int ProductID) {
					ShoppingCardManager.getManager().RemoveLockBuy(ProductID);
					// Removes only the first row with this ProductId. The break also stops the
					// loop before the now-shorter list is indexed past its old length.
					int length = mDataList.size();
					for (int i = 0; i < length; i++) {
						ShopCardGoodStock good = mDataList.get(i);
						if (good.good.ProductId == ProductID) {
							mDataList.remove(i);
							break;
						}

					}

					// An empty list posts Dismiss instead of refreshing the adapter.
					if (mDataList.size() == 0) {
						EventBus.getDefault().post(new Dismiss());
					} else {
						adapter.notifyDataSetChanged();
					}
					EventBus.getDefault().post(new RemoveGood());
		}

	}

	public interface ClickListener {
		public void click(int ProductID);
	}
	
	 /**
	  * Carries the product id into the span so one listener can serve any row. It also implements
	  * View.OnClickListener, which lets Minus trigger removal by calling onClick with a null view.
	  */
	 static final class Clickable extends ClickableSpan implements View.OnClickListener {    
	        private final ClickListener clickListener;    
	        private int ID;
	        
	        public Clickable(ClickListener clickListener,int id) {    
	            this.clickListener = clickListener;   
	            this.ID = id;
	        }    

	        @Override    
	        public void onClick(View v) {    
	            clickListener.click(ID);    
	        }    
		   @Override 
		   public void updateDrawState(TextPaint ds) {//覆写父类用来改变样式    
	              super.updateDrawState(ds);     
	              ds.setColor(Color.WHITE);     
	              ds.setUnderlineText(false); //去掉下划线     
		   }  

	   }  
	
	static Context mContext;
	static List<ShopCardGoodStock> mDataList;
	static ShopCardLockAdapter adapter;
	
	/**
	 * Releases the static references. After this, click and fillData would dereference null
	 * fields, so it belongs after the list is no longer shown.
	 */
	public static void CloseData(){
		mContext = null;
		mDataList = null;
		adapter = null;
	}

}
