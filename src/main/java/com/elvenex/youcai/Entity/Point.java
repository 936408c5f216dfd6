package com.elvenex.youcai.Entity;

import com.alibaba.fastjson.JSONObject;

/**
 * Parses the points figures from a JSON object; getIntValue and getDoubleValue leave a field at 0
 * when its key is absent.
 */
public class Point {
	public int PayScore;
	public double PayScoreMoney;
	public int CouponStartMoney;
	
	/**
	 * "PayScore": 150,
        "PayScoreMoney": 1.5,
        "CouponStartMoney": 50,
        */
	public static Point getJSON(JSONObject j){
		Point p = new Point();
		p.PayScore = j.getIntValue("PayScore");
		p.PayScoreMoney = j.getDoubleValue("PayScoreMoney");
		p.CouponStartMoney = j.getIntValue("CouponStartMoney");
		return p;
		
	}

}
