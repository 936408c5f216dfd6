/*
 * Parses shipping fee tiers from a JSON array, checks whether an amount falls inside a tier, and
 * orders tiers by fee.
 */
package com.elvenex.youcai.Entity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Ship implements Comparable<Ship>{
	
	public int ID;
	public double LowMoney;
	public double MaxMoney;
	public int Money;
	public int ShipType;
	
	public static List<Ship>  ParseData(JSONArray jsonArray){
		int length = jsonArray.size();
		List<Ship> list = new ArrayList<Ship>(length);
		
		for(int i = 0;i < length; i++){
			JSONObject item = jsonArray.getJSONObject(i);
			Ship ship = new Ship();
			ship.ID = item.getIntValue("Id");
			ship.LowMoney = item.getDoubleValue("LowMoney");
			ship.ShipType = item.getIntValue("TempType");
			ship.MaxMoney = item.getDoubleValue("MaxMoney");
			ship.Money = item.getIntValue("Money");
			list.add(ship);
		}
		return list;
	}

	
	public boolean CanUseShip(Double money){
		// Both bounds are exclusive: with LowMoney 0 and MaxMoney 50, 30 fits but 0 and 50 do not;
		// a null argument throws on unboxing.
		return money>LowMoney && MaxMoney > money;
	}


	@Override
	public int compareTo(Ship another) {
		// Orders by Money ascending, so sorting puts the cheapest tier first.
		return Money > another.Money ? 1:(Money < another.Money?-1:0);
	}
	
	public boolean isFreeShip(){
		return Money == 0;
	}
	
	
}
