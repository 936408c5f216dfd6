/*
 * Describes one receive time option with a selection flag; getTestList builds four fixed options
 * with only the first selected, and equality compares the Info text alone.
 */
package com.elvenex.youcai.Entity;

import java.util.ArrayList;
import java.util.List;

public class ReceiveTime {
	public boolean isSelect;
	public String Info;
	
	public static List<ReceiveTime>  getTestList(){
		List<ReceiveTime> mList = new ArrayList<ReceiveTime>();
		ReceiveTime i = new ReceiveTime();
		i.Info = "今日(6月28日)自提";
		i.isSelect = true;
		mList.add(i);
		
		
		 i = new ReceiveTime();
		i.Info = "今日(6月28日)配送";
		mList.add(i);
		
		 i = new ReceiveTime();
		i.Info = "明日(6月29日)自提";
		mList.add(i);
		
		 i = new ReceiveTime();
		i.Info = "明日(6月29日)配送";
		mList.add(i);
		
		return mList;
		
	}
	
	@Override
	public boolean equals(Object o) {
		if(o == this){
			return true;
		}
		if(o instanceof ReceiveTime){
			ReceiveTime i = (ReceiveTime) o;
			
			// Options with the same Info are equal whatever isSelect holds; a null Info in the
			// argument throws NullPointerException.
			return i.Info.equals(Info);
		}
		return false;
	}

}
