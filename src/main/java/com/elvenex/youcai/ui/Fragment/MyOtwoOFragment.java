/*
 * Shows the O2O store tied to the user's current address. setViewData first sizes the four store
 * images from the screen width. If the user has no personal address, it closes the page and opens
 * address entry. Otherwise it takes the StoreId from AddressManager's current address and runs
 * GetOtwoOTask. On success, setdata fills name, address, phone and the four images, and tapping
 * the phone opens the dialer. On failure, otwoo_linear is hidden.
 */
package com.elvenex.youcai.ui.Fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvenex.youcai.Entity.Manager.AddressManager;
import com.elvenex.youcai.Entity.Manager.UserAndAddress;
import com.elvenex.youcai.Entity.OtwoOInfo;
import com.elvenex.youcai.Net.task.GetOtwoOTask;
import com.elvenex.youcai.R;
import com.elvenex.youcai.ui.activity.MainActivity;
import com.zennolio.mylibrary.Annotation.ViewInject;
import com.zennolio.mylibrary.Fragment.BaseCustomBarFragment;
import com.zennolio.mylibrary.Mananger.ImageManager;
import com.zennolio.mylibrary.View.ActionBar.BaseActionBar;
import com.zennolio.mylibrary.View.ActionBar.DefaultActionBar;

public class MyOtwoOFragment extends BaseCustomBarFragment implements
		DefaultActionBar.ActionBarListener {

	/**
	 * StoreId of the address held by AddressManager, read only when a personal address exists.
	 */
	int storeId;

	OtwoOInfo result;

	@ViewInject(id = R.id.otwooaddress)
	TextView otwooaddress;
	@ViewInject(id = R.id.otwooimage1)
	ImageView otwooimage1;
	@ViewInject(id = R.id.otwooimage2)
	ImageView otwooimage2;
	@ViewInject(id = R.id.otwooimage3)
	ImageView otwooimage3;
	@ViewInject(id = R.id.otwooimage4)
	ImageView otwooimage4;
	@ViewInject(id = R.id.otwoomobile)
	TextView otwoomobile;
	@ViewInject(id = R.id.otwooname)
	TextView otwooname;
	@ViewInject(id = R.id.otwoo_linear)
	LinearLayout otwoo_linear;

	@Override
	protected BaseActionBar getCustomActionBar() {
		DefaultActionBar defaultActionBar = new DefaultActionBar(getActivity());
		defaultActionBar.setActionBarListener(this);
		return defaultActionBar;
	}

	@Override
	protected void setViewData() {
		getScreen();
		if (!UserAndAddress.IsPessonAddress()) {
			finish();
			// The page is finished first, then address entry is opened, so this fragment does not
			// stay behind it.
			UserAndAddress.GoAddNewAddress(false, 0);
		} else {
			storeId = AddressManager.getAddressManager().getAddressValue().StoreId;
			resquest();
		}

	}

	@Override
	protected View CreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.myotwo_fragment, null, false);
	}

	@Override
	public String getActionBarTitle() {
		return "我的O2O体验店";
	}

	@Override
	protected int getActivityActionBarColor() {
		return MainActivity.Instance.getStatusBarColor();
	}

	@Override
	public void clickSearch() {

	}

	@Override
	public void clickBack() {
		finish();
	}

	@Override
	public boolean hideSearch() {
		return true;
	}

	@Override
	public boolean hideBack() {
		return false;
	}

	private void resquest() {

		new GetOtwoOTask(storeId) {

			public void success(OtwoOInfo result) {
				// The callback's parameter shadows the field, so the outer instance is named
				// explicitly before setdata reads it.
				MyOtwoOFragment.this.result = result;
				setdata();
			}

			public void fail() {
				otwoo_linear.setVisibility(View.GONE);
			};

		}.exeRequest();
	}

	public void setdata() {
		otwooname.setText(result.Name);
		otwooaddress.setText(result.Address);
		otwoomobile.setText(result.mobile);
		otwoomobile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				tel();
			}
		});

		// logoList is indexed 0 to 3 directly, so the response needs at least four logos.
		ImageManager.DisplayImageView(result.logoList.get(0), otwooimage1);
		ImageManager.DisplayImageView(result.logoList.get(1), otwooimage2);
		ImageManager.DisplayImageView(result.logoList.get(2), otwooimage3);
		ImageManager.DisplayImageView(result.logoList.get(3), otwooimage4);

	}

	public void getScreen() {
		// 20 raw pixels, both the margin and the amount taken off the height.
		final int MARGIN_PX = 20;
		// Every image fills the parent's width, and its height is the screen width minus 20; on a
		// 1080-pixel-wide screen that height is 1060. One params object is shared by all four
		// views.
		final LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, getScreenWidth() - MARGIN_PX);
		params4.setMargins(MARGIN_PX, MARGIN_PX, MARGIN_PX, 0);
		otwooimage1.setLayoutParams(params4);
		otwooimage2.setLayoutParams(params4);
		otwooimage3.setLayoutParams(params4);
		otwooimage4.setLayoutParams(params4);
	}

	/**
	 * Width in pixels of the activity's default display, read from fresh DisplayMetrics on each
	 * call.
	 */
	public int getScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;

	}

	public void tel() {

		// Uses the number as currently displayed. ACTION_DIAL opens the dialer with it filled in,
		// without placing the call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
				+ otwoomobile.getText().toString()));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);

	}
}
