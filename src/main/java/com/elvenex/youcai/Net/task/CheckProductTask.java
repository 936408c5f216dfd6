/*
 * Asks the server which of the selected products cannot be supplied by a store and delivers their
 * ids. The constructor takes a snapshot of the product ids and fixes the store id up front: the
 * company address if isFrim is true, otherwise the personal address. Later changes to the list or
 * the address are therefore not seen. The result is always an array.
 */
package com.elvenex.youcai.Net.task;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Entity.Manager.AddressManager;
import com.elvenex.youcai.Entity.SelectProduct;
import com.elvenex.youcai.Net.HttpResponseHandler;
import com.elvenex.youcai.Net.HttpUtil;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 检查商品
 * 
 *
 */
public abstract class CheckProductTask extends ITask<Integer[]> {
	int[] ids;
	int StoreId;
	public CheckProductTask(List<SelectProduct> list, boolean isFrim) {
		super("CheckProduct");
		int size = list.size();
		int[] IDS = new int[size];
		for (int i = 0; i < size; i++) {
			SelectProduct product = list.get(i);
			IDS[i] = product.ProductId;
		}
		ids = IDS;
		// Whichever branch is taken, the chosen address value must be non-null.
		StoreId = isFrim? AddressManager.getAddressManager().getCompanyAddressValue().StoreId : AddressManager.getAddressManager().getAddressValue().StoreId;
	}

	@Override
	public void exeRequest() {
		RequestParams params = HttpRequestParams.CheckProduct(ids, StoreId);
		HttpUtil.post(HttpUtil.getHttpURI("IProduct/CheckProduct"), params, new HttpResponseHandler() {

			@Override
			public void onSuccess(JSONObject json) {
				JSONArray array;
				Integer[] id;
				// Here a fail status carries a message array of the problem products rather than
				// an error. For example, message [{ProductId:7},{ProductId:9}] yields {7, 9}, and
				// any other status yields an empty array.
				if ("fail".equals(json.getString(StatusTag))) {
					array = json.getJSONArray("message");
					int length = array.size();
					id = new Integer[length];
					for (int i = 0; i < length; i++) {
						id[i] = array.getJSONObject(i).getIntValue("ProductId");
					}
				} else {
					id = new Integer[0];
				}
				SendSuccessMsg(id);
			}

			@Override
			public void onFailure() {
				SendFailureMsg();
			}
		});
	}
}
