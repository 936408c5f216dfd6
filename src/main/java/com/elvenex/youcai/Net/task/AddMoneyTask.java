/*
 * Holds an AddMoney entity for a subclass to use; the success override does nothing with the
 * result.
 */
package com.elvenex.youcai.Net.task;

import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Entity.AddMoney;

public abstract class AddMoneyTask extends ITask<JSONObject> {
	AddMoney addMoney;

	public AddMoneyTask(AddMoney addMoney) {
		super("AddMoneyTask");
		this.addMoney = addMoney;
	}

	@Override
	public void success(JSONObject result) {
		
	}
	
	
}
