/*
 * Pager page that shows one advert image. When tapped, it opens ViewPagerImagesFragment from the
 * left with that image as its only entry. getView inflates view_pager_item as an ImageView, and
 * fillData casts mView to ImageView, so the two must agree.
 */
package com.elvenex.youcai.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.elvenex.youcai.Entity.Adverts;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.R;
import com.elvenex.youcai.ui.Fragment.ViewPagerImagesFragment;
import com.elvenex.youcai.ui.activity.MainActivity;
import com.zennolio.mylibrary.Mananger.ImageManager;
import com.zennolio.mylibrary.View.Control.viewPagerItem;

public class ProductViewPagerItem extends viewPagerItem<Adverts> {

	@Override
	public void fillData(final Adverts data) {
		ImageManager.DisplayImageView(HttpUtil.getImageURL(data.getShowImage()),  (ImageView)mView);
		
		mView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				ViewPagerImagesFragment fragment = new ViewPagerImagesFragment();
				Bundle bundle = new Bundle();
				// The raw image path goes under "showimage", not the full URL that HttpUtil builds
				// above.
				String[] imageurl = new String[]{data.getShowImage()};
				bundle.putStringArray("showimage",imageurl);
				fragment.setArguments(bundle);
				MainActivity.Instance.OpenFragmentLeft(fragment);
				
			}
		});
	}

	@Override
	public View getView(Context context) {
		ImageView image = (ImageView)View.inflate(context, R.layout.view_pager_item, null);
		return image;
	}
	
}
