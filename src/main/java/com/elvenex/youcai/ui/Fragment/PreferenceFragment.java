/*
 * Shows a promotion page. One request returns an end date and an image URL, and the image is laid
 * out at full width with a height of three screen widths. The page's own back and coupon buttons
 * are bound through ViewInject. The coupon button opens CouponFragment with a marker argument.
 */
package com.elvenex.youcai.ui.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.Net.task.GetPreferenceTask;
import com.elvenex.youcai.R;
import com.elvenex.youcai.ui.activity.MainActivity;
import com.zennolio.mylibrary.Annotation.ViewInject;
import com.zennolio.mylibrary.Fragment.BaseCustomBarFragment;
import com.zennolio.mylibrary.Mananger.ImageManager;
import com.zennolio.mylibrary.Utils.ScreenUtils;
import com.zennolio.mylibrary.View.ActionBar.BaseActionBar;
import com.zennolio.mylibrary.View.ActionBar.HideActionBar;

public class PreferenceFragment extends BaseCustomBarFragment {

	@ViewInject(id = R.id.iamge)
	ImageView iamge;
	@ViewInject(Click = "searchCoupon", id = R.id.preference_coupon)
	Button preference_coupon;
	@ViewInject(Click = "clickBack", id = R.id.return_preference)
	ImageButton return_preference;
	@ViewInject(id = R.id.preference_twelve)
	TextView preference_twelve;

	/**
	 * Argument key under which searchCoupon passes 12 to CouponFragment.
	 */
	public static final String TO_COUPON_FROM_USER = "O_COUPON_FROM_USER";

	@Override
	protected BaseActionBar getCustomActionBar() {
		// The action bar is hidden because the layout has its own back button, bound to clickBack.
		HideActionBar actionBar = new HideActionBar(getActivity());
		return actionBar;
	}

	@Override
	protected void setViewData() {
		

		new GetPreferenceTask() {

			@Override
			public void success(JSONObject result) {
				
				preference_twelve.setText("以上活动截止日期：" + result.getString("Twelfth"));
				int screenWidth = ScreenUtils.getScreenWidth(getActivity());
				Log.v("AA", screenWidth+"uuuu");
				// -1 is MATCH_PARENT, so on a 1080 px wide screen the image is 3240 px tall; the
				// size is set before the image loads.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1,3*screenWidth );//宽度铺满，高度为屏宽的三倍
				iamge.setLayoutParams(params);
				ImageManager.DisplayImageView(HttpUtil.getImageURL(result.getString("ImgUrl")), iamge);
			}

			@Override
			public void fail() {

			}
		}.exeRequest();

	}

	@Override
	protected View CreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_preference, null, false);
	}

	public void clickBack() {
		finish();
	}

	public void searchCoupon() {
		CouponFragment couponFragment = new CouponFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(TO_COUPON_FROM_USER, 12);
		couponFragment.setArguments(bundle);
		MainActivity.Instance.OpenFragmentLeft(couponFragment);
	}

}
