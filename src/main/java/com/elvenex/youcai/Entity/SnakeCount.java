/*
 * Builds a SnakeCount from one shake reply's JSON; getShakeCount fills only type and money,
 * leaving count at its default 0.
 */
package com.elvenex.youcai.Entity;

import com.alibaba.fastjson.JSONObject;

/**
 * Shake state: count is the shakes used today; type and money are one shake's prize (type 0
 * nothing, 1 points, 2 coupon; money the points or the coupon's value in yuan).
 */
public class SnakeCount {

	public int count;
	public int type;
	public int money;

	/**
	 * Reads "Type" and "Money"; a missing value gives 0.
	 */
	public static SnakeCount getShakeCount(JSONObject json) {
		SnakeCount snakeCount = new SnakeCount();
		snakeCount.type = json.getIntValue("Type");
		snakeCount.money = json.getIntValue("Money");
		return snakeCount;
	}
}
