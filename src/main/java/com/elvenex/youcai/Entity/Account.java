/*
 * Builds an account summary from a parsed fastjson object by copying two balance strings as they
 * arrive and adding one AccountList row for each element of the "item" array.
 */
package com.elvenex.youcai.Entity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Account {
	public String AvliableMoney;
	public String CountMoney;
	public List<AccountList> listAccountList;

	public static Account getAccount(JSONObject jonObject)
	{
		Account user=new Account();
		List<AccountList> list=new ArrayList<AccountList>();
		user.AvliableMoney=jonObject.getString("AvliableMoney");
		user.CountMoney=jonObject.getString("CountMoney");
	    
	    // When "item" is absent, listAccountList stays null instead of becoming an empty list, so
	    // callers must check for null before iterating.
	    JSONArray jonJsonArray=jonObject.getJSONArray("item");
	    if(jonJsonArray!=null)
	    {
	    for(int i=0;i<jonJsonArray.size();i++)
		{
			AccountList lists=new AccountList();
			JSONObject jonJsonObject=(JSONObject) jonJsonArray.get(i);
			// getIntValue yields 0 when RowId is missing.
			lists.RowId=jonJsonObject.getIntValue("RowId");
			lists.RePrice=jonJsonObject.getString("RePrice");
			lists.ReWay=jonJsonObject.getString("ReWay");
			lists.ReTime=jonJsonObject.getString("ReTime");
			list.add(lists);
		}
		user.listAccountList=list;
		
		return user;
	    }
	    
	    else
	    {
	    return user;
	    }
	}

}
