/*
 * Pager page for a main-screen advert. It loads the advert's image and, on tap, opens a fragment
 * chosen by the advert's jump type. Taps do nothing unless the user is logged in and has a
 * personal address. Jump types 0 to 3 open a custom content page, the preference page, the O2O
 * page or a product page, and any other value is ignored.
 */
package com.elvenex.youcai.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.elvenex.youcai.Entity.Adverts;
import com.elvenex.youcai.Entity.Manager.AddressManager;
import com.elvenex.youcai.Entity.Manager.UserAndAddress;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.R;
import com.elvenex.youcai.ui.Fragment.AdvertInfoFragment;
import com.elvenex.youcai.ui.Fragment.FamliyInfoFragment;
import com.elvenex.youcai.ui.Fragment.MyOtwoOFragment;
import com.elvenex.youcai.ui.Fragment.PreferenceFragment;
import com.elvenex.youcai.ui.Fragment.ProductdetailsFragment;
import com.elvenex.youcai.ui.activity.MainActivity;
import com.zennolio.mylibrary.Mananger.ImageManager;
import com.zennolio.mylibrary.View.Control.viewPagerItem;

public class mainViewPagerItem extends viewPagerItem<Adverts> {

	@Override
	public void fillData(final Adverts data) {
		// An empty image path skips loading and leaves the view's own image; a null path is still
		// passed to HttpUtil.
		if(!"".equals(data.getShowImage())){
			ImageManager.DisplayImageView(HttpUtil.getImageURL(data.getShowImage()),  (ImageView)mView);
		}
		mView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (UserAndAddress.IsLogin() && UserAndAddress.IsPessonAddress()) {
					switch (data.getJumpType()) {
					case 0:
						
						GoZidingyi(data);
						break;
						
					case 1:
						GoActivite();
						break;
						
					case 2:
						GoTiyan();
						break;

					case 3:
						GoProduct(data);
						break;
					}
				}
			}
		});
	}

	/**
	 * Opens AdvertInfoFragment only when data and its content are non-null and non-empty;
	 * otherwise the tap has no effect.
	 */
	private void GoZidingyi(Adverts data){
		AdvertInfoFragment fragment = new AdvertInfoFragment();
		Bundle bundle = new Bundle();
		
		if(data != null){
			if(data.getContent() != null){
				if(!"".equals(data.getContent())){
					bundle.putString("content", data.getContent());
					fragment.setArguments(bundle);
					MainActivity.Instance.OpenFragmentLeft(fragment);
				}
			}
		}
	}
	
	private void GoActivite(){
		MainActivity.Instance.OpenFragmentLeft(new PreferenceFragment());
	}
	
	private void GoTiyan(){
		MainActivity.Instance.OpenFragmentLeft(new MyOtwoOFragment());
	}
	
	/**
	 * productType 0 opens FamliyInfoFragment with an int productId and the home address's StoreId.
	 * Any other value opens ProductdetailsFragment with productId as a string (jump id 42 becomes
	 * "42") and passes productType as isaddbuttomshow.
	 */
	private void GoProduct(Adverts data){
		if (data.productType == 0) {
			FamliyInfoFragment fragment = new FamliyInfoFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("productId", data.getJumpTypeID());
			// Reads AddressManager.Intance directly, so that instance must exist when the tap
			// happens.
			bundle.putInt("storeId", AddressManager.Intance.getAddressValue().StoreId);
			bundle.putString("Name", data.ProductName);
			fragment.setArguments(bundle);
			MainActivity.Instance.OpenFragmentLeft(fragment);
		} else {
			ProductdetailsFragment fragment = new ProductdetailsFragment();
			Bundle bundle = new Bundle();
			bundle.putString("productId", data.getJumpTypeID() + "");
			bundle.putInt("isaddbuttomshow", data.productType);
			fragment.setArguments(bundle);
			MainActivity.Instance.OpenFragmentLeft(fragment);
		}
	}
	
	@Override
	public View getView(Context context) {
		ImageView image = (ImageView)View.inflate(context, R.layout.view_pager_item, null);
		return image;
	}
	
}
