/*
 * Holds two address records, one personal and one company, behind a lazily created singleton. Both
 * fields are static, so every AddressManager instance reads and writes the same two values.
 */
package com.elvenex.youcai.Entity.Manager;

import com.elvenex.youcai.Entity.AddressValue;

public class AddressManager {
	
	
	static public AddressManager Intance; 
	static public AddressManager getAddressManager(){
		
		if(Intance == null){
			Intance = new AddressManager();
		
		}		
		return Intance;
	}
	public static AddressValue addressValue;
	
	public void setAddressValue(AddressValue value) {
		addressValue = value;
		
	}
	/**
	 * Never returns null: an empty AddressValue is created on first read and kept, so callers can
	 * read its fields directly.
	 */
	public AddressValue getAddressValue() {
		if(addressValue==null)
		{

			addressValue=new AddressValue();
		}
		return addressValue;
	}
	public static AddressValue companyaddressValue;
	
	public void setCompanyAddressValue(AddressValue value) {
		companyaddressValue = value;
		
	}
	public AddressValue getCompanyAddressValue() {
		if(companyaddressValue==null)
		{

			companyaddressValue=new AddressValue();
		}
		return companyaddressValue;
	}
	
	

}
