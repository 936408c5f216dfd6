/*
 * Checks login and address state through the user and address managers, and opens the login screen
 * or the add-address fragment through the running MainActivity.
 */
package com.elvenex.youcai.Entity.Manager;

import android.content.Intent;
import android.os.Bundle;

import com.elvenex.youcai.Entity.AddressValue;
import com.elvenex.youcai.Entity.UserManager;
import com.elvenex.youcai.ui.Fragment.AddAddressFragment;
import com.elvenex.youcai.ui.activity.LoginActivity;
import com.elvenex.youcai.ui.activity.MainActivity;

/**
 * 1.用户是否登录
 * 2.用户是否有地址
 *
 */
public class UserAndAddress {
	
	/**
	 * 是否登录
	 */
	public static boolean IsLogin()
	{
		// A user counts as logged in when the user info has a uid that is neither null nor empty.
		if(UserManager.getUserInfo().getUid() != null &&!"".equals(UserManager.getUserInfo().getUid())){
			return true;
		}else {
			return false;
		}
		
	}
	
	/**
	 * 个人是否存在地址
	 */
	public static boolean IsPessonAddress()
	{
		// getAddressValue never returns null, so only the two ids decide the result, and both must
		// be nonzero.
		AddressValue addressValue=AddressManager.getAddressManager().getAddressValue();
		if(addressValue.StoreId!=0 && addressValue.regionId!=0)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * 团体是否存在地址
	 */
	public static boolean IsCompanyAddress()
	{
		AddressValue addressValue=AddressManager.getAddressManager().getCompanyAddressValue();
		if(addressValue.StoreId!=0 && addressValue.regionId!=0)
		{
			return true;
		}
		return false;
	}
	
	public static void GoLoginActivity() {
		 Intent intent=new Intent();
            // Uses the static MainActivity.Instance as the context, so it must be set before this
            // call.
            intent.setClass(MainActivity.Instance, LoginActivity.class);
            MainActivity.Instance.startActivity(intent);
	}
	
	public static void GoAddNewAddress(boolean ischange,int isCmpany) {
		AddAddressFragment addAddressFragment=new AddAddressFragment();
		Bundle bundle=new Bundle();
		// The fragment receives these under the keys ischange and IsCompany, with the company flag
		// passed as an int.
		bundle.putBoolean("ischange",ischange);
		bundle.putInt("IsCompany",isCmpany);
		addAddressFragment.setArguments(bundle);
		MainActivity.Instance.OpenFragmentLeft(addAddressFragment);
	}


	
	
	
	
}
