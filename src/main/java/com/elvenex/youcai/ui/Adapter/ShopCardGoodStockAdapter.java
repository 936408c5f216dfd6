/*
 * Binds ShopCardGoodStock items to shopcard_lock_item rows through the library ListAdapter. Its
 * holder fills no views and item clicks do nothing, so rows show the layout as inflated. The
 * protected constructor lets only subclasses or classes in this package create it.
 */
package com.elvenex.youcai.ui.Adapter;

import android.content.Context;
import android.widget.ListView;

import com.elvenex.youcai.Entity.ShopCardGoodStock;
import com.elvenex.youcai.R;
import com.zennolio.mylibrary.Adapter.BaseViewHolder;
import com.zennolio.mylibrary.Adapter.ListAdapter;

import java.util.List;

public class ShopCardGoodStockAdapter extends
		ListAdapter<ShopCardGoodStockAdapter.ViewHolder, ShopCardGoodStock>
{

	protected ShopCardGoodStockAdapter(Context context, ListView listView,
			List<ShopCardGoodStock> data)
	{
		super(context, listView, data);
	}

	@Override
	public void ClickItem(ShopCardGoodStock data)
	{
		
	}

	@Override
	protected int getAdapterLayoutID()
	{
		return R.layout.shopcard_lock_item;
	}

	public final static class ViewHolder extends
			BaseViewHolder<ShopCardGoodStock>
	{

		@Override
		public void fillData(ShopCardGoodStock data)
		{
			
		}

		@Override
		public void loadImage(ShopCardGoodStock data)
		{
			
		}

	}
}
