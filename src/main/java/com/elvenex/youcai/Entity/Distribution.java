/*
 * Models a delivery option parsed from JSON: an ID, a name, a day offset and three meal time-slot
 * lists (lunch, dinner and late night). ParseData builds the instances, the isExist methods report
 * whether a list holds a usable slot, and the day methods turn the offset into dated labels from
 * the current calendar. The static pickup point is shared by every instance, while ReceverTime
 * belongs to each one.
 */
package com.elvenex.youcai.Entity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 配送方式
 * 
 */
public class Distribution {
	public int ID;
	public String Name;
	private int type;

	public String[] TimeSlot;
	
	public String[] TimeDinner;
	
	public String[] TimeMidnight;
	
	
	/**
	 * Set by ParseData to the first five characters of the first non-empty lunch slot, and left
	 * null when there is none; the dinner and late-night fields follow the same rule.
	 */
	public String TimeSlotLastTime;
	
	public String TimeDinnerLastTime;
	
	public String TimeMidnightLastTime;
	
	// 明天还是后天
	private int IsToday;
	/**
	 * The chosen receive time; SelectAllInfo and SelectFirmInfo treat null or empty as not chosen.
	 */
	public String ReceverTime;
	

	@Override
	public boolean equals(Object o) {
		// Two objects are equal when both Name and ID match; the same reference is equal without
		// reading either field.
		boolean bl = true;
		if (o != this) {
			if (o instanceof Distribution) {
				Distribution o2 = (Distribution) o;
				if (!o2.Name.equals(this.Name) || this.ID != o2.ID) {
					bl = false;
				}
			} else {
				bl = false;
			}
		}
		return bl;
	}

	
	public boolean isExistLunch(){
		// Length alone is not enough, because ParseData leaves unused trailing slots null.
		return TimeSlot.length >0 && !isEmptyArray(TimeSlot);
	}
	
	public boolean isExistDinner(){
		return TimeDinner.length >0 && !isEmptyArray(TimeDinner);
	}
	
	public boolean isExistMidnight(){
		return TimeMidnight.length >0 && !isEmptyArray(TimeMidnight);
	}
	
	/**
	 * Returns true when every entry is null or empty, and also for a zero-length array.
	 */
	boolean isEmptyArray(String[] bb){
		for (String elm : bb) {
			if(elm!= null){
				if(elm.length()>0){
					return false;
				}
			}
		}
		return true;
	}
	
	public final static String TimeSlotName="午餐";
	public final static String TimeDinnerName="晚餐";
	public final static String TimeMidnightName="夜宵";
	
	public static List<Distribution> ParseData(JSONArray mDistributionArray) {
		int distributionLen = mDistributionArray.size();
		List<Distribution> mDistributionList = new ArrayList<Distribution>(
				distributionLen);
		JSONObject itemData;
		Distribution distributionInfo;
		for (int i = 0; i < distributionLen; i++) {
			itemData = (JSONObject) mDistributionArray.getJSONObject(i);
			
			distributionInfo = new Distribution();
			
			distributionInfo.ID = itemData.getIntValue("Id");
			distributionInfo.Name = itemData.getString("Name");
			
			JSONArray TimeSlotArrayTemp = itemData.getJSONArray("TimeSlot");
			
			distributionInfo.IsToday = itemData.getIntValue("IsToday");
			
			// Empty strings are skipped and the rest are packed to the front with k, so the array
			// keeps its JSON size with nulls at the end; ["", "11:00-12:00"] becomes
			// ["11:00-12:00", null] with TimeSlotLastTime "11:00".
			int nameLen = TimeSlotArrayTemp.size();
			int k = 0;
			distributionInfo.TimeSlot = new String[nameLen];
			for (int j = 0; j < nameLen; j++) {
				String temp = TimeSlotArrayTemp.getString(j);
				if(temp.length()>0){
					if(distributionInfo.TimeSlotLastTime == null){
						// Each non-empty entry needs at least five characters, since
						// substring(0,5) throws otherwise.
						distributionInfo.TimeSlotLastTime = temp.substring(0,5);	
					}
					distributionInfo.TimeSlot[k] = TimeSlotArrayTemp
							.getString(j);
					k++;
				}
			}

			JSONArray TimeDinnerTem = itemData.getJSONArray("TimeDinner");
			nameLen = TimeDinnerTem.size();
			k = 0;
			distributionInfo.TimeDinner = new String[nameLen];
			for (int j = 0; j < nameLen; j++) {
				String temp = TimeDinnerTem.getString(j);
				if(temp.length()>0){
					if(distributionInfo.TimeDinnerLastTime == null){
						distributionInfo.TimeDinnerLastTime = temp.substring(0,5);	
					}
					distributionInfo.TimeDinner[k] = TimeDinnerTem
							.getString(j);
					k++;
				}
			}
			
			
			JSONArray TimeMidnightTemp = itemData.getJSONArray("TimeMidnight");
			nameLen = TimeMidnightTemp.size();
			k = 0;
			distributionInfo.TimeMidnight = new String[nameLen];
			for (int j = 0; j < nameLen; j++) {
				String temp = TimeMidnightTemp.getString(j);
				if(temp.length()>0){
					if(distributionInfo.TimeMidnightLastTime == null){
						distributionInfo.TimeMidnightLastTime = temp.substring(0,5);	
					}
					distributionInfo.TimeMidnight[k] = TimeMidnightTemp
							.getString(j);
					k++;
				}
			}


			
			mDistributionList.add(distributionInfo);
		}

		return mDistributionList;
	}

	
	public String getTimeInfo(){
		// When IsToday is 1 or 2, getDayInfo already ends with Name, so Name appears twice; for
		// other offsets the result is Name alone.
		StringBuilder time = new StringBuilder();
		time.append(getDayInfo());
		time.append(Name);
		return time.toString();
	}
	
	
	public String getDayInfo(){
		// Offset 2 gives the 后日 label and 1 the 明日 label; any other value gives an empty string.
		// Calendar.add rolls over month ends, so on 31 March an offset of 1 reads 明日(4月1日), and
		// MONTH gets 1 added because Calendar months start at 0.
		Calendar cal = Calendar.getInstance();
		String time="";
		if (isBermorgen()) { 
            cal.add(Calendar.DATE, 2); 
            int month = cal.get(Calendar.MONTH) + 1; 
            int day = cal.get(Calendar.DATE); 
            time=String.format("后日(%d月%d日) "+Name,month,day);
        }else if(isTomorrow()){
        	cal.add(Calendar.DATE, 1); 
            int month = cal.get(Calendar.MONTH) + 1; 
            int day = cal.get(Calendar.DATE); 
            time=String.format("明日(%d月%d日) "+Name,month,day);
        }
		return time;
	}
	
	
	public String getDayTimeInfo(){
		Calendar cal = Calendar.getInstance();
        // Unlike getDayInfo, any offset is added, so 0 gives today's date with the year.
        cal.add(Calendar.DATE, IsToday); 
        int curYear = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1; // 给出的月份无0，故0代表1月
        int day = cal.get(Calendar.DATE); 
        return new StringBuilder().append(curYear).append("年").append(month).append("月").append(day).append("日").toString();
	}
	
	
	
	public boolean isTomorrow(){
		return IsToday == 1;
	}
	
	public boolean isBermorgen(){
		return IsToday == 2;
	}
	
	
	public String getInfo() {
		String result = getDayInfo();

		return result;
	}

	
	


	/**
	 * Static, so one chosen pickup point is shared by all Distribution objects.
	 */
	public static O2OAddress mAddress;

	public int getO2OStoreID() {
		// 0 means no pickup point is chosen.
		return mAddress == null ? 0 : mAddress.Id;
	}
	
	public boolean isZiTiType(){
		// Putting the literal first gives false for a null Name instead of throwing.
		return "自提".equals(Name);
	}

	public boolean SelectAllInfo() {
		// Needs both the shared pickup point and a receive time; SelectFirmInfo checks only the
		// time.
		return mAddress != null && ReceverTime != null
				&& ReceverTime.length() > 0;
	}

	public boolean SelectFirmInfo() {
		return ReceverTime != null && ReceverTime.length() > 0;
	}

}
