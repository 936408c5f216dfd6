/*
 * Shows a swipeable first-run guide: four full-screen images followed by a page with a single
 * button. The adapter serves views that are all built up front in pageViews. The button is wired
 * when its page is first instantiated. Tapping it calls ToolUtil.setVersion, stores "false" under
 * the guide key in a private preferences file, opens MainActivity and closes the guide.
 */
package com.elvenex.youcai.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.elvenex.youcai.R;
import com.elvenex.youcai.common.ToolUtil;

import java.util.ArrayList;
import java.util.List;

public class GudioViewActivity extends  Activity {

	Button quick_btn;

	/**
	 * Holds every page view, and the adapter returns them by index. Its order fixes the page
	 * order, with the images at 0 to 3 and the button page last at 4.
	 */
	private ArrayList<View> pageViews;

	private static final String SHAREDPREFERENCES_NAME = "my_pref";
	private static final String KEY_GUIDE_ACTIVITY = "splash_activity";
	ViewPager viewPager;
	List<View> list = new ArrayList<View>();



	private void setGuided() {
		ToolUtil.setVersion(this);
		// Mode 0 is MODE_PRIVATE. commit writes synchronously, so the flag is saved before
		// MainActivity is started.
		SharedPreferences settings = getSharedPreferences(SHAREDPREFERENCES_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(KEY_GUIDE_ACTIVITY, "false");
		editor.commit();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gudio_view_activity);

		// 获取ViewPager对象
		viewPager = (ViewPager) findViewById(R.id.v4_viewpager);

		setView();
	}


	public void setView(){
		// A capacity of 5 matches the four image pages plus the button page.
		pageViews = new ArrayList<View>(5);

		for (int i = 0; i < 4; i++) {
			ImageView imageView = new ImageView(GudioViewActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// four guide images with consecutive drawable ids
			imageView.setImageDrawable(getResources().getDrawable(2130837877 + i));

			pageViews.add(imageView);
		}

		View view = View.inflate(this, R.layout.view_btn_layout, null);
		pageViews.add(view);

		setAdapterTo();
	}

	public void setAdapterTo() {
		GudioAdapter pagerAdapter = new GudioAdapter();
		viewPager.setAdapter(pagerAdapter);
	}



	class GudioAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so an identity check is
			// enough.
			return view == object;

		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager)container).removeView(pageViews.get(position));


		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager)container).addView(pageViews.get(position));
			// 4 is the index of the inflated button page, the fifth entry added in setView. It
			// must change if the number of image pages changes.
			if(position==4){
				// The lookup goes through the pager, which can find the button because its page
				// was added just above. The listener is replaced each time this page is
				// re-instantiated.
				quick_btn = (Button)container.findViewById(R.id.quick_btn);
				quick_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setGuided();
						Intent in = new Intent();
						in.setClass(getApplicationContext(),MainActivity.class);
						startActivity(in);
						GudioViewActivity.this.finish();
					}
				});
			}
			return pageViews.get(position);
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

	}
}
