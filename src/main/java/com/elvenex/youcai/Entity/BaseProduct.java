/*
 * Serializable product record that holds prices, stock and the quantity the user has picked; the
 * selection fields feed line totals.
 */
package com.elvenex.youcai.Entity;

import java.io.Serializable;

public class BaseProduct implements Serializable {
	private static final long serialVersionUID = 1L;
	public int ProductId;
	public String Name;
	public int productType;
	/**
	 * 市场价
	 */
	public double MarketPrice;
	/**
	 * 商城价
	 */
	public double ShopPirce;
	/**
	 * 成本价
	 */
	public double CostPrice;
	/**
	 * 显示图片
	 */
	public String Image;
	/**
	 * 商品描述
	 */
	public String Description;
	/**
	 * 数量(总数)
	 */
	public int Number;
	/**
	 * 选择商品的数量
	 */
	public int SelectCount;
	/**
	 * 销量
	 */
	public int SaleCount;
	/**
	 * 重量
	 */
	public String stateWeight;

	public int Limt;
	
	public void ClearSelect(){
		SelectCount = 0;
	}

	public int getSelectCount() {
		return SelectCount;
	}

	/**
	 * Line total is the picked quantity times the shop price, e.g. SelectCount 3 at 2.5 gives 7.5;
	 * ClearSelect brings it back to 0.
	 */
	public double getSelectPrice() {
		return SelectCount * ShopPirce;
	}

}
