/*
 * Full-screen, focusable popup that holds a city list and an area list. A tap on the root view
 * outside the lists dismisses it. setAdapter passes both lists, the two text views and the popup
 * itself to a LocationCityAdapter, which is set on lv_city only.
 */
package com.elvenex.youcai.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvenex.youcai.Entity.LocationArea;
import com.elvenex.youcai.R;
import com.elvenex.youcai.ui.Adapter.LocationCityAdapter;

import java.util.List;

public class LocationPolouWindow extends PopupWindow {

	Context context;
	View view;
	ListView lv_city;
	ListView lv_area;
	
	LocationCityAdapter city_adapter;
	
	public LocationPolouWindow(Context c) {
		context = c;
		
		view = LayoutInflater.from(c).inflate(R.layout.location_popupwindow_layout, null, false);
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		lv_area = (ListView) view.findViewById(R.id.lv_area);
		lv_city = (ListView) view.findViewById(R.id.lv_city);
		
		setContentView(view);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setBackgroundDrawable(new ColorDrawable(c.getResources().getColor(R.color.touming)));
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Focusable so the popup takes input focus while it is shown.
		setFocusable(true);
	}
	
	public void setAdapter(List<LocationArea> list_city, List<List<LocationArea>> list_area, TextView tv_city, TextView save_tv){
		
		// Each call builds a new adapter and replaces any earlier one on lv_city.
		city_adapter = new LocationCityAdapter(context, lv_city, list_city, list_area, lv_area, tv_city, save_tv, this);
		
		lv_city.setAdapter(city_adapter);
	}
	
}
