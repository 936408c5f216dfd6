/*
 * Shows the goods categories, each row with a name and a badge counting the items picked in it.
 * One static selection is shared by all instances. A click stores it, posts the category on the
 * default EventBus and redraws, and fillData highlights the matching row. Counts come from live
 * selections or from cached products added into each category. The adapter redraws on
 * UpdateNotify1 once RegisterEvent has been called, and ClearData resets the selection.
 */
package com.elvenex.youcai.ui.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvenex.youcai.Entity.Event.UpdateNotify1;
import com.elvenex.youcai.Entity.GoodCategory;
import com.elvenex.youcai.Entity.IClearData;
import com.elvenex.youcai.Entity.ProductInfo;
import com.elvenex.youcai.Entity.SelectProduct;
import com.elvenex.youcai.Entity.dingcaiCache;
import com.elvenex.youcai.IInterface.RegisterEvent;
import com.elvenex.youcai.R;
import com.zennolio.mylibrary.Adapter.BaseViewHolder;
import com.zennolio.mylibrary.Adapter.ListAdapter;
import com.zennolio.mylibrary.Annotation.ViewInject;
import com.ypy.eventbus.EventBus;

import java.util.List;

@SuppressWarnings("rawtypes")
public class DingCaiAdapter1 extends ListAdapter<DingCaiAdapter1.ViewHolder, GoodCategory> implements
        RegisterEvent, IClearData {

	public DingCaiAdapter1(Context context, ListView list, List<GoodCategory> data, boolean isCache) {
		super(context, list, data);
		HandlerCache(data, isCache);
	}
	
	/**
	 * For each cached ProductInfo, adds its SelectCount to every category whose ID equals its
	 * BelongType. For example, two cached products of type 3 with counts 2 and 1 give category 3 a
	 * CacheSelectCount of 3. Counts are added, not set, so building again over the same category
	 * objects adds them again. A null cache returns without changing any count.
	 */
	void HandlerCache(List<GoodCategory> data,boolean isCache)
	{
		if(isCache)
		{
			List<SelectProduct> mShoppingList = dingcaiCache.getCache(mContext,isCache);
			int count = 0;
			if(mShoppingList != null)
			{
				count = mShoppingList.size();
			}else{
				return;
			}
			for (int j = 0; j < count; j++) {
				SelectProduct item = mShoppingList.get(j);
				// Cached entries that are not ProductInfo are skipped.
				if(item instanceof ProductInfo)
				{
					ProductInfo p = ((ProductInfo)item);
					int categroy_size = data.size();
					for (int i = 0; i < categroy_size; i++) {
						GoodCategory category = data.get(i);
						if(category.ID == p.BelongType)
							category.CacheSelectCount += p.SelectCount;
					}
				}
			}
			
		}
		
	}

	static GoodCategory mSelectData;

	@Override
	public void ClickItem(GoodCategory data) {
		mSelectData = data;
		EventBus.getDefault().post(data);
		notifyDataSetChanged();
	}

	public static class ViewHolder extends BaseViewHolder<GoodCategory> {

		@ViewInject(id = R.id.ding_cai_item_name)
		TextView Name;

		@ViewInject(id = R.id.ding_cai_item_count)
		TextView Count;
		
		@ViewInject(id = R.id.dign_cai_item1_root)
		View Root;

		@SuppressLint("NewApi")
		@Override
		protected void InitViewData(View view) {
		}

		@Override
		public void fillData(GoodCategory data) {
			// With no selection yet, the first row bound becomes the selected one and is
			// highlighted.
			if (mSelectData == null) {
				mSelectData = data;
				Root.setBackgroundResource(R.drawable.dingcai_select_reg_bg);
			} else{
				if(mSelectData == data)
				{
					Root.setBackgroundResource(R.drawable.dingcai_select_reg_bg);
				}else{
					Root.setBackgroundResource(R.drawable.divider_bottom_right_1px);
				}
			}

			Name.setText(data.Name);
			int count = data.getSelectCount();
			// The live count wins over the cached one. Count 0 and cache 4 shows "4", count 2 and
			// cache 4 shows "2", and both 0 hides the badge.
			if (count == 0 && data.CacheSelectCount == 0) {
				Count.setVisibility(View.GONE);
			} else {
				Count.setVisibility(View.VISIBLE);
				if(count == 0)
					Count.setText(new StringBuilder().append(data.CacheSelectCount).toString());
				else
					Count.setText(new StringBuilder().append( count).toString());
			}
		}

		@Override
		public void loadImage(GoodCategory data) {
		}

	}

	@Override
	protected int getAdapterLayoutID() {
		return R.layout.ding_cai_control_listview1_item;
	}

	public void onEventMainThread(UpdateNotify1 product) {
		notifyDataSetChanged();
	}

	@Override
	public void RegisterEvent() {
		EventBus.getDefault().register(this);
	}

	@Override
	public void UnRegisterEvent() {
		// The isRegistered check lets UnRegisterEvent be called even if RegisterEvent never was.
		if (EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().unregister(this);
	}

	@Override
	protected Class getChildClass() {
		return DingCaiAdapter1.class;
	}

	@Override
	public void ClearData() {
		mSelectData = null;
	}
}
