/*
 * Keeps one shared ReceiveTime list in a lazily created singleton built from
 * ReceiveTime.getTestList; ClearData empties it and drops the instance, so the next call rebuilds
 * a fresh list.
 */
package com.elvenex.youcai.Entity;

import java.util.List;

public class ReceiveTimeManager {
	private static  ReceiveTimeManager  manager;
	private  List<ReceiveTime> mList ;
	
	private ReceiveTimeManager() {
		mList = ReceiveTime.getTestList();
	}
	
	
	public static ReceiveTimeManager getManager(){
		if(manager == null)
			manager = new ReceiveTimeManager();
		return manager;
	}
	
	
	
	
	public static List<ReceiveTime> getList(){
		if(manager == null){
			getManager();
		}
		
		return manager.mList;
	}
	
	public static void ClearData(){
		if(manager != null){
			// getList hands out this very list, so callers still holding it see it empty.
			manager.mList.clear();
			manager  = null;
		}
		
	}
	
	public static void SelectDefault(ReceiveTime item){
		if(manager == null){
			getManager();
		}
		
		int l = manager.mList.size();
		for(int j = 0;j<l;j++){
			ReceiveTime r = manager.mList.get(j);
			// Matches by Info through ReceiveTime.equals, so exactly the entries with the item's
			// Info end up selected; a null item throws.
			if(item.equals(r)){
				r.isSelect = true;
			}else{
				r.isSelect = false;
			}
		}
	}
	
	
	

}
