/*
 * Carries one banner or promotion entry and parses a list of them from a fastjson response.
 * getList reads "items" only when status equals "success" and fills each Adverts through its
 * setters; otherwise it returns an empty list.
 */
package com.elvenex.youcai.Entity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Adverts implements Serializable{

	/**
	 * An explicit serialVersionUID means Java serialization does not derive one from the class
	 * shape.
	 */
	private static final long serialVersionUID = 4198524662243901241L;
	public String Title;
	public String ShowImage;
	public String Description;
	public String content;
	public int JumpType;
	public int JumpTypeID;
	public int productType;
	public String ProductName;
	public String getProductName() {
		return ProductName;
	}
	public void setProductName(String productName) {
		ProductName = productName;
	}
	public int getJumpTypeID() {
		return JumpTypeID;
	}
	public void setJumpTypeID(int jumpTypeID) {
		JumpTypeID = jumpTypeID;
	}
	public int getJumpType() {
		return JumpType;
	}
	public void setJumpType(int jumpType) {
		JumpType = jumpType;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getShowImage() {
		return ShowImage;
	}
	public void setShowImage(String showImage) {
		ShowImage = showImage;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public static List<Adverts> getList(JSONObject jsonObject) {
		List<Adverts> list=new ArrayList<Adverts>();
		// getString("status") is dereferenced directly, so a response without a status key throws
		// here instead of returning an empty list.
		if(jsonObject.getString("status").equals("success"))
		{
			JSONArray jsonArray=jsonObject.getJSONArray("items");
			// A missing or empty items array returns the same empty list as a non-success status,
			// so callers cannot tell the two cases apart.
			if(jsonArray==null||jsonArray.size()==0)
			{
				return list;
			}
			for(int i=0;i<jsonArray.size();i++)
			{
				Adverts adverts=new Adverts();
				JSONObject sjonJsonObject=(JSONObject) jsonArray.get(i);
				adverts.setTitle(sjonJsonObject.getString("Title"));
				adverts.setShowImage(sjonJsonObject.getString("ShowImage"));
				adverts.setDescription(sjonJsonObject.getString("Description"));
				adverts.setContent(sjonJsonObject.getString("Content"));
				// getIntValue turns missing numeric keys into 0.
				adverts.setJumpType(sjonJsonObject.getIntValue("JumpType"));
				adverts.setJumpTypeID(sjonJsonObject.getIntValue("JumpTypeID"));
				// productType and ProductName are assigned directly rather than through setters,
				// with the same effect.
				adverts.productType = sjonJsonObject.getIntValue("productType");
				adverts.ProductName=sjonJsonObject.getString("ProductName");
				list.add(adverts);
			}
		}
		return list;
	}

}
