/*
 * Tracks the delivery options loaded for the app and which of them is the default, using a private
 * singleton that InitManager creates on demand. The setters and most getters create the instance
 * first, but getDefaultDistribution returns null if nothing has created it yet.
 * getDistributionList narrows the options to next-day ones when the company flag is set.
 */
package com.elvenex.youcai.Entity.Manager;

import com.elvenex.youcai.Entity.Distribution;

import java.util.ArrayList;
import java.util.List;

public class DistributionManager {
	
	static DistributionManager Instance;
	private Distribution defaultDistribution; //默认的配送方式
	private DistributionManager(){}
	private List<Distribution> mDistributionList = new ArrayList<Distribution>(0);
	
	static void InitManager() {
		if(Instance == null)
			Instance = new DistributionManager();
	}
	
	/**
	 * Resets only the default; the stored option list is kept.
	 */
	public static void ClearData()
	{
		if (Instance != null)
			Instance.defaultDistribution = null;
	}
	
	/**
	 * 设置默认配送方式
	 */
	public static void setDefaultDistribution(Distribution s) 
	{
		// A null argument is ignored, so the default cannot be cleared this way; ClearData does
		// that.
		if (s == null)
			return;
		InitManager();		
		Instance.defaultDistribution = s;
	}
	
	/**
	 * 是否为默认配送方式
	 */
	public static boolean isDefaultDistribution(Distribution s) 
	{	
		InitManager();		
		if (Instance.defaultDistribution != null)
			return Instance.defaultDistribution.equals(s);
		else 
			return false;
	}
	
	/**
	 * 返回默认配送方式
	 */
	public static Distribution getDefaultDistribution()
	{
		if (Instance == null)
			return null;
		else
			return Instance.defaultDistribution;
	}
	
	
	
	public static void setDistributionList(List<Distribution> list)
	{
		InitManager();
		Instance.mDistributionList = list;
	}
	
	/**
	 * Expects the instance and its list to exist already. Builds a new list of the entries whose
	 * isTomorrow is true, keeps their order, and leaves the stored list unchanged.
	 */
	public static List<Distribution> getTomorrow()
	{
		int size = Instance.mDistributionList.size();
		List<Distribution> list = new ArrayList<Distribution>();
		for (int i = 0; i < size; i++) {
			Distribution s = Instance.mDistributionList.get(i);
			if (s.isTomorrow()) 
				list.add(s);
		}
		return list;
	}
	
	/**
	 * With the company flag set, a fresh filtered list is returned; otherwise the caller gets the
	 * stored list object itself.
	 */
	public static List<Distribution> getDistributionList(boolean IsCompany, boolean mIsFamily)
	{
		InitManager();
		if (IsCompany)
			return getTomorrow();
		else 
			return Instance.mDistributionList;	
	}

}
