package com.elvenex.youcai.Entity;

/**
 * Carries a payment result code in mStatus; three static factories each return a new instance
 * preset to the success, failure or cancel constant.
 */
public class PayStatus {
	
	public static final int success = 1;
	public static final int failure = 2;
	public static final int cancel = 2;
	public int mStatus;
	
	
	public static PayStatus getPaySuccessInstance(){
		PayStatus pay = new PayStatus();
		pay.mStatus = success;
		return pay;
	}
	
	public static PayStatus getPayFailureInstance(){
		PayStatus pay = new PayStatus();
		pay.mStatus = failure;
		return pay;
	}
	
	
	public static PayStatus getPayUserCancelInstance(){
		PayStatus pay = new PayStatus();
		pay.mStatus = cancel;
		return pay;
	}

}
