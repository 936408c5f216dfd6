/*
 * BasePopup that lists ShopCardGoodStock entries. getContextView inflates popup_good_lack_layout,
 * and the constructor finds that layout's list view and close button through findView. A
 * ShopCardLockAdapter is then bound to the list view with the given list.
 */
package com.elvenex.youcai.ui.view.Popup;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.elvenex.youcai.Entity.ShopCardGoodStock;
import com.elvenex.youcai.R;
import com.elvenex.youcai.ui.Adapter.ShopCardLockAdapter;
import com.zennolio.mylibrary.View.BasePopup;

import java.util.List;

public class GoodLackPopup extends BasePopup {

	List<ShopCardGoodStock> mList;
	ListView mListView;
	ImageButton mClose;
	ShopCardLockAdapter adapter;

	public GoodLackPopup(Context mContext, List<ShopCardGoodStock> list) {
		super(mContext);
		
		mList = list;
		
		mListView = (ListView) findView(R.id.popup_good_lack_layout_listview);
		mClose = (ImageButton) findView(R.id.popup_good_lack_layout_close);
		mClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		adapter = new ShopCardLockAdapter(mContext, mListView, mList);
	}

	@Override
	public View getContextView() {
		
		return View.inflate(mContext, R.layout.popup_good_lack_layout, null);
	}
	/**
	 * Calls the static ShopCardLockAdapter.CloseData(), acting on the class rather than on this
	 * popup's adapter instance.
	 */
	public void CloseData(){
		ShopCardLockAdapter.CloseData();
	}
	
	
}
