/*
 * Shows an order's payment summary and pays it from the account balance, Alipay or WeChat Pay.
 * setViewData loads the amounts for the order ID in the arguments. If the balance can't cover
 * them, a stub with the two online choices is inflated; otherwise the balance route is
 * preselected. The field way carries the chosen route from the load, the check boxes and the
 * popups into SubmitPay: 0 Alipay, 1 WeChat, 2 balance, 4 nothing chosen, 5 already paid. Alipay
 * reports back through the handler and WeChat through an EventBus PayStatus event, and both end in
 * SubPayOrder, which confirms with the server, sets isPaySuccess and turns the button into a close
 * action.
 */
package com.elvenex.youcai.ui.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.elvenex.youcai.Entity.Event.ClosePay;
import com.elvenex.youcai.Entity.Event.UpdataUserInfo;
import com.elvenex.youcai.Entity.OrderInfo;
import com.elvenex.youcai.Entity.PayStatus;
import com.elvenex.youcai.Entity.UserManager;
import com.elvenex.youcai.Net.task.AvailableMoneyPayTask;
import com.elvenex.youcai.Net.task.DropOrderTask;
import com.elvenex.youcai.Net.task.GetPayInfoTask;
import com.elvenex.youcai.R;
import com.elvenex.youcai.common.Util;
import com.elvenex.youcai.common.WeiXinPayUtil;
import com.elvenex.youcai.common.ZhifubaoUtil;
import com.elvenex.youcai.pay.PayResult;
import com.elvenex.youcai.ui.activity.MainActivity;
import com.elvenex.youcai.ui.view.Popup.ClearPopup;
import com.elvenex.youcai.ui.view.Popup.PopupListener;
import com.zennolio.mylibrary.Annotation.ViewInject;
import com.zennolio.mylibrary.Fragment.BaseCustomBarFragment;
import com.zennolio.mylibrary.Fragment.Interface.KeyEventFragment;
import com.zennolio.mylibrary.Utils.ConvertUtils;
import com.zennolio.mylibrary.Utils.ViewUtils;
import com.zennolio.mylibrary.View.ActionBar.BaseActionBar;
import com.zennolio.mylibrary.View.ActionBar.DefaultActionBar;
import com.ypy.eventbus.EventBus;

import java.math.BigDecimal;

public class PayOrderFragment extends BaseCustomBarFragment implements DefaultActionBar.ActionBarListener, CompoundButton.OnCheckedChangeListener , KeyEventFragment {

	/**
	 * Read from the "bOrderID" argument; stays 0 when the fragment has no arguments.
	 */
	private int mOrderID;
	protected OrderInfo mOrderInfo;

	/**
	 * Confirmation popup for leaving an unpaid order; built on the first back press and reused
	 * after that.
	 */
	private ClearPopup mReOrderPopup;
	
	/**
	 * Holds the Alipay and WeChat rows and is inflated only when the balance is not enough, so the
	 * row and check box fields below stay null otherwise.
	 */
	@ViewInject(id = R.id.pay_order_layout_network)
	ViewStub vNetWork;
	
	/**
	 * Row views that parent the check boxes, taken from the inflated stub so a tap on the row can
	 * select its box.
	 */
	View vZhifubaoLayout;
	CheckBox vZhifubaoCheck;
	
	View vWeixinLayout;
	CheckBox vWeixinCheck;
	
	@ViewInject(id = R.id.pay_order_layout_youhuijuan)
	TextView vYouhuijuan;
	
	@ViewInject(id = R.id.pay_order_layout_jifen)
	TextView vJifen;
	
	@ViewInject(id = R.id.pay_order_layout_shifukuan)
	TextView vShifukuan;
	
	@ViewInject(id = R.id.pay_order_layout_yunfei)
	TextView vYunfei;
	
	@ViewInject(id = R.id.pay_order_layout_yue)
	TextView vYue;
	
	/**
	 * Success panel, inflated once a payment is confirmed; a ViewStub can be inflated only once.
	 */
	@ViewInject(id =R.id.pay_order_layout_success)
	ViewStub vPaySuccess;
	
	
	@ViewInject(Click="SubmitPay",id=R.id.pay_order_layout_submit_btn)
	Button vSubmitPay;
	
	@ViewInject(id=R.id.pay_order_layout_submit_pay_layout)
	View vSubmitPayLayout;
	
	/**
	 * Balance and amount due, both copied from the loaded OrderInfo and combined in
	 * getSurplusMoney.
	 */
	double yue ;
	double SurplusMoney ;

	/**
	 * Set only after the server confirms payment. It turns back press into a plain close, makes a
	 * second SubPayOrder close the page instead of paying again, and makes onDestroyView post
	 * ClosePay.
	 */
	boolean isPaySuccess = false;
	
	WeiXinPayUtil weiXinUtil;
	ZhifubaoUtil util;
	/**
	 * Route read by SubmitPay; it starts at 4, so a submit before the data loads only asks for a
	 * choice.
	 */
	int way = 4 ;
	
	@Override
	protected BaseActionBar getCustomActionBar() {
		DefaultActionBar bar = new DefaultActionBar(getActivity());
		bar.setActionBarListener(this);
		return bar;
	}
	
	@Override
	protected void setViewData() {
		
		// Registered here and unregistered in onDestroyView; PayStatus events arrive in
		// onEventMainThread.
		EventBus.getDefault().register(this);
		
		Bundle bun =  getArguments();
		if(bun != null){
			mOrderID = bun.getInt("bOrderID");
		}

		MainActivity.Instance.ShowLoading("数据加载中...");
		
		// The handler field is created at construction, so it already exists when passed here;
		// Alipay results come back to it as SDK_PAY_FLAG messages.
		util = new ZhifubaoUtil(getActivity(), handler ,mOrderID + "");

		new GetPayInfoTask(mOrderID) {
			
			@Override
			public void success(OrderInfo result) {
				mOrderInfo = result;				
				vYouhuijuan.setText("-¥" + ConvertUtils.get2Float(result.CouponMoney));
				vJifen.setText("-¥" + ConvertUtils.get2Float(result.PayScoreMoney));
				SurplusMoney = result.SurplusMoney;	// 实付款
				vShifukuan.setText("¥" + ConvertUtils.get2Float(result.SurplusMoney));
				vYue.setText("¥" + ConvertUtils.get2Float(result.AvailableMoney));
				yue = result.AvailableMoney ; 
				MainActivity.Instance.HideLoading();
				
				// When UseBalancePay is false, the online choices are inflated and way stays 4
				// until a box is checked. When it is true, the balance route is selected.
				if (!result.UseBalancePay()) { //余额完全不够。 
					showNetWorkLayout() ;
				}else{
					way = 2 ;
				}

			}

			@Override
			public void fail() {
				MainActivity.Instance.HideLoading();
			}
		}.exeRequest();

	}

	@Override
	protected View CreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.pay_order_layout, null, false);
	}

	@Override
	public String getActionBarTitle() {
		return "支付订单" ; 

	}

	@Override
	public void clickSearch() {

	}

	@Override
	public void clickBack() {
		
		// Before payment, back asks whether to give up the order; after payment it just closes.
		if(!isPaySuccess){	
			if (mReOrderPopup == null) {
				mReOrderPopup = new ClearPopup(getActivity(), new PopupListener() {
					
					@Override
					public void SubmitListener() {
						//放弃订单
						
						new DropOrderTask(mOrderID, UserManager.getUserInfo().getUID()) {
							
							@Override
							public void success(String result) {
							}
							
							@Override
							public void fail() {
								
							}
						}.exeRequest();
						// The fragment closes at once, without waiting for the drop request, whose
						// result is ignored.
						MainActivity.Instance.CloseFragment();
					}
					
					@Override
					public void CancelListener() {
						
					}
				});
				
				mReOrderPopup.setReOrderStyle();
			}
			mReOrderPopup.ShowPopup(vJifen);
			
		}else{
			finish();
		}
	}

	@Override
	public boolean hideSearch() {
		return true;
	}

	@Override
	public boolean hideBack() {
		return false ;
	}
	
	/**
	 * Returns the amount due minus the balance, subtracting through decimal strings to avoid
	 * binary rounding; for example, due 35.8 and balance 10.3 give 25.5.
	 */
	private double getSurplusMoney(){
		BigDecimal b1 = new BigDecimal(yue + "");
		BigDecimal b2 = new BigDecimal(SurplusMoney + "");
		return b2.subtract(b1).doubleValue() ; 
	}
	
	public void SubmitPay(){
		// When the choice rows exist and both boxes are clear, way goes back to 4 so an earlier
		// route is not reused. If the rows were never inflated, way keeps its balance or initial
		// value.
		if(vWeixinCheck != null && !vWeixinCheck.isChecked() && vZhifubaoCheck != null  && !vZhifubaoCheck.isChecked()){	// 没有选择  并且余额不够 
			way = 4 ;
		}
		
		switch (way) {
		case 0:
			//支付宝
			vSubmitPay.setClickable(false);
			vSubmitPay.setFocusable(false);
			// Both online routes charge getSurplusMoney(), which is the amount due less the
			// balance.
			util.pay(util.getOrderInfo("有菜订单", "有菜订单", getSurplusMoney() + ""));
			break;
		case 1:
			//微信
			vSubmitPay.setClickable(false);
			vSubmitPay.setFocusable(false);
			weiXinUtil = new WeiXinPayUtil(getActivity(), getSurplusMoney(), "商品", mOrderID + "");
			weiXinUtil.Pay();
		
			break ;
		case 2:
			// The balance route goes straight to the server with no external payment step.
			SubPayOrder("AvailableMoneyPay");
			break ;
		// Set by HandlerPaySuccess, so after success the same button closes the page.
		case 5:
		
			//关闭当前页面
			finish();
			break ; 
		case 4:
			
			MainActivity.Instance.showBottomMsg("请选择支付方式");
			
			break ;

		default:
			break;
		}

	}
	
	
	
	/**
	 * The url is passed to AvailableMoneyPayTask as given: "AvailableMoneyPay" for the balance
	 * route, "PaySuccess" after an Alipay or WeChat result.
	 */
	public void SubPayOrder(String url) {
		
		if (!isPaySuccess) {
			MainActivity.Instance.ShowLoading("数据加载中...");

			new AvailableMoneyPayTask(mOrderID, UserManager.getUserInfo().getUID(), Util.getClientID(getActivity()),url) {

				@Override
				public void success(String result) {

					// Set before the success panel is built, so any later call takes the close
					// branch.
					isPaySuccess = true;
					
					// The task's mType and mCouponMoney choose which success text is shown.
					HandlerPaySuccess(mType, mCouponMoney);

					EventBus.getDefault().post(new UpdataUserInfo());

					MainActivity.Instance.HideLoading();
					vSubmitPay.setClickable(true);
					vSubmitPay.setFocusable(true);

				}

				@Override
				public void fail() {
					
					MainActivity.Instance.HideLoading();

					vSubmitPay.setClickable(true);
					vSubmitPay.setFocusable(true);

				}
			}.exeRequest();

		}else{
			// Already paid: post ClosePay and close the page instead of calling the server again.
			EventBus.getDefault().post(new ClosePay());
			MainActivity.Instance.CloseFragment();
		}

	}
	
	
	void HandlerPaySuccess(int type, int couponMoney){
			// Reached only when isPaySuccess first turns true, so this single-use stub is inflated
			// once.
			View paySuccess =  vPaySuccess.inflate();
			TextView paySuccessHint = (TextView) paySuccess.findViewById(R.id.pay_success_desrciotion_hint) ; 
			TextView paySuccessDetails = (TextView) paySuccess.findViewById(R.id.pay_success_desrciption_details) ; 
			if(type==1){
				// 送优惠券
				ForegroundColorSpan span = new ForegroundColorSpan(getActivity().getResources().getColor(R.color.bg_pink));
				String componMoney = couponMoney + "" ; 
				int strLength = componMoney.length() ; 
				String str = String.format(getActivity().getResources().getString(R.string.pay_success_hint), componMoney);
				SpannableString builder = new SpannableString(str);
				// Colours the amount, which is expected at index 5 of the formatted hint; for
				// couponMoney 20 the span covers 5 to 7. Flag 33 is
				// Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
				builder.setSpan(span, 5, strLength + 5, 33);
				paySuccessDetails.setText(builder);
			}else if(type==2){
				//续订赠送优惠券
				paySuccessHint.setText("感谢您的续订!");
				
				ForegroundColorSpan span = new ForegroundColorSpan(getActivity().getResources().getColor(R.color.bg_pink));
				String componMoney = couponMoney + "" ; 
				int strLength = componMoney.length() ; 
				String str = String.format(getActivity().getResources().getString(R.string.pay_success_hint), componMoney);
				SpannableString builder = new SpannableString(str);
				builder.setSpan(span, 5, strLength + 5, 33);
				paySuccessDetails.setText(builder);
			}else if(type == 3){
				ViewUtils.HideView(paySuccessDetails);
				ViewUtils.HideView(paySuccessHint);
			}
			
			// Way 5 makes the next submit run the close case.
			way = 5; 
			vSubmitPay.setText("好,知道了");
	}
	

	
	

	
	/**
	 * Click handler for the rows, matched by identity against the stored parents; checking a box
	 * here also runs onCheckedChanged, which sets way.
	 */
	public void SwitchPay(View view){
		if(vZhifubaoLayout == view){
			vZhifubaoCheck.setChecked(true);
			vWeixinCheck.setChecked(false);
		}else if(vWeixinLayout == view){
			vZhifubaoCheck.setChecked(false);
			vWeixinCheck.setChecked(true);
		}
	}
	
	 
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		// Only a box turning on does anything. The setChecked calls below re-enter this listener,
		// but the box being turned off arrives with isChecked false, and the box already on does
		// not fire again, so the recursion stops after one step.
		if(isChecked){
			if(buttonView == vWeixinCheck){
				way = 1 ; 
				vZhifubaoCheck.setChecked(false);
				vWeixinCheck.setChecked(true);
			}else{
				way = 0 ; 
				vZhifubaoCheck.setChecked(true);
				vWeixinCheck.setChecked(false);
			}
			
		}
	
	}

	
	
	public void showNetWorkLayout(){
		// Called only from the load success, so the stub is inflated once.
		View view = vNetWork.inflate() ; 
		vZhifubaoCheck = (CheckBox) view.findViewById(R.id.pay_order_layout_check_zhifubao) ;
		vWeixinCheck = (CheckBox) view.findViewById(R.id.pay_order_layout_check_weixin) ;
		
		vZhifubaoCheck.setOnCheckedChangeListener(this);
		vWeixinCheck.setOnCheckedChangeListener(this);
		// a tap on a method's row picks it as a tap on its box does
		View.OnClickListener switchPay = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SwitchPay(v);
			}
		};
		// Each box's direct parent is taken as its row, so the layout must nest each box directly
		// inside its row.
		vZhifubaoLayout = (View) vZhifubaoCheck.getParent();
		vZhifubaoLayout.setOnClickListener(switchPay);
		vWeixinLayout = (View) vWeixinCheck.getParent();
		vWeixinLayout.setOnClickListener(switchPay);
	}
	


	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	protected int getActivityActionBarColor() {
		// Casts the host to MainActivity, so this fragment must be hosted there.
		return ((MainActivity) getActivity()).getStatusBarColor();
	}
	
	/**
	 * The key "bOrderID" must match the one setViewData reads.
	 */
	public static void OpenPayOrderFragment(int orderID){
		Bundle bun = new Bundle() ;
		PayOrderFragment fragment = new PayOrderFragment() ;
		bun.putInt("bOrderID", orderID);
		fragment.setArguments(bun);
		MainActivity.Instance.OpenFragmentLeft(fragment);
	}
	
	@Override
	public boolean HandlerKeyDown(int keyCode, KeyEvent event) {
		
		// Back is consumed here and goes through the same popup as the action bar arrow.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			clickBack() ; 
			return true;
		}
		return false;
	}
	public PayOrderFragment() {
		isPaySuccess = false ; 
	}
	
	
	
	
	
	
	
	/**
	 * The what value that Alipay result messages carry.
	 */
	private static final int SDK_PAY_FLAG = 1;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				
				// msg.obj is the raw result string, which PayResult parses.
				PayResult payResult = new PayResult((String) msg.obj);
				
				// 支付宝返回此次支付结果及加签
				payResult.getResult();

				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					SubPayOrder("PaySuccess");
				} else {
					// “8000”代表还在等待支付结果确认
					if (TextUtils.equals(resultStatus, "8000")) {
						vSubmitPay.setClickable(true);
						vSubmitPay.setFocusable(true);
						MainActivity.Instance.showBottomMsg("支付结果确认中");

					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						PayFailureOperator();
					}
				}
				break;
			}

			default:
				break;
			}
		};
	};
	


	/**
	 * EventBus calls this on the main thread when a PayStatus is posted; mStatus 1 counts as paid
	 * and any other value as failure.
	 */
	public void onEventMainThread(PayStatus status) {

		if (status.mStatus == 1) {
			SubPayOrder("PaySuccess");
			
		} else {
			PayFailureOperator();
		}
	}

	/**
	 * Re-enables the button that SubmitPay disabled and shows the failure popup.
	 */
	void PayFailureOperator(){
		vSubmitPay.setClickable(true);
		vSubmitPay.setFocusable(true);
		PayFailureHint();
	}
	
	private ClearPopup popup ;
	
	void PayFailureHint(){
		// Built once and reused. Its confirm only dismisses it, which leaves the user on the page
		// to retry.
		if(popup == null){
			popup = new ClearPopup(getActivity(), new PopupListener() {
				
				@Override
				public void SubmitListener() {
					popup.dismiss();
				}
				
				@Override
				public void CancelListener() {
					
				}
			});
			popup.setChargeMoneyFailure();
		}
		
		popup.ShowPopup(vSubmitPay);
		
		
		
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// ClosePay goes out on teardown only after a confirmed payment.
		if (isPaySuccess) {
			EventBus.getDefault().post(new ClosePay());
		}

		// Pairs with the register in setViewData; without it EventBus would keep delivering events
		// to a destroyed fragment.
		EventBus.getDefault().unregister(this);

	}
	
	
}
