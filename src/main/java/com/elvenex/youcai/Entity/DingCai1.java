/*
 * Simple name-and-count item with a factory that returns five fixed sample entries.
 */
package com.elvenex.youcai.Entity;

import java.util.ArrayList;
import java.util.List;

public class DingCai1 {


	public String Name;
	public int count;

	/**
	 * Entries without an explicit count keep the int default 0, so the first and last items report
	 * 0.
	 */
	public static List<DingCai1> getTestLists() {
		List<DingCai1> list = new ArrayList<DingCai1>();

		DingCai1 s1 = new DingCai1();
		s1.Name = "素菜";
		list.add(s1);

		s1 = new DingCai1();
		s1.Name = "荤素搭配";
		s1.count = 2;
		list.add(s1);

		s1 = new DingCai1();
		s1.Name = "火锅";
		s1.count = 5;
		list.add(s1);

		s1 = new DingCai1();
		s1.Name = "方便面";
		s1.count = 8;
		list.add(s1);

		s1 = new DingCai1();
		s1.Name = "荤菜";
		list.add(s1);

		return list;
	}
}
