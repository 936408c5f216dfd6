/*
 * An ITask over Coupon whose request, success and failure hooks all do nothing.
 */
package com.elvenex.youcai.Net.task;

import com.elvenex.youcai.Entity.Coupon;

public class CouponTas extends ITask<Coupon>{

	public CouponTas(String name) {
		super(name);
	}

	@Override
	public void exeRequest() {
		
	}

	@Override
	public void success(Coupon result) {
		
		
	}

	@Override
	public void fail() {

	}
	

}
