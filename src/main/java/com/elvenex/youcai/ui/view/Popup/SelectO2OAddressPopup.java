/*
 * BasePopup that shows O2OAddress entries through an O2OStoreAdapter, given the current selection.
 * On submit it dismisses, notifies the listener, then posts the adapter's mO2OAddress on the
 * default EventBus.
 */
package com.elvenex.youcai.ui.view.Popup;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.elvenex.youcai.Entity.O2OAddress;
import com.elvenex.youcai.R;
import com.elvenex.youcai.ui.Adapter.O2OStoreAdapter;
import com.zennolio.mylibrary.View.BasePopup;
import com.ypy.eventbus.EventBus;

import java.util.List;

public class SelectO2OAddressPopup extends BasePopup {
	private O2OStoreAdapter adapter;

	public SelectO2OAddressPopup(Context mContext, final PopupListener listener, List<O2OAddress> result, O2OAddress select) {
		super(mContext);
		
		findView(R.id.select_recever_address_popup_submit).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();		
					listener.SubmitListener();
					// Runs last, after dismiss and SubmitListener. The adapter is assigned later
					// in the constructor, but clicks only arrive after construction, so it is set
					// by then.
					EventBus.getDefault().post(adapter.mO2OAddress);
				}
			});
		
        adapter = new O2OStoreAdapter(mContext, (ListView) findView(R.id.select_recever_address_popup_listview), result, select) {
			
		};
	}

	@Override
	public View getContextView() {
		
		return View.inflate(mContext, R.layout.select_recever_address, null);
	}

}
