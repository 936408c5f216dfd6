/*
 * Shows product reviews as list rows: author avatar and name, date, text, three star ratings and a
 * strip of thumbnail images. ViewHolder.fillData builds the thumbnails as new ImageViews on each
 * fill. Tapping a thumbnail opens ViewPagerImagesFragment with the review's image list. The
 * holders create views with the static context that the adapter's constructor stores.
 */
package com.elvenex.youcai.ui.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.elvenex.youcai.Entity.ProductReviews;
import com.elvenex.youcai.R;
import com.elvenex.youcai.ui.Fragment.ViewPagerImagesFragment;
import com.elvenex.youcai.ui.activity.MainActivity;
import com.elvenex.youcai.ui.view.CircleImageView;
import com.zennolio.mylibrary.Adapter.BaseViewHolder;
import com.zennolio.mylibrary.Adapter.ListAdapter;
import com.zennolio.mylibrary.Annotation.ViewInject;
import com.zennolio.mylibrary.Mananger.ImageManager;

import java.util.List;

public class ProductReviewsAdapter extends
		ListAdapter<ProductReviewsAdapter.ViewHolder, ProductReviews>
{
	/**
	 * Static so the static ViewHolder class can create ImageViews. Each constructor overwrites it,
	 * so all holders use the latest adapter's context.
	 */
	static Context context ;
	public ProductReviewsAdapter(Context context, ListView listView,
			List<ProductReviews> data)
	{
		super(context, listView, data);
		ProductReviewsAdapter.context = context;
	}

	@Override
	public void ClickItem(ProductReviews data)
	{

	}

	@Override
	protected int getAdapterLayoutID()
	{
		return R.layout.item_discuss;
	}

	public static class ViewHolder extends BaseViewHolder<ProductReviews>
	{

		@ViewInject(id = R.id.iv_item_discussavatar)
		CircleImageView avatarView;

		@ViewInject(id = R.id.tv_item_dname)
		TextView nameView;

		@ViewInject(id = R.id.tv_item_dtime)
		TextView timeView;

		@ViewInject(id = R.id.tv_item_discuss_contents)
		TextView contentsView;

		// 质量
		@ViewInject(id = R.id.ratingbar_itemdiscuss_quality)
		RatingBar qualityView;
		// 速度
		@ViewInject(id = R.id.ratingbar_itemdiscuss_Speed)
		RatingBar speedView;
		// 满意度
		@ViewInject(id = R.id.ratingbar_itemdiscuss_faction)
		RatingBar factionView;
		
		@ViewInject(id = R.id.layout_itemdiscuss_images)
		LinearLayout imageslayout;

		ProductReviews mdata;

		@Override
		public void fillData(ProductReviews data)
		{
			this.mdata = data;
			qualityView.setRating(mdata.quality);
			speedView.setRating(mdata.deliveryspeed);
			factionView.setRating(mdata.satisfaction);
			// The avatar is loaded only for a non-empty avatar string; otherwise the avatar view
			// is left untouched.
			if (mdata.avatar != null && mdata.avatar.length() > 0)
			{
				ImageManager.DisplayImageView( mdata.getAvatar(), avatarView);
			}
			nameView.setText(mdata.nickname);
			timeView.setText(mdata.createdate);
			contentsView.setText(mdata.message);

			// A recycled row may still hold another review's thumbnails, so start empty.
			imageslayout.removeAllViews();
			if (mdata.showimage != null && mdata.showimage.length > 0)
			{
				// The row is cleared above, so the thumbnails are rebuilt on every fill.
				{	
					for (int i = 0; i < data.showimage.length; i++)
					{
						// Example: showimage {"a.jpg", "", "b.jpg"} yields two thumbnails, yet a
						// tap on either passes all three entries to the pager.
						if (mdata.showimage[i] != null && mdata.showimage[i].length() > 0)
						{
							final ImageView imageView = new ImageView(context);
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							// Sizes and margin are raw pixel values: each thumbnail is 250 by 250
							// px with a 10 px gap on its left.
							params.setMargins(10, 0, 0, 0);
							params.height = 250;
							params.width = 250;
							imageView.setLayoutParams(params);
							// The stored path is appended to a fixed image host prefix.
							ImageManager.DisplayImageView("http://images.example"+data.showimage[i], imageView);
							imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
							imageView.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									ViewPagerImagesFragment viewPagerImagesFragment = new ViewPagerImagesFragment();
									Bundle b = new Bundle();
									// The pager receives the whole array under the "showimage"
									// key; no index of the tapped image is passed.
									b.putStringArray("showimage", mdata.showimage);
									viewPagerImagesFragment.setArguments(b);
									MainActivity.Instance.OpenFragmentLeft(viewPagerImagesFragment);
								}
							});
							imageslayout.addView(imageView);
						}
					}
				}
			}
		}

		@Override
		public void loadImage(ProductReviews data)
		{

		}

		/**
		 * Changes margins only when the view's layout params support them, then calls
		 * requestLayout to apply the change; otherwise it does nothing.
		 */
		public void setMargins(View v, int l, int t, int r, int b)
		{
			if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)
			{
				ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
				p.setMargins(l, t, r, b);
				v.requestLayout();
			}
		}
	}
}
