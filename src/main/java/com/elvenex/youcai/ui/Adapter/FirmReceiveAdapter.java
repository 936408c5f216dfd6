/*
 * Lists Distribution options as rows with a check box and lets only one be checked, recording the
 * choice in ReceverAddressManager. The constructor attaches the adapter to the given
 * LinearListView itself. Checking a row unchecks the last checked box, stores that row's
 * Distribution and its day time info, and shows the row's description. Unchecking clears the
 * stored selection and hides the description. mCheckBox and mComponyDesrciption carry the
 * currently checked row between these listener calls.
 */
package com.elvenex.youcai.ui.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvenex.youcai.Entity.Distribution;
import com.elvenex.youcai.Entity.Manager.ReceverAddressManager;
import com.elvenex.youcai.IInterface.RegisterEvent;
import com.elvenex.youcai.R;
import com.elvenex.youcai.ui.view.LinearListView;
import com.elvenex.youcai.ui.view.customCheckBox;
import com.zennolio.mylibrary.Utils.ViewUtils;

import java.util.List;

public class FirmReceiveAdapter extends BaseAdapter implements RegisterEvent,View.OnClickListener  {
	private List<Distribution> mData;
	private Context mContext;
	customCheckBox mCheckBox;
	LinearListView list;

	public FirmReceiveAdapter(Context context, LinearListView list, List<Distribution> data) {
		this.list = list;
		mData = data;
		mContext = context;
		list.setAdapter(this);
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Distribution getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflates a new row on every call and never reuses convertView, so each row gets its own
		// check box and listener.
		convertView = View.inflate(mContext, R.layout.pay_fragment_layout_receive_time_item, null);
		convertView.setOnClickListener(this);
		TextView info = (TextView) convertView.findViewById(R.id.pay_fragment_layout_receive_time_info);
		customCheckBox check = (customCheckBox) convertView.findViewById(R.id.pay_fragment_layout_receive_check);

		View typeImage = convertView.findViewById(R.id.pay_fragment_layout_receive_type_image);
		final Distribution Data = getItem(position);
		final TextView compony_desrciption = (TextView) convertView.findViewById(R.id.company_desrciption);
		info.setText(Data.Name);
		compony_desrciption.setText(String.format(mContext.getResources().getString(R.string.company_select_address_hint), Data.Name));
		// Rows for which isZiTiType is true get the basket icon, others the car icon.
		if (Data.isZiTiType())
			typeImage.setBackgroundResource(R.drawable.icon_basket_red);
		else
			typeImage.setBackgroundResource(R.drawable.icon_car_red);

		check.setonCheckChangeListener(new customCheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(customCheckBox check, boolean isCheck) {
				if (isCheck) {
					// The previous box is unchecked before the new choice is stored, so a
					// ClearSelectData run by its unchecked branch cannot wipe the new selection;
					// checking the same box again skips this.
					if (mCheckBox != check && mCheckBox != null) {
						mCheckBox.setCheckedThenNotifyListener(false);
					}
					ReceverAddressManager.setSelectDistribution(Data);
					ReceverAddressManager.setSelectTime(Data.getDayTimeInfo());
					mComponyDesrciption = compony_desrciption;
					ViewUtils.ShowView(mComponyDesrciption);
					mCheckBox = check;
				} else {
					// mCheckBox keeps pointing at this box after it is unchecked.
					ReceverAddressManager.ClearSelectData();
					ViewUtils.HideView(mComponyDesrciption);
				}
			}
		});
		return convertView;
	}

	@Override
	public void RegisterEvent() {

	}

	@Override
	public void UnRegisterEvent() {

	}

	@Override
	public void onClick(View v) {
	}

	boolean isCodeChange;
	View mComponyDesrciption;

}
