/*
 * Action bar for the add-address screen: the constructor loads its custom layout, and
 * setActionBarListener looks up the title and back views and wires them to a listener supplied by
 * the caller.
 */
package com.elvenex.youcai.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elvenex.youcai.R;
import com.zennolio.mylibrary.View.ActionBar.BaseActionBar;

public class AddAddressActionBar extends BaseActionBar {

	TextView title;
	
	public AddAddressActionBar(Context context) {
		super(context);
		setCustomLayout(R.layout.actionbar_add_address);
	}

	/**
	 * Must run before setTitleText, because title is only looked up here. A null or empty title
	 * from the listener leaves the text the layout already has.
	 */
	public void setActionBarListener(final AddAddressActionBarListener listener){
		title = (TextView) findViewById(R.id.title_add_address_action_bar);
		TextView left = (TextView) findViewById(R.id.left_text_add_address_action_bar);
		if (listener.getActionBarTitle() != null && !"".equals(listener.getActionBarTitle())) {
			title.setText(listener.getActionBarTitle());
		}
		if (!listener.hideBack()) {
			left.setVisibility(View.VISIBLE);
			
			left.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					listener.clickBack();
				}
			});
		} else {
			left.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void setTitleText(String titlestr) {
		title.setText(titlestr);
	}
	
	/**
	 * Supplies the title, decides whether the back text is shown, and handles taps on it.
	 */
	public interface AddAddressActionBarListener {
		boolean hideBack();
		void clickBack();
		String getActionBarTitle();
	}
}
