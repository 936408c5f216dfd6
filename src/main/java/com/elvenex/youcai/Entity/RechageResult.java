/*
 * Maps a recharge response's time and money strings into RESULT_CONTENT and RESULT_INFO, and
 * always sets result_type to 120 whatever the input holds.
 */
package com.elvenex.youcai.Entity;

import com.alibaba.fastjson.JSONObject;

public class RechageResult {
	public int result_type;
	public String RESULT_CONTENT;
	public String RESULT_INFO;
	
	/**
	 * {"time":"2014-9-30","money":"23"}
	 */
	public static RechageResult getJSON(JSONObject j){
		RechageResult r =  new RechageResult();
		r.result_type = 120;
		r.RESULT_CONTENT  = j.getString("time");
		r.RESULT_INFO  = j.getString("money");
		return r;
		
	}

}
