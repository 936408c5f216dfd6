/*
 * Shows a list of ComBo items, each as a wide image, and opens a FamliyInfoFragment for the tapped
 * item. The constructor stores the list and context in static fields so the static ViewHolder can
 * read them, and each new adapter overwrites what the last one stored there. A tap passes the
 * item's ID and the adapter's storeId on as fragment arguments.
 */
package com.elvenex.youcai.ui.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.elvenex.youcai.Entity.ComBo;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.R;
import com.elvenex.youcai.common.Util;
import com.elvenex.youcai.ui.Fragment.FamliyInfoFragment;
import com.elvenex.youcai.ui.activity.MainActivity;
import com.zennolio.mylibrary.Adapter.BaseViewHolder;
import com.zennolio.mylibrary.Adapter.ListAdapter;
import com.zennolio.mylibrary.Annotation.ViewInject;
import com.zennolio.mylibrary.Mananger.ImageManager;
import com.zennolio.mylibrary.Utils.ScreenUtils;

import java.util.List;

public class FamliyAdapter extends ListAdapter<FamliyAdapter.ViewHolder, ComBo> {
    final String FAMLIYINFO = "data";
    final String STOREID = "storeId";

	 static List<ComBo> mData;
	 static Context context;
	int storeId;

	public FamliyAdapter(Context context, ListView parent, List<ComBo> data, int storeId) {
		super(context, parent, data);
		mData = data;
		FamliyAdapter.context = context;
		this.storeId = storeId;
	}

	@Override
	public void ClickItem(ComBo data) {

		// Taps that the util reports as fast repeats are ignored, so a double tap does not open
		// two fragments.
		if(!Util.isFastDoubleClick()) {
			FamliyInfoFragment famliyInfoFragment = new FamliyInfoFragment();
			Bundle data1 = new Bundle();
			data1.putInt("productId", data.ID);
			data1.putInt("storeId", storeId);
			famliyInfoFragment.setArguments(data1);
			MainActivity.Instance.OpenFragmentLeft(famliyInfoFragment);
		}
	}

	@Override
	protected int getAdapterLayoutID() {
		return R.layout.family_list_item;
	}

	static public class ViewHolder extends BaseViewHolder<ComBo> {
       @ViewInject(id = R.id.family_linear)
       ImageView backlayout;

		@Override
		public void fillData(ComBo data) {
            // Only logs the item's position in the shared static list; the row's visible content
            // comes from loadImage.
            Log.v("AA",mData.indexOf(data) + "");
		}

		@Override
		public void loadImage(ComBo data) {
			// Sizes the image to the screen width by half of it, so a width of 1080 gives 1080 by
			// 540, and an odd width is rounded down by integer division.
			LinearLayout.LayoutParams l = new LinearLayout.LayoutParams
					(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenWidth(context)/2);
			l.topMargin = 30;
			backlayout.setLayoutParams(l);
			ImageManager.DisplayImageView(HttpUtil.getImageURL(data.getShowImage()), backlayout);
		}
	}
}
