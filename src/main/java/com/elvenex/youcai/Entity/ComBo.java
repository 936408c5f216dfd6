/*
 * Serializable summary of a combo entry with name, image, id and shop price, plus a parser that
 * builds one entry per element of a fastjson array.
 */
package com.elvenex.youcai.Entity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ComBo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String Name;
	public String ShowImage;
	public int ID;
	public double ShopPirce;
	
	public String getName() {
		return Name;
	}


	public void setName(String name) {
		Name = name;
	}


	public String getShowImage() {
		return ShowImage;
	}


	public void setShowImage(String showImage) {
		ShowImage = showImage;
	}


	public int getID() {
		return ID;
	}


	public void setID(int iD) {
		ID = iD;
	}


	public double getShopPirce() {
		return ShopPirce;
	}


	public void setShopPirce(double shopPirce) {
		ShopPirce = shopPirce;
	}


	/**
	 * An empty array gives an empty list and a null array throws on size(); missing Id or
	 * ShopPirce keys become 0 through getIntValue and getDoubleValue.
	 */
	public static List<ComBo> ParseData(JSONArray jsonArr){
		JSONObject jsDao = null;
		int len = jsonArr.size();
		List<ComBo> list = new ArrayList<ComBo>();
		for (int i = 0; i < len; i++) {
			jsDao = jsonArr.getJSONObject(i);
			ComBo com=new ComBo();
			com.Name=jsDao.getString("Name");
			com.ShowImage=jsDao.getString("ShowImage");
			// The JSON key is "Id" while the field is ID.
			com.ID=jsDao.getIntValue("Id");
			com.ShopPirce=jsDao.getDoubleValue("ShopPirce");
			list.add(com);
		}
		return list;
	}
}
