/*
 * Lists the delivery options (Distribution) held by ReceverAddressManager and lets the user pick
 * one. Each row has a checkbox and an expandable panel for time and pickup address. Adapter fields
 * hold the shared state: mCurrActionView is the open panel, mCheckBox the checked box and
 * ClickViewHolder the last row touched. Row clicks move or toggle the panel, and checkbox changes
 * record the choice in ReceverAddressManager and uncheck the previous box. An UpdateAdapter event
 * repaints the last row touched.
 */
package com.elvenex.youcai.ui.Adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvenex.youcai.Entity.Distribution;
import com.elvenex.youcai.Entity.Event.UpdateAdapter;
import com.elvenex.youcai.Entity.Manager.ReceverAddressManager;
import com.elvenex.youcai.Entity.O2OAddress;
import com.elvenex.youcai.IInterface.RegisterEvent;
import com.elvenex.youcai.R;
import com.elvenex.youcai.ui.Fragment.SelectO2OAddressFragment;
import com.elvenex.youcai.ui.Fragment.SelectTimeFragment;
import com.elvenex.youcai.ui.activity.MainActivity;
import com.elvenex.youcai.ui.view.LinearListView;
import com.elvenex.youcai.ui.view.customCheckBox;
import com.elvenex.youcai.ui.view.customCheckBox.OnCheckedChangeListener;
import com.zennolio.mylibrary.Utils.ViewUtils;
import com.ypy.eventbus.EventBus;

import java.util.List;

public class PersonReceiveAdapter extends BaseAdapter implements RegisterEvent,OnClickListener
{
	class ViewHolder
	{
		View typeImage;
		TextView TimeInfo;
		TextView O2OInfo;
		TextView info;
		Distribution distribution;
		customCheckBox check;
		View actionView;
		View TimeLayout;
		View O2OLayout;
		ViewStub stub;
		
		/**
		 * The row's ViewStub is inflated right away. A stub inflates only once, and this works
		 * because getView builds a new row on every call.
		 */
		public ViewHolder(Distribution distribution, View rootView)
		{
			this.distribution = distribution;
			info = (TextView) rootView
					.findViewById(R.id.pay_fragment_layout_receive_time_info);
			check = (customCheckBox) rootView
					.findViewById(R.id.pay_fragment_layout_receive_check);
			typeImage = rootView
					.findViewById(R.id.pay_fragment_layout_receive_type_image);
			stub = (ViewStub)rootView.findViewById(R.id.distribution_layout);
			View layout = stub.inflate();
			actionView = layout.findViewById(R.id.distribution_layout_root);
			
			O2OLayout = layout.findViewById(R.id.distribution_layout_O2O_address_layout);
			O2OInfo = (TextView)O2OLayout.findViewById(R.id.distribution_layout_O2O_address_layout_address);
			O2OLayout.setOnClickListener(new OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					MainActivity.Instance.OpenFragmentLeft(new SelectO2OAddressFragment());
				}
			});
			
			TimeLayout = layout.findViewById(R.id.distribution_layout_time_layout);
			TimeInfo = (TextView)TimeLayout.findViewById(R.id.distribution_layout_time);
			TimeLayout.setOnClickListener(new OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					// Records this row's option as the selected distribution before the time
					// picker opens.
					ReceverAddressManager.setSelectDistribution(distribution);
					MainActivity.Instance.OpenFragmentLeft(new SelectTimeFragment());
				}
			});
			
	
			check.setonCheckChangeListener(new OnCheckedChangeListener()
			{

				@Override
				public void onCheckedChanged(customCheckBox checkBox,
						boolean isChecked)
				{

					if (isChecked)
					{
						// Opening this row's panel closes any other open one, so at most one panel
						// is visible.
						if (mCurrActionView != null
								&& mCurrActionView != actionView)
						{
							ViewUtils.HideView(mCurrActionView);
						}

						mCurrActionView = actionView;
						ViewUtils.ShowView(mCurrActionView);

						ClickViewHolder = ViewHolder.this;

						if (!distribution.SelectAllInfo())
						{
							// delivery info is incomplete, so the selection is refused
							checkBox.setChecked(false);

						} else
						{
							// mCheckBox is replaced here only when another box is already checked.
							// While it is still null, HandlerCheckBox sets it through setViewData,
							// and only if a selected time exists.
							if (mCheckBox != null
									&& mCheckBox != checkBox
									&& mCheckBox.isChecked()
									&& checkBox.isChecked())
							{
								mCheckBox.setChecked(false);
								mCheckBox = checkBox;
							}
							
							ReceverAddressManager.setSelectDistribution(distribution);
							ClickViewHolder.setViewData();

						}

					} else
					{
						// Unchecking the current complete selection is reverted. Such a choice can
						// only be replaced by checking another row, never simply cleared.
						if (mCheckBox == checkBox
								&& ReceverAddressManager.isSelectDistribution(distribution)
								&& ReceverAddressManager.SelectAllInfo())
						{
							checkBox.setChecked(true);
						}
					}
				}
			});
			setViewData();
		}

	
		void setViewData()
		{
			// mAddress is read from the Distribution class, not from this row's distribution, so
			// every row shows the same address name, or empty text when none is set.
			O2OInfo.setText(Distribution.mAddress ==null ? "" : Distribution.mAddress.Name);
			info.setText(distribution.getDayInfo());
			HandlerCheckBox();
		}

		

		void HandlerCheckBox()
		{
			// Example: this row is the selected distribution, the manager has all info and the
			// time is non-empty, so the time is shown, this box is checked and the previous box is
			// unchecked. With an empty time nothing changes. In any other case the row's own
			// ReceverTime is shown and its box is unchecked.
			if (ReceverAddressManager.isSelectDistribution(distribution)&& ReceverAddressManager.SelectAllInfo())
			{
				String time = ReceverAddressManager.getSelectTime();
				if (time != null && time.length() > 0)
				{
					TimeInfo.setText(time);
					check.setChecked(true);

					if (mCheckBox != check && mCheckBox != null)
						mCheckBox.setChecked(false);
					mCheckBox = check;
				}
			} else
			{
				String time = distribution.ReceverTime;
				TimeInfo.setText(time == null?"" : time);
				check.setChecked(false);
			}
		}
	}

	ViewHolder ClickViewHolder;
	customCheckBox mCheckBox;
	boolean isCodeChange;
	PersonReceiveAdapter Instance;
	LinearListView list;
	View mCurrActionView;
	private List<Distribution> mData;
	private List<O2OAddress> mResult;
	
	private Context mContext;


	/**
	 * The adapter sets itself on the list, so creating it is enough to fill the list; both data
	 * lists are read from ReceverAddressManager once, here.
	 */
	public PersonReceiveAdapter(Context context, LinearListView listview)
	{
		this.list = listview;
		this.mData = ReceverAddressManager.getDistributions();
		this.mResult = ReceverAddressManager.getO2OAddress();
		this.mContext = context;
		this.list.setAdapter(this);
	}

	@Override
	public int getCount()
	{
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Distribution getItem(int position)
	{
		return mData.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Ignores convertView and inflates a new row on each call, which the one-shot ViewStub in
		// ViewHolder needs.
		View layout = View.inflate(mContext,
				R.layout.pay_fragment_layout_receive_time_item, null);
		ViewHolder holder = new ViewHolder(getItem(position), layout);
		layout.setTag(holder);
		layout.setOnClickListener(this);

		return layout;
	}

	/**
	 * Returns 0 for a null or GONE view and otherwise ViewUtils' measurement, so hidden panels add
	 * no height.
	 */
	public int getViewHeight(View view)
	{
		if (view == null)
			return 0;

		if (view.getVisibility() == View.GONE)
			return 0;

		return ViewUtils.getViewHeight(view);
	}

	@Override
	public void RegisterEvent()
	{
		EventBus.getDefault().register(this);
	}

	@Override
	public void UnRegisterEvent()
	{
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onClick(View v)
	{

		ViewHolder holder = (ViewHolder) v.getTag();
		View actionView = holder.actionView;

		// Tapping the row whose panel is current toggles that panel between VISIBLE and GONE; an
		// INVISIBLE panel is left as it is.
		if (mCurrActionView == actionView)
		{
			if (mCurrActionView.getVisibility() == View.VISIBLE)
			{
				mCurrActionView.setVisibility(View.GONE);
			} else if (mCurrActionView.getVisibility() == View.GONE)
			{
				mCurrActionView.setVisibility(View.VISIBLE);
			}
		} else
		{
			if (mCurrActionView != null)
			{
				mCurrActionView.setVisibility(View.GONE);
			}
			
			// The previous row's checkbox is re-synced with ReceverAddressManager before the new
			// row becomes current.
			if(this.ClickViewHolder !=null)
			{
				this.ClickViewHolder.HandlerCheckBox();
			}

			mCurrActionView = actionView;
			mCurrActionView.setVisibility(View.VISIBLE);

			ClickViewHolder = holder;

			ClickViewHolder.setViewData();

			// If the clicked row's box is already checked, it becomes the single checked box and
			// the old one is unchecked.
			if (ClickViewHolder.check != mCheckBox)
			{
				if (ClickViewHolder.check.isChecked())
				{
					if (mCheckBox != null)
						mCheckBox.setChecked(false);
					mCheckBox = ClickViewHolder.check;
				}
			}

		}
	}
	
	/**
	 * Repaints only the last row touched, and nothing if no row has been touched yet.
	 */
	public void onEventMainThread(UpdateAdapter adapter)
	{
		if(this.ClickViewHolder !=null)
		{
			ClickViewHolder.setViewData();
		}
	}
}
