/*
 * Shows a set of images full-screen, one per swipe page, below a default action bar whose back
 * button closes the fragment. setViewData reads the path array from the arguments and gives the
 * pager an inline PagerAdapter whose pages are plain ImageViews, made when the pager asks for a
 * page and removed when it drops one.
 */
package com.elvenex.youcai.ui.Fragment;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elvenex.youcai.R;
import com.elvenex.youcai.ui.activity.MainActivity;
import com.zennolio.mylibrary.Annotation.ViewInject;
import com.zennolio.mylibrary.Fragment.BaseCustomBarFragment;
import com.zennolio.mylibrary.Mananger.ImageManager;
import com.zennolio.mylibrary.View.ActionBar.BaseActionBar;
import com.zennolio.mylibrary.View.ActionBar.DefaultActionBar;

/**
 * Full-screen pager over the images given as relative paths in the "showimage" argument, one page
 * each.
 */
public class ViewPagerImagesFragment extends BaseCustomBarFragment implements DefaultActionBar.ActionBarListener {

	@ViewInject(id = R.id.view_pager_images_pager)
	ViewPager vPager;

	String[] mImages;

	@Override
	protected BaseActionBar getCustomActionBar() {
		DefaultActionBar actionBar = new DefaultActionBar(getActivity());
		actionBar.setActionBarListener(this);
		return actionBar;
	}

	@Override
	protected void setViewData() {
		// The fragment must be created with arguments; a missing "showimage" array gives an empty
		// pager, because getCount treats null as zero.
		mImages = getArguments().getStringArray("showimage");
		vPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mImages == null ? 0 : mImages.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's key object is the ImageView itself, the same object that
				// instantiateItem returns and destroyItem removes.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// A new view is made for every page, with no reuse; the pager keeps only the pages
				// near the current one and drops the rest through destroyItem.
				ImageView image = new ImageView(container.getContext());
				// FIT_CENTER keeps the whole image visible at its own aspect ratio.
				image.setScaleType(ImageView.ScaleType.FIT_CENTER);
				// The paths are relative to the image host, as in the review lists that open this
				// screen.
				ImageManager.DisplayImageView("http://images.example" + mImages[position], image);
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	@Override
	protected View CreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_view_pager_images, null, false);
	}

	@Override
	public String getActionBarTitle() {
		return "查看图片";
	}

	@Override
	public void clickSearch() {
	}

	@Override
	public void clickBack() {
		MainActivity.Instance.CloseFragment();
	}

	@Override
	public boolean hideSearch() {
		return true;
	}

	@Override
	public boolean hideBack() {
		return false;
	}

	@Override
	protected int getActivityActionBarColor() {
		return MainActivity.Instance.getStatusBarColor();
	}
}
