/*
 * Holds one receiver address; getTestDatas builds three fixed entries as new objects on every
 * call, and only the second has Default set to true.
 */
package com.elvenex.youcai.Entity;

import java.util.ArrayList;
import java.util.List;

public class RecieverAddress {
	
	public String Name;
	public String Phone;
	public String Address;
	public boolean Default;
	
	
	
	public static List<RecieverAddress> getTestDatas(){
		
		List<RecieverAddress> list = new ArrayList<RecieverAddress>();
		RecieverAddress add = new RecieverAddress();
		add.Name = "测试用户甲";
		add.Phone = "13800000001";
		add.Address = "示例省示例市示例路1号";
		list.add(add);
		
		add = new RecieverAddress();
		add.Name = "测试用户乙";
		add.Phone = "13800000002";
		add.Address = "示例省示例市示例村2号";
		add.Default = true;
		list.add(add);
		
		
		add = new RecieverAddress();
		add.Name = "测试用户丙";
		add.Phone = "13800000003";
		add.Address = "示例市示例街3号";
		list.add(add);
		
		return list;
		
	}
	
	

}
