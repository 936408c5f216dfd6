/*
 * A single, lazily created manager holds ShoppingCardVeggie items whose isSelect and SelectCount
 * drive select-all, counts and price totals. InitManager creates or returns the instance, and
 * ClearData empties and discards it, so the next InitManager starts fresh.
 */
package com.elvenex.youcai.Entity;

import java.util.ArrayList;
import java.util.List;

public class OneKeyDingCaiCarManager {
	public final List<ShoppingCardVeggie> mGoods = new ArrayList<ShoppingCardVeggie>();

	static OneKeyDingCaiCarManager InitManager() {
		if (manager == null) {
			manager = new OneKeyDingCaiCarManager();
		}
		return manager;
	}

	public void SelectAll() {
		int len = mGoods.size();
		for (int i = 0; i < len; i++) {
			// Items with a count of 0 get 1, so every selected item adds to the price.
			if (mGoods.get(i).SelectCount == 0) {
				mGoods.get(i).SelectCount = 1;
			}
			mGoods.get(i).isSelect = true;
		}
	}

	public void CancelSelectAll() {
		int len = mGoods.size();
		for (int i = 0; i < len; i++) {
			mGoods.get(i).isSelect = false;
		}
	}

	/**
	 * Counts selected items, not their quantities.
	 */
	public int getSelectCount() {
		int count = 0;
		int len = mGoods.size();
		for (int i = 0; i < len; i++) {
			count = mGoods.get(i).isSelect ? count + 1 : count;
		}
		return count;
	}

	public double getSelectPrice() {
		double price = 0d;
		ShoppingCardVeggie info;
		int selectGoodLen = mGoods.size();
		for (int i = 0; i < selectGoodLen; i++) {
			info = mGoods.get(i);
			if (info.isSelect) {
				// For example, counts 2 and 1 at prices 3.5 and 4 give 2*3.5 + 1*4 = 11.0.
				price += info.SelectCount * info.Price;
			}
		}
		return price;
	}

	public boolean existSelect() {
		ShoppingCardVeggie info;
		int selectGoodLen = mGoods.size();
		for (int i = 0; i < selectGoodLen; i++) {
			info = mGoods.get(i);
			if (info.isSelect) {
				return true;
			}
		}
		return false;
	}

	public boolean isSelectAll() {
		int selectGoodLen = mGoods.size();
		for (int i = 0; i < selectGoodLen; i++) {
			if (!mGoods.get(i).isSelect) {
				return false;
			}
		}
		// An empty list counts as all selected.
		return true;
	}

	public List<ShoppingCardVeggie> getSelectGood() {
		int selectGoodLen = mGoods.size();
		List<ShoppingCardVeggie> mList = new ArrayList<ShoppingCardVeggie>();
		for (int i = 0; i < selectGoodLen; i++) {
			ShoppingCardVeggie item = mGoods.get(i);
			// Selected items with a SelectCount of 0 are left out.
			if (item.isSelect && item.SelectCount > 0) {
				mList.add(item);
			}
		}
		return mList;
	}

	private OneKeyDingCaiCarManager() {

	}

	private static OneKeyDingCaiCarManager manager;

	public static void ClearData() {
		// InitManager must run first, because a null manager makes this throw
		// NullPointerException.
		manager.mGoods.clear();
		manager = null;
	}
}
