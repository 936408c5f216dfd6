/*
 * Adds selection, store and money fields to BaseProduct; IsSelect is an int flag where only 1
 * counts as selected.
 */
package com.elvenex.youcai.Entity;

public class SelectProduct extends BaseProduct{
	
	public int storeId;
	public int IsSelect;
	public int Num;
	public int IsCompany;
	
	
	public int Weigth;
	public double StoreMoney;
	public boolean isSelect(){
		return IsSelect == 1;
	}
	public void setSelect(){
		IsSelect = 1;
	}
	
	public void setSelect(boolean select){
		IsSelect = select?1:0;
	}

}
