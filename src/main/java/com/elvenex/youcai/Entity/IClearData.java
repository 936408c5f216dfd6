/*
 * A contract for objects that can clear their held product data.
 */
package com.elvenex.youcai.Entity;

/**
 * 清空商品数据
 * 
 */
public interface IClearData {

	void ClearData();

}
