/*
 * Builds three balance history entries whose times are computed from the current clock and
 * formatted as yyyy/MM/dd hh/mm.
 */
package com.elvenex.youcai.Entity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Residual {
	public String Time;
	public String Desrciption;
	public int Type;
	
	public static List<Residual> getLists(){
		 SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd hh/mm");
		List<Residual> list = new ArrayList<Residual>();
		Residual r = new Residual();
		// Offsets are 6h, 3h26m and 8h46m before now, so the list is not in time order; at 14:00
		// the times read 08/00, 10/34 and 05/14. Only the third entry sets Type to 1.
		r.Time = format.format(new Date(System.currentTimeMillis() - 6 * 60 * 60 * 1000));
		r.Desrciption = "通过支付宝充值¥3000";
		list.add(r);
		
		 r = new Residual();
		r.Time = format.format(new Date(System.currentTimeMillis() - 3 * 60 * 60 * 1000 - 26*60*1000));
		r.Desrciption = "通过微信充值¥200";
		list.add(r);
		
		 r = new Residual();
		r.Time = format.format(new Date(System.currentTimeMillis() - 8 * 60 * 60 * 1000 - 46*60*1000));
		r.Desrciption = "通过百度充值¥630";
		r.Type = 1;
		list.add(r);
		
		return list;
		
	}
	
	

}
