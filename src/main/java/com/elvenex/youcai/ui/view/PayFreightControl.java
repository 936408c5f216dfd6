/*
 * Loads delivery options for checkout and binds them to a LinearListView. The constructor chooses
 * one of two request paths immediately. The company path fetches distributions for the company
 * address and builds a FirmReceiveAdapter. The person path fetches distributions for the home
 * address, then nearby store addresses, and stores both in ReceverAddressManager before building a
 * PersonReceiveAdapter. Each path first shows MainActivity's loading indicator. An empty or failed
 * distribution request hides the indicator and calls the RecevierTimeEmpty listener.
 */
package com.elvenex.youcai.ui.view;

import android.content.Context;

import com.elvenex.youcai.Entity.AddressValue;
import com.elvenex.youcai.Entity.Distribution;
import com.elvenex.youcai.Entity.Manager.AddressManager;
import com.elvenex.youcai.Entity.Manager.DistributionManager;
import com.elvenex.youcai.Entity.Manager.ReceverAddressManager;
import com.elvenex.youcai.Entity.O2OAddress;
import com.elvenex.youcai.Net.task.GetDistributionTask;
import com.elvenex.youcai.Net.task.GetStoresListTask;
import com.elvenex.youcai.ui.Adapter.FirmReceiveAdapter;
import com.elvenex.youcai.ui.Adapter.PersonReceiveAdapter;
import com.elvenex.youcai.ui.activity.MainActivity;

import java.util.List;

public class PayFreightControl {
	
	private UpdateListViewHeight mListener;
	private Context mContext;
	private boolean mIsComPany;
	private boolean mIsFamily;
	
	FirmReceiveAdapter firmReceiveAdapter;
	PersonReceiveAdapter personReceiveAdapter;
	private LinearListView mListView;
	private RecevierTimeEmpty mEmptyListener;
	
	/**
	 * IsFamily is only stored; the choice of adapter depends on IsComPany alone.
	 * MainActivity.Instance must already exist, because the request starts inside this
	 * constructor.
	 */
	public PayFreightControl(Context context, boolean IsComPany, boolean IsFamily, LinearListView listview, RecevierTimeEmpty  Listener) {
		mIsComPany = IsComPany;
		mIsFamily = IsFamily;
		mListView = listview;
		mContext = context;
		mEmptyListener = Listener;
		if (mIsComPany) {
			InitCompanyAdapter();
		} else {
			InitPersonAdapter();
		}
	}

	/**
	 * Reports empty data unless at least one returned distribution has the ZiTi type. The loop
	 * stops at the first match, so for types [false, true, false] it breaks at index 1 and
	 * EmptyData is not called.
	 */
	void InitFamily() {
		MainActivity.Instance.ShowLoading("加载数据中...");
		AddressValue address = AddressManager.getAddressManager().getAddressValue();
		GetDistributionTask Task = new GetDistributionTask(address.StoreId, address.regionId) {

			@Override
			public void success(List<Distribution> DistributionResult) {

				int length = DistributionResult.size();
				boolean isExistTomorrowAndZiTi = false;
				for (int i = 0; i < length; i++) {
					Distribution dist = DistributionResult.get(i);
					isExistTomorrowAndZiTi = dist.isZiTiType();
					if(isExistTomorrowAndZiTi){
						break;
					}
				}
				
				if(!isExistTomorrowAndZiTi){
					EmptyData();
				}
			}

			@Override
			public void fail() {
				EmptyData();
			}
		};
		Task.exeRequest();
	}
	
	/**
	 * Shared by both paths for the empty and failure cases; mEmptyListener must be non-null.
	 */
	void EmptyData() {
		MainActivity.Instance.HideLoading();
		mEmptyListener.RecevierTimeEmpty();
	}
	
	private void InitCompanyAdapter() {
		MainActivity.Instance.ShowLoading("加载数据中...");
		GetDistributionTask Task = new GetDistributionTask(AddressManager.getAddressManager().getCompanyAddressValue().StoreId, AddressManager.getAddressManager().getCompanyAddressValue().regionId) {

			@Override
			public void success(List<Distribution> DistributionResult) {
				if (DistributionResult.size() == 0) {
					EmptyData();
				} else {
					MainActivity.Instance.HideLoading();
					ReceverAddressManager.AddDistributions(DistributionResult);
					firmReceiveAdapter = new FirmReceiveAdapter(mContext, mListView, DistributionResult);
					firmReceiveAdapter.RegisterEvent();
					MainActivity.Instance.HideLoading();
				}
			}

			@Override
			public void fail() {
				EmptyData();
			}
		};
		Task.exeRequestByFrim();
	}

	private void InitPersonAdapter() {
		MainActivity.Instance.ShowLoading("加载数据中...");
		AddressValue address = AddressManager.getAddressManager().getAddressValue();
		GetDistributionTask Task = new GetDistributionTask(address.StoreId, address.regionId) {

			@Override
			public void success(List<Distribution> DistributionResult) {

				if (DistributionResult.size() == 0) {
					EmptyData();
				} else {
					// 获取O2O附近的地址
					new GetStoresListTask(address.regionId) {

						@Override
						public void success(List<O2OAddress> result) {
							ReceverAddressManager.AddDistributions(DistributionResult);
							ReceverAddressManager.setSelectO2OAddress(result.get(0));
							ReceverAddressManager.AddO2OAddresss(result);
							MainActivity.Instance.HideLoading();
							DistributionManager.setDistributionList(DistributionResult);
							personReceiveAdapter = new PersonReceiveAdapter(mContext, mListView);
							personReceiveAdapter.RegisterEvent();
						}

						@Override
						public void fail() {
							MainActivity.Instance.HideLoading();
						}
					}.exeRequest();
				}
			}

			@Override
			public void fail() {
				EmptyData();
			}
		};
		Task.exeRequest();
	}

	/**
	 * Either adapter may still be null if its request has not succeeded, so the null checks make
	 * this callable at any time.
	 */
	public void ClearData() {
		if (firmReceiveAdapter != null)
			firmReceiveAdapter.UnRegisterEvent();
		if (personReceiveAdapter != null)
			personReceiveAdapter.UnRegisterEvent();
	}
	
	public interface UpdateListViewHeight {
		public abstract void UpdateHeight(int height);
	}
	
	public interface RecevierTimeEmpty{
		public abstract void RecevierTimeEmpty();
	}

}
