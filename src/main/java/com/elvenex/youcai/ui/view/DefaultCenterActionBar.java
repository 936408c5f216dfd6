/*
 * Action bar with a centred title. Its scan icon, back view and title taps are wired to an
 * ActionBarListener1 once setActionBarListener is called. The setters below write straight into
 * views found by id in the custom layout, so they work whether or not a listener has been set.
 */
package com.elvenex.youcai.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvenex.youcai.R;
import com.zennolio.mylibrary.View.ActionBar.BaseActionBar;

public class DefaultCenterActionBar extends BaseActionBar {
	
	public DefaultCenterActionBar(Context context) {
		super(context);
		setCustomLayout(R.layout.actionbar_custom_centertitle);
	}

	public ActionBarListener1 mListener;
	TextView vmain_title;
	TextView twomain_city;
	public ImageView text;
	public View back;
	
	/**
	 * A null listener is ignored and leaves every view as the layout defines it. Otherwise each
	 * visibility choice is read from the listener once, at this call, while the click handlers
	 * call mListener on every tap.
	 */
	public void setActionBarListener(ActionBarListener1 listener) {
		if (listener != null) {
			mListener = listener;
			text = (ImageView) findViewById(R.id.main_scan);
			if(!mListener.hideSearch()){
				text.setVisibility(View.VISIBLE);
				text.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						mListener.clickSearch();
					}
				});
			}else{
				text.setVisibility(View.GONE);
			}
			
			back = findViewById(R.id.main_back_title);
			
			if(!mListener.hideBack()){
				back.setVisibility(View.VISIBLE);
				back.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						mListener.clickBack();
					}
				});
			}else{
				back.setVisibility(View.GONE);
			}
			
			vmain_title = (TextView) findViewById(R.id.main_title);
			vmain_title.setText(listener.getActionBarTitle());
			vmain_title.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mListener.clickMaintitle();
				}

			});
		}
	}
	
	/**
	 * Writes to main_city, not main_title; setvmain_title sets the centre title text.
	 */
	public void setTitle(String title){
		((TextView)findViewById(R.id.main_city)).setText(title);
	}
	
	/**
	 * Takes a packed color int, not a resource id.
	 */
	public void setTitleColor(int Color){
		((TextView)findViewById(R.id.main_city)).setTextColor(Color);
	}
	
	public void setvmain_title(String title){
		((TextView)findViewById(R.id.main_title)).setText(title);
	}
	
	public void setvmain_titleColor(int Color){
		((TextView)findViewById(R.id.main_title)).setTextColor(Color);
	}
	
	public void settwomain_city(String title){
		((TextView)findViewById(R.id.twomain_city)).setText(title);
	}
	
	public void settwomain_cityColor(int Color){
		((TextView)findViewById(R.id.twomain_city)).setTextColor(Color);
	}

	public interface ActionBarListener1 {
		void clickMaintitle();

		void clickBack();
		
		void clickSearch();
		
		boolean hideSearch();

		boolean hideBack();

		String getActionBarTitle();
	}

}
