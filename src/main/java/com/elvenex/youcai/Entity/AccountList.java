/*
 * Plain holder for one account record row, filled by Account.getAccount.
 */
package com.elvenex.youcai.Entity;

public class AccountList {

	public int RowId;
	public String RePrice;
	public String ReWay;
	public String ReTime;

}
