/*
 * One reusable full-screen confirm dialog whose message, button labels and button visibility are
 * switched between preset styles. Each setter applies its style only when mStyle differs from its
 * constant, then records that constant; setContextStyle maps an int to a subset of those setters.
 * Submit and cancel forward to the PopupListener and then dismiss, while a tap on the background
 * root dismisses without any callback. ShowPopup places the dialog at the window origin.
 */
package com.elvenex.youcai.ui.view.Popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvenex.youcai.R;

public class ClearPopup extends PopupWindow {

	public static final int DeleteStyle = 1;
	public static final int ClearEmptyStyle = 2;
	public static final int TimeHintStyle = 3;
	public static final int NoSelectReceiveTimeStyle = 4;
	public static final int NoSelectAddressStyle = 5;
	public static final int UnDerStockStyle = 6;
	public static final int ReOrderStyle = 7;
	public static final int SaleStyle = 8;
	public static final int ShopsRestStyle = 9;
	public static final int AppNewVersionStyle = 10;
	public static final int IntegralLackStyle = 11;
	public static final int NOCanUseYouHuiJuan = 12;
	public static final int ExitLoginStyle = 13;
	public static final int ClearCacheStyle = 14;
	public static final int ClearOrderStyle = 15;
	public static final int NoNetConnection = 16;
	//充值成功
	public static final int ChargeMoneySuccess = 17;
	//充值失败
	public static final int ChargeMoneyFailure = 18;
	//功能未开通
	public static final int FunNoDredge = 19;

	//您更换过设置界面
	public static final int HOMEGAIBIANWORD = 21;

	public static final int USERYOUHUIQUAN = 22;
	public static final int UserYOUHUIQUANXIAODAYUMONEY = 23;

	/**
	 * Equal to NoNetConnection (16), so tishiNoNetConnect() and setNoNetConnection() share one
	 * guard value: after either runs, the other sees mStyle == 16 and changes nothing.
	 */
	public static final int tishiNoNetConnect = 16;
	
	//店铺休息
	public static final int NOO2OTOfAMILY = 20;
	
	/**
	 * Starts at 0, which no style constant uses, so the first setter call on a new popup always
	 * applies. Setters only touch the views they name, so a cancel button or divider hidden by an
	 * earlier style stays hidden in later ones.
	 */
	public int mStyle;
	
	private TextView vMessage;
	public Button vCancel, vSubmit;
	public View mRoot;
	/**
	 * Assigned at the end of the constructor and read at click time, so a null listener throws
	 * NullPointerException when submit or cancel is pressed.
	 */
	PopupListener mListener;

	public ClearPopup(Context context, PopupListener listener){

		setFocusable(true);

		mRoot = View.inflate(context, R.layout.clear_shopping_card_popup_layout, null);
		// Clicks that reach the full-screen root close the popup without calling the listener; the
		// buttons have their own handlers.
		mRoot.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();				
			}
		});
		setContentView(mRoot);
	    setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
	    setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
	    
	    // The cancel and submit fields are public, so callers can relabel or hide them directly;
	    // such changes bypass mStyle.
	    vCancel = (Button) mRoot.findViewById(R.id.clear_shopping_card_popup_cancel);
	    vCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener runs before dismiss, so it fires while the popup is still showing.
				mListener.CancelListener();
				dismiss();				
			}
		});
	    
	    vSubmit = (Button) mRoot.findViewById(R.id.clear_shopping_card_popup_submit);
	    vSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				mListener.SubmitListener();
				dismiss();
			}
		});
	    
	    vMessage = (TextView) mRoot.findViewById(R.id.clear_shopping_card_popup_message);
		
		mListener = listener;
	}
	
	public void setPopupTitle(String title){
		TextView t = (TextView) mRoot.findViewById(R.id.clear_shopping_card_popup_title);
		t.setText(title);
	}
	
	/**
	 * Writes the same message view that vMessage holds, found again by id; setMessage does the
	 * same through the cached field.
	 */
	public void setPopupMessage(String title){
		TextView t = (TextView) mRoot.findViewById(R.id.clear_shopping_card_popup_message);
		t.setText(title);
	}
	
	/**
	 * Example: on a new popup mStyle is 0, so this sets it to 1 and rewrites the message and
	 * submit label; a second call finds mStyle == 1 and returns at once.
	 */
	public void setDeleteStyle(){
		if(mStyle != DeleteStyle){
			mStyle = DeleteStyle;
			setPopupMessage("是否要删除?");
			vSubmit.setText("删除");
		}
	}
	
	public void setClearEmptyStyle(){
		if(mStyle != ClearEmptyStyle){
			mStyle = ClearEmptyStyle;
			setPopupMessage("是否要清空购物车?");
			vSubmit.setText("清空");
		}
	}
	
	/**
	 * Single-button form: hides cancel and the divider, leaving one submit button.
	 */
	public void setTimeStyle(){
		if(mStyle != TimeHintStyle){
			mStyle = TimeHintStyle;
			setPopupMessage("您选择的时间已过");
			vCancel.setVisibility(View.GONE);
			vSubmit.setText("重新选择");
			mRoot.findViewById(R.id.clear_shopping_card_popup_divider).setVisibility(View.GONE);
		}
	}

	public void setNoSelectReceiveStyle(){
		if(mStyle != NoSelectReceiveTimeStyle){
			mStyle = NoSelectReceiveTimeStyle;
			setPopupMessage("您还没选择收货时间");
			vCancel.setVisibility(View.GONE);
			vSubmit.setText("确定选择");
			mRoot.findViewById(R.id.clear_shopping_card_popup_divider).setVisibility(View.GONE);
		}
	}
	
	public void setSelectAddressStyle(){
		if(mStyle != NoSelectAddressStyle){
			mStyle = NoSelectAddressStyle;
			setPopupMessage("您还没选择收货地址");
			vCancel.setVisibility(View.GONE);
			vSubmit.setText("确定选择");
			mRoot.findViewById(R.id.clear_shopping_card_popup_divider).setVisibility(View.GONE);
		}
	}
	
	public void setUnDerStockStyle(){
		if(mStyle != UnDerStockStyle){
			mStyle = UnDerStockStyle;
			setPopupMessage("库存不足");
			vCancel.setVisibility(View.GONE);
			vSubmit.setText("确定");
			mRoot.findViewById(R.id.clear_shopping_card_popup_divider).setVisibility(View.GONE);
		}
	}
	
	public void setSaleStyle(){
		if(mStyle != SaleStyle){
			mStyle = SaleStyle;
			setPopupMessage("特价菜限购一件");
			vCancel.setVisibility(View.GONE);
			vSubmit.setText("确定");
			mRoot.findViewById(R.id.clear_shopping_card_popup_divider).setVisibility(View.GONE);
		}
	}
	
	public void setShopsRestStyle(){
		if(mStyle != ShopsRestStyle){
			mStyle = ShopsRestStyle;
			setPopupMessage("商家休息中");
			vCancel.setVisibility(View.GONE);
			vSubmit.setText("确定");
			mRoot.findViewById(R.id.clear_shopping_card_popup_divider).setVisibility(View.GONE);
		}
	}

	public void setFamilyShopsRestStyle(){
		if(mStyle != NOO2OTOfAMILY){
			mStyle = NOO2OTOfAMILY;
			setPopupMessage("该商品已经下架");
			vCancel.setVisibility(View.GONE);
			vSubmit.setText("确定");
			mRoot.findViewById(R.id.clear_shopping_card_popup_divider).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Makes the divider visible again and relabels cancel, but does not change cancel's
	 * visibility, so if an earlier style hid it, it stays hidden.
	 */
	public void setAppNewVersionStyle(){
		if(mStyle != AppNewVersionStyle){
			mStyle = AppNewVersionStyle;
			setPopupMessage("发现新版本！");
			vCancel.setText("取消");
			vSubmit.setText("升级");
			mRoot.findViewById(R.id.clear_shopping_card_popup_divider).setVisibility(View.VISIBLE);
		}
	}
	
	public void setIntegralLackStyle(){
		if(mStyle != IntegralLackStyle){
			mStyle = IntegralLackStyle;
			setPopupMessage("积分大于商品价格不能使用!");
			vCancel.setVisibility(View.GONE);
			vSubmit.setText("确定");
			mRoot.findViewById(R.id.clear_shopping_card_popup_divider).setVisibility(View.GONE);
		}
	}
	
	public void setNOCanUseYouHuiJuanStyle(){
		if(mStyle != NOCanUseYouHuiJuan){
			mStyle = NOCanUseYouHuiJuan;
			setPopupMessage("商品总价大于20元才能使用优惠劵!");
			vCancel.setVisibility(View.GONE);
			vSubmit.setText("确定");
			mRoot.findViewById(R.id.clear_shopping_card_popup_divider).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Two-button form: only the message and submit label change, and cancel stays as it was.
	 */
	public void setReOrderStyle(){
		if(mStyle != ReOrderStyle){
			mStyle = ReOrderStyle;
			setPopupMessage("是否放弃支付");
			vSubmit.setText("确定");
		}
	}
	
	public void setExitLoginStyle(){
		if(mStyle != ExitLoginStyle){
			mStyle = ExitLoginStyle;
			setPopupMessage("确认退出吗?");
			vSubmit.setText("确定");
		}
	}

	public void setClearCache(){
		if(mStyle != ClearCacheStyle){
			mStyle = ClearCacheStyle;
			setPopupMessage("确认清除图片缓存吗?");
			vSubmit.setText("清除");
		}
	}

	public void setClearOrder(){
		if(mStyle != ClearOrderStyle){
			mStyle = ClearOrderStyle;
			setPopupMessage("确认删除此订单吗?");
			vSubmit.setText("删除");
		}
	}

	/**
	 * Hides cancel but leaves the divider untouched, unlike the other single-button styles.
	 */
	public void tishiNoNetConnect(){
		if(mStyle != tishiNoNetConnect){
			mStyle = tishiNoNetConnect;
			vCancel.setVisibility(View.GONE);
			setPopupMessage("请检查网络~重启App");
			vSubmit.setText("确定");
		}
	}

	//无网络
	public void setNoNetConnection(){
		// Hides the divider but leaves the cancel button as it was.
		if(mStyle != NoNetConnection){
			mStyle = NoNetConnection;
			setPopupMessage("现在没有网络请联网之后重试");
			vSubmit.setText("确定");
			mRoot.findViewById(R.id.clear_shopping_card_popup_divider).setVisibility(View.GONE);
		}
	}

	public void SethomeGo(){
		if(mStyle != HOMEGAIBIANWORD){
			mStyle = HOMEGAIBIANWORD;
			setPopupMessage("您更换过系统设置请重新启动APP");
			vSubmit.setText("确定");
			vCancel.setVisibility(View.GONE);
			mRoot.findViewById(R.id.clear_shopping_card_popup_divider).setVisibility(View.GONE);
		}
	}

	//成功充值
	public void setChargeMoneySuccess(){
		if(mStyle != ChargeMoneySuccess){
			mStyle = ChargeMoneySuccess;
			setPopupMessage("支付成功");
			vSubmit.setText("确定");
			vCancel.setVisibility(View.GONE);
			mRoot.findViewById(R.id.clear_shopping_card_popup_divider).setVisibility(View.GONE);
		}
	}
	//失败提示
	public void setChargeMoneyFailure(){
		if(mStyle != ChargeMoneyFailure){
			mStyle = ChargeMoneyFailure;
			setPopupMessage("支付失败");
			vSubmit.setText("确定");
			vCancel.setVisibility(View.GONE);
			mRoot.findViewById(R.id.clear_shopping_card_popup_divider).setVisibility(View.GONE);
		}
	}

	//敬请期待
	public void setFunNoDredge(){
		if(mStyle != FunNoDredge){
			mStyle = FunNoDredge;
            setPopupMessage("敬请期待...");
			vSubmit.setText("确定");
			vCancel.setVisibility(View.GONE);
			mRoot.findViewById(R.id.clear_shopping_card_popup_divider).setVisibility(View.GONE);
		}
	}
	//此优惠券不可用
	public void setUSERYOUHUIQUAN(){
		// Hides cancel but not the divider.
		if(mStyle != USERYOUHUIQUAN){
			mStyle = USERYOUHUIQUAN;
			setPopupMessage("此优惠券不可用...");
			vSubmit.setText("确定");
			vCancel.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Handles ten of the constants; any other value, including 0, falls to default and leaves the
	 * popup unchanged.
	 */
	public void setContextStyle(int style){
		switch (style) {
		case DeleteStyle:
			setDeleteStyle();
			break;
		case ClearEmptyStyle:
			setClearEmptyStyle();
			break;
		case TimeHintStyle:
			setTimeStyle();
			break;
		case NoSelectReceiveTimeStyle:
			setNoSelectReceiveStyle();
			break;
		case NoSelectAddressStyle:
			setSelectAddressStyle();
			break;
		case ShopsRestStyle:
			setShopsRestStyle();
			break;
		case IntegralLackStyle:
			setIntegralLackStyle();
			break;
		case NOCanUseYouHuiJuan:
			setNOCanUseYouHuiJuanStyle();
			break;
		case ChargeMoneySuccess:
			setChargeMoneySuccess();
			break;
		// Uses the same setter as NOCanUseYouHuiJuan, so mStyle becomes 12, not 23. A later call
		// with 12 is then skipped by the guard.
		case UserYOUHUIQUANXIAODAYUMONEY:
			setNOCanUseYouHuiJuanStyle();
			break;
		default:
			break;
		}
	}

	/**
	 * NO_GRAVITY with offset 0,0 puts the full-screen window at the top-left of the window that
	 * holds view.
	 */
	public void ShowPopup(View view){
		showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
	}

	public void setMessage(String m){
		vMessage.setText(m);
	}
}
