/*
 * Mutable holder for a top-up request: a user id, an amount as a double and a way string.
 */
package com.elvenex.youcai.Entity;

public class AddMoney {
	public String uid;
	public double RePrice;
	public String ReWay;
	
	
	public double getRePrice()
	{
		return RePrice;
	}
	
	public void setRePrice(double price)
	{
		RePrice=price;
	}
	
	public String getReWay()
	{
		return ReWay;
	}
	
	public void setReWay(String way)
	{
		ReWay=way;
	}
	
}
