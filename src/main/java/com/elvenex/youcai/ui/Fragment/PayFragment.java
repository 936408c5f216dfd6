/*
 * Runs the order confirmation screen. It lists the goods in ShoppingCardManager's buy list, works
 * out the payable total from the goods total minus an optional coupon and points, collects the
 * address, delivery choice and invoice title, and submits the order. Static entry methods fill the
 * buy list and open the fragment with an argument bundle. setViewData reads that bundle, starts
 * the points request and registers for EventBus events from other screens. Submitting first
 * uploads the buy list as a cart, then sends the order, then removes cart lines, drops any earlier
 * order and opens the payment page.
 */
package com.elvenex.youcai.ui.Fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvenex.youcai.Entity.AddressValue;
import com.elvenex.youcai.Entity.Coupon;
import com.elvenex.youcai.Entity.Event.CloseOneKeyDingCai;
import com.elvenex.youcai.Entity.Event.ClosePay;
import com.elvenex.youcai.Entity.Event.CompanyShip;
import com.elvenex.youcai.Entity.Event.Dismiss;
import com.elvenex.youcai.Entity.Event.RemoveGood;
import com.elvenex.youcai.Entity.Event.UpdateNotify1;
import com.elvenex.youcai.Entity.Event.UpdateOrderFinish;
import com.elvenex.youcai.Entity.Event.UpdateShopCar;
import com.elvenex.youcai.Entity.Event.UpdateUI;
import com.elvenex.youcai.Entity.Manager.AddressManager;
import com.elvenex.youcai.Entity.Manager.DistributionManager;
import com.elvenex.youcai.Entity.Manager.ReceverAddressManager;
import com.elvenex.youcai.Entity.NotifyDataChange;
import com.elvenex.youcai.Entity.OrderHttpParams;
import com.elvenex.youcai.Entity.Point;
import com.elvenex.youcai.Entity.SelectProduct;
import com.elvenex.youcai.Entity.ShopCardGoodStock;
import com.elvenex.youcai.Entity.ShoppingCardManager;
import com.elvenex.youcai.Entity.UserInfo;
import com.elvenex.youcai.Entity.UserManager;
import com.elvenex.youcai.Net.task.AddShopCartTask;
import com.elvenex.youcai.Net.task.DropOrderTask;
import com.elvenex.youcai.Net.task.DropShopCartTask;
import com.elvenex.youcai.Net.task.GetUserOrderPointTask;
import com.elvenex.youcai.Net.task.SubmitOrdersTask;
import com.elvenex.youcai.R;
import com.elvenex.youcai.common.Util;
import com.elvenex.youcai.ui.Adapter.PaySelectGoodAdapter;
import com.elvenex.youcai.ui.activity.MainActivity;
import com.elvenex.youcai.ui.view.LinearListView;
import com.elvenex.youcai.ui.view.MyScollerViewToListView;
import com.elvenex.youcai.ui.view.PayFreightControl;
import com.elvenex.youcai.ui.view.Popup.ClearPopup;
import com.elvenex.youcai.ui.view.Popup.GoodLackPopup;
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
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own action bar listener, as the callback PayFreightControl uses when no receive time
 * is available, and as the key handler that sends the back key to clickBack.
 */
public class PayFragment extends BaseCustomBarFragment implements DefaultActionBar.ActionBarListener,PayFreightControl.RecevierTimeEmpty,KeyEventFragment{

	/**
	 * Handed to PayFreightControl, which fills and manages it.
	 */
	@ViewInject(id = R.id.pay_fragment_layout_receive_time_listview)
	LinearListView mTimeListView;				//时间自定义listview
	
	/**
	 * Gets a header view holding the item count, and its height is reset from its children after
	 * each layout that reloads it.
	 */
	@ViewInject(id = R.id.pay_fragment_layout_good_listview)
	MyScollerViewToListView vGoodListView;
	
	@ViewInject(id = R.id.pay_fragment_layout_jifen)
	TextView vJifen;
	
	/**
	 * Its checked state decides whether points are deducted in UpdateUI and is sent as the isPoint
	 * flag in commitOder.
	 */
	@ViewInject(id = R.id.pay_fragment_layout_is_use_jifen)
	CheckBox vJifenBox;
	
	@ViewInject(id = R.id.pay_fragment_layout_money_count1)
	TextView vMoneyCount1;				//应付金额
	
	@ViewInject(Click = "SelectReceiveLayout",id = R.id.pay_fragment_layout_good_select_receive_time)
	View vSelectReceiveLayout;				//选择收货时间layout
	
	@ViewInject(id = R.id.pay_fragment_layout_good_select_receive_type)
	TextView vType;							//显示在线支付
	
	@ViewInject(id = R.id.pay_fragment_layout_money_count)
	TextView vMoneyCount;					//商品金额
	
	@ViewInject(id = R.id.pay_fragment_layout_yunfei)
	TextView vYunfei;						//运费
	
	@ViewInject(id = R.id.pay_fragment_layout_youhuijuan)
	TextView vYouhuijuan;					//优惠券
	
	@ViewInject(Click = "SelectAddressLayout", id = R.id.pay_fragment_layout_receive_layout)
	View vSelectAddressLayout;				//收货地址布局
	
	@ViewInject(id = R.id.pay_fragment_layout_receive_name)
	TextView vReceiveName;					//收货人
	
	@ViewInject(id = R.id.pay_fragment_layout_receive_phone)
	TextView vReceivePhone;					//收货人电话
	
	@ViewInject(id = R.id.pay_fragment_layout_receive_address)
	TextView vReceiveAddress;				//收货人地址
	
	@ViewInject(id = R.id.pay_fragment_layout_pay_btn,Click = "SkipPay")
	Button vPayBtn;							//支付按钮
	
	/**
	 * Any non-empty text here sets the invoice flag to 1 and is sent as the invoice title.
	 */
	@ViewInject(id = R.id.pay_fragment_layout_good_edit)
	EditText vEdit;							//发票抬头
	
	@ViewInject(id = R.id.pay_fragment_layout_fapiao)
	TextView vFaPiao;						//发票
	
	@ViewInject(id = R.id.pay_fragment_layout_good_receive_info_address)
	TextView vInfoAddress;					//在线支付收货地址
	
	@ViewInject(id = R.id.pay_fragment_layout_company)
	TextView vCompanyName;					//商户名字
	
	@ViewInject(id = R.id.pay_fragment_layout_good_receive_info)
    TextView vReceiveInfo;

	@ViewInject(id = R.id.pay_fragment_layout_fapiao_layout,Click = "ShowFaPiaoLayout")
	View vFaPiaoLayout;						//发票
	
	@ViewInject(id = R.id.pay_fragment_layout_good_fapiao_arrows)
	ImageView vFapiaoArrows;
	
	@ViewInject(Click = "SkipSelectYouhuijuan",id = R.id.pay_fragment_layout_youhuijuan_layout)
	View vYouhuijuanLayout;						//优惠券框
	
	/**
	 * Set only through the AddressValue event handler, which setViewData also calls directly.
	 * commitOder reads name, phone and address from it.
	 */
	private AddressValue mReceiveAddress;						//地址值
	
	/**
	 * Created in InitReceiveTimeAdapter and cleared in onDestroyView, so setViewData must have run
	 * before the view is destroyed.
	 */
	private PayFreightControl mFreightControl;
	
	private PaySelectGoodAdapter mSelectGoodAdapter;
	
	private TextView mSelectCount;
	
	/**
	 * Read from "BisFamily". When true, no cart lines are removed, and the flag is passed to
	 * PayFreightControl and the order request.
	 */
	private boolean isFamily;
	
	/**
	 * -1 means there is no earlier order. Any other value is dropped on the server when the user
	 * goes back or after a new order is created.
	 */
	private int mOrderID = -1;					//订单ID
	
	/**
	 * Created the first time the server reports short stock. It is closed on Dismiss events and
	 * released in onDestroyView.
	 */
	protected GoodLackPopup mGoodLackPopup;
	
	private String uid;
	
	private boolean IsCompany;					//是否是企业商城
	
	@ViewInject(id = R.id.jifen_linearLayout)
	LinearLayout jifen_linearLayout;
	
	/**
	 * Replaced by each Coupon event and cleared by UpdateUI when the goods total falls below
	 * CouponStartMoney. Its rowid is sent with the order, or 0 when there is none.
	 */
	private Coupon mCoupon;						//优惠券
	
	/**
	 * Stays 0 until the points request succeeds, so until then any goods total passes the coupon
	 * threshold.
	 */
	private int CouponStartMoney;				//使用优惠券需要的最低金额
	
	/**
	 * Built once and reused. Each call to showHintPopup changes its style and message.
	 */
	private ClearPopup mHintPopup;
	
	/**
	 * The points value in yuan, at 100 points per yuan: a PayScore of 250 gives 2.5.
	 */
	private BigDecimal jifenb;
	
	public PayFragment(){}
	
	@Override
	protected BaseActionBar getCustomActionBar() {
		DefaultActionBar	bar = new DefaultActionBar(getActivity());
		bar.setActionBarListener(this);
		return bar;
	}
	@Override
	protected void setViewData() {
        Util.setListFrament(this);
        uid = UserManager.getUserInfo().getUid();
        // The request is asynchronous. Its result arrives after this method finishes and calls
        // UpdateUI again.
        getCanUserJiFen();
		// Keys missing from the bundle keep the defaults: not company, order ID -1, not family.
		Bundle bun = getArguments();
		if(bun != null)
		{
			if(bun.containsKey("BIsCompany"))
				IsCompany = bun.getBoolean("BIsCompany");
			if(bun.containsKey("BorderID"))
				mOrderID = bun.getInt("BorderID");
			if(bun.containsKey("BisFamily"))
				isFamily = bun.getBoolean("BisFamily");
		}
		DistributionManager.ClearData();
		// Must be matched by the unregister in onDestroyView. Events posted before this point are
		// not received.
		EventBus.getDefault().register(this);
		InitSelectGoodAdapter();
		// Runs after the bundle is read because PayFreightControl is built with IsCompany and
		// isFamily.
		InitReceiveTimeAdapter();
		vJifenBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                // Unchecking is always accepted and goes straight to the recalculation below.
                if(checked){
                    double money = getGoodMoney();
                    // Checking the box is refused when the goods total is below the points value.
                    // jifenb is only set once the points request returns a non-zero score. Before
                    // then, a click on the still-visible box is refused.
                    if(jifenb == null){
                        buttonView.setChecked(false);
                        return;
                    }
                    // For example, a goods total of 2.00 against points worth 2.50 shows popup
                    // style 11 and clears the box again.
                    if(money < jifenb.floatValue()){
                        showHintPopup(11);
                        buttonView.setChecked(false);
                        return;
                    }
                }
                UpdateUI();
                
            }
        });
        // Shows a first total before the points response arrives.
        UpdateUI();
		// Fills the address rows by calling the event handler directly, with the company address
		// or AddressManager's stored address.
		if(IsCompany)
			onEventMainThread(AddressManager.getAddressManager().getCompanyAddressValue());
		else
			onEventMainThread(AddressManager.addressValue);
	}
	
    public void getCanUserJiFen(){
	   new GetUserOrderPointTask(uid){

        @Override
        public void success(Point result) {
           
            // Stored before the branch so the coupon threshold applies even when the user has no
            // points.
            CouponStartMoney = result.CouponStartMoney;
            if(result.PayScore == 0){
                jifen_linearLayout.setVisibility(View.GONE);
                UpdateUI();
            }else{
                int jifen = result.PayScore;
                jifenb = new BigDecimal(jifen/100f);
                vJifen.setText(String.format("可用%d积分,抵¥"+ConvertUtils.get2Float(jifenb.floatValue()),jifen));
                UpdateUI();
            }
        }

        @Override
        public void fail() {
            // On failure jifenb stays null, so the checkbox listener refuses any attempt to check
            // it.
            jifen_linearLayout.setVisibility(View.GONE);
        }
	   
	   }.exeRequest(); 
	}
    
    /**
     * Recomputes the displayed totals. Trace with goods 30, start money 10, a coupon of 5 and
     * points worth 2.5 checked: 30 ≥ 10, so 30 − 5 = 25, and 25 > 2.5, so 22.5 is shown. When
     * setChecked(false) runs here, the listener fires and runs UpdateUI again before this pass
     * continues.
     */
    void UpdateUI(){
        double money = getGoodMoney();
        vMoneyCount.setText(String.format("¥%.2f", money));
        // The threshold is compared with the goods total before any deduction.
        if(money >= CouponStartMoney){
            if(mCoupon != null && mCoupon.MoenyNumber != 0){
                money -=  mCoupon.MoenyNumber;
                vYouhuijuan.setText("-¥"+ConvertUtils.get2Float(mCoupon.MoenyNumber));
            }else{
                vYouhuijuan.setText("请选择优惠券");
            }
            vYouhuijuan.setVisibility(View.VISIBLE);
        }else{
            // Below the threshold the chosen coupon is discarded, so it is not sent with the
            // order.
            mCoupon = null;
            vYouhuijuan.setVisibility(View.INVISIBLE);
            if(jifenb != null && money <= jifenb.floatValue()){
                vJifenBox.setChecked(false);
            }
        }
        if(vJifenBox.isChecked()){
            // Points are applied only when the remaining amount is strictly larger. A remaining
            // 2.5 against points worth 2.5 clears the box.
            if(money <= jifenb.floatValue()){
                vJifenBox.setChecked(false);
            }else{
                money -= jifenb.floatValue();
            }
        }
        vMoneyCount1.setText(ConvertUtils.get2Float(money));
    }
    
    double getGoodMoney(){
        // The total of the buy list as kept by ShoppingCardManager. Every threshold check in this
        // class uses this amount.
        double money = ShoppingCardManager.getManager().getBuyGoodMoney();

        return money;
    }
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
		if(mSelectGoodAdapter != null)
			mSelectGoodAdapter.UnRegisterEvent();
		ShoppingCardManager.getManager().ClearTempAndBuyShopGood();
		mFreightControl.ClearData();
		if(mGoodLackPopup != null)
		{
			mGoodLackPopup.dismiss();
			mGoodLackPopup.CloseData();
			mGoodLackPopup = null;
		}
		System.gc();
	}
	/**
	 * 初始化配送时间
	 */
	void InitReceiveTimeAdapter()
	{
		// Passes this fragment as the empty-time callback. That callback shows popup style 9, and
		// confirming that popup closes the screen.
		mFreightControl = new PayFreightControl(getActivity(),IsCompany,isFamily,mTimeListView,this);
	}
	
	/**
	 * 初始化购买商品列表
	 */
	void InitSelectGoodAdapter()
	{
		// The header is inflated separately because the item count TextView lives inside it.
		View	view  = View.inflate(getActivity(), R.layout.pay_select_good_header_layout, null);
		vGoodListView.addHeaderView(view);
		mSelectGoodAdapter = new PaySelectGoodAdapter(getActivity(), vGoodListView,ShoppingCardManager.getManager().getBuyGoods());
		mSelectCount = (TextView)view.findViewById(R.id.pay_select_good_header_layout_select_count);
		UpdateSelectCount();
		//布局完成后按子项设置listview高度
		vGoodListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				// The listener removes itself first, so the height fix runs once per registration.
				vGoodListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				ViewUtils.setListViewHeightBasedOnChildren(vGoodListView, 0);
				
			}
		});
	}
	void UpdateSelectCount()
	{
		if(mSelectCount != null)
		{
			// The count sits after the five characters "所有商品(", so for "12" the span covers
			// indices 5 to 7 and colors only the digits.
			String	count = ShoppingCardManager.getManager().getCountByBuy()+"";
			int		strLength = count.length();
			String	info = String.format("所有商品(%s)", count);
			ForegroundColorSpan span = new ForegroundColorSpan(getActivity().getResources().getColor(R.color.bg_pink));
			SpannableString builder = new SpannableString(info);
			builder.setSpan(span, 5, 5 + strLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			 //商品数量设置颜色
			mSelectCount.setText(builder);
		}
	}
	
	@Override
	protected View CreateView(LayoutInflater inflater, ViewGroup root,
			Bundle arg2) {
		return inflater.inflate(R.layout.pay_fragment_layout, null, false);
		
	}

	@Override
	public String getActionBarTitle() {
		return "确认订单";
	}

	@Override
	public void clickSearch() {
		
	}

	/**
	 * When a reorder ID was passed in, the previous order is dropped on the server. In every case
	 * the screen closes right away below. In the non-reorder flow, the cart lines are removed
	 * instead.
	 */
	@Override
	public void clickBack() {
		// The drop request is not awaited. mOrderID is reset only if it succeeds.
		if(mOrderID != -1)
		{
			//删除订单
			new DropOrderTask(mOrderID,UserManager.getUserInfo().getUID()){

				@Override
				public void success(String result) {
					mOrderID = -1;
				}

				@Override
				public void fail() {
					
				}
				
			}.exeRequest();
		}else{
			DelectShopGood();
		}
		// Posted while this fragment is still registered, so it also receives the event.
		EventBus.getDefault().post(new UpdateUI());
		MainActivity.Instance.CloseFragment();
	}

	@Override
	public boolean hideSearch() {
		return true;
	}

	@Override
	public boolean hideBack() {
		return false;
	}
	/**
	 * 私人订制直接打开支付页面
	 * @param mList 商品包数据
	 */
	public static void PayFamily(List mList)
	{
		// Elements must be SelectProduct, or the cast fails. A selected count of 0 is raised to 1
		// before the list is added. BisFamily is set so that submitting never removes cart lines.
		int	length = mList.size();
		for (int i = 0; i < length; i++) {
			SelectProduct mSelectData = (SelectProduct)mList.get(i);
			if(mSelectData.SelectCount == 0)
			{
				mSelectData.SelectCount = 1;
			}
			mSelectData.setSelect();
		}
		
		//直接添加到购物车里面去
		ShoppingCardManager.getManager().AddBuyShopGood(mList);
		PayFragment	mFragment = new PayFragment();
		Bundle	bun = new Bundle();
		bun.putBoolean("BisFamily", true);
		mFragment.setArguments(bun);
		MainActivity.Instance.OpenFragmentLeft(mFragment);
	}
	/**
	 * 从购物车里面过来订单
	 */
	public static void FromShopCarFragment()
	{
		// Copies the goods selected in the cart into the buy list. No bundle is set, so every flag
		// keeps its default.
		ShoppingCardManager.getManager().AddBuyShopGoodBySelectShopGood();
		MainActivity.Instance.OpenFragmentLeft(new PayFragment());
	}
	/**
	 * 打开支付订单界面
	 * @param mList 商品数据
	 * @param IsCompany 是否是企业支付
	 * @param orderID 原订单ID
	 */
	public static void AddShopCardThenPayOrderThenReOrder(List mList,boolean IsCompany,int orderID)
	{
		// Sets each item's StoreMoney from ShopPirce and tags it company or not, then opens the
		// screen with the earlier order's ID so that order is dropped after a new one is made.
		int	length = mList.size();
		for (int i = 0; i < length; i++) {
			SelectProduct mSelectData = (SelectProduct)mList.get(i);
            mSelectData.StoreMoney = mSelectData.ShopPirce;
            mSelectData.IsCompany = IsCompany ? 1 : 0;
			if(mSelectData.SelectCount == 0)
			{
				mSelectData.SelectCount = 1;
			}
			mSelectData.setSelect();
		}
		//直接添加到购物车里面去
		ShoppingCardManager.getManager().AddBuyShopGood(mList);
		PayFragment	mFragment = new PayFragment();
		Bundle	bun = new Bundle();
		// The bundle keys "BIsCompany", "BorderID" and "BisFamily" must match the keys read in
		// setViewData.
		bun.putBoolean("BIsCompany", IsCompany);
		bun.putInt("BorderID", orderID);
		mFragment.setArguments(bun);
		MainActivity.Instance.OpenFragmentLeft(mFragment);
	}
	 /**
     * 加入购物车并且支付订单
     * @param mList 商品数据
     */
    public static void AddShopCardAndPayOrder(List mList,boolean isCompany)
    {
        // Same preparation as the reorder entry, but the items are copied into a typed list and no
        // order ID is passed.
        int    length = mList.size();
        List<SelectProduct>  list = new ArrayList<SelectProduct>();
        for (int i = 0; i < length; i++) {
            SelectProduct mSelectData = (SelectProduct)mList.get(i);
            mSelectData.StoreMoney = mSelectData.ShopPirce;
            mSelectData.IsCompany = isCompany ? 1 : 0;
            
            if(mSelectData.SelectCount == 0)
            {
                mSelectData.SelectCount = 1;
            }
            mSelectData.setSelect();
            list.add(mSelectData);
        }
        //直接添加到购物车里面去
        ShoppingCardManager.getManager().AddBuyShopGood(list);
        PayFragment    mFragment = new PayFragment();
        Bundle  bun = new Bundle();
        bun.putBoolean("BIsCompany", isCompany);
        mFragment.setArguments(bun);
        MainActivity.Instance.OpenFragmentLeft(mFragment);
    }
    
    public static void AddShopCardAndPayOrder(List mList){
        AddShopCardAndPayOrder(mList,false);
    }
	/**
	 * 跳转到支付页面
	 */
	public void SkipPay()
	{
		// Validation depends on the mode: pickup time for the normal store, distribution choice
		// for the company store. Loading is hidden before the hint is shown.
		if(IsCompany == false && !ReceverAddressManager.SelectAllInfo())
		{
			MainActivity.Instance.HideLoading();
			showHintPopup(4, "请选择自提时间");
			return;
		}else if(IsCompany && !ReceverAddressManager.SelectFirmInfo()){
			MainActivity.Instance.HideLoading();
			showHintPopup(4, "请选择配送方式");
			return;
		}
		MainActivity.Instance.ShowLoading("提交订单中...");
		// Uploads the buy list as a cart entry first. Only its success leads to commitOder, and a
		// failure just hides the loading.
		new AddShopCartTask(getActivity(),Integer.valueOf(UserManager.getUserInfo().getUid()),1, ShoppingCardManager.getManager().getBuyGoods()){

			@Override
			public void success(String result) {
				commitOder();
			}

			@Override
			public void fail() {
				MainActivity.Instance.HideLoading();
			}
			
		}.exeRequest();
		
	}
	
	/**
	 * Builds the order request. The order ID is always 0 and the ship fee always 0. ShipTime is
	 * "12:00" for company orders, "time(point name)" when a pickup point is selected, and
	 * otherwise empty. Company addresses are prefixed by the alias, so alias A and address B give
	 * "(A)B".
	 */
	void commitOder(){
		String		invoice = vEdit.getText().toString();
        String      hasInvoice = "0";
	    if(invoice.length() != 0)
	        hasInvoice = "1";
		String		notfromShopCar = "";
		UserInfo	info = UserManager.getUserInfo();
		OrderHttpParams	request = new OrderHttpParams();
		request.setOrderId(0);
		request.setUId(Integer.valueOf(info.uid));
		//是否使用积分
        boolean isUseJifen = vJifenBox.isChecked();
        request.setCouponId(mCoupon == null ? 0 : mCoupon.rowid);
        request.setIsPoint(isUseJifen ? 1 : 0);
		// Reads the distribution that SkipPay's validation has just checked.
		request.setShipCompanyID(ReceverAddressManager.getSelectDistribution().ID+"");
		request.setShipFee(0d);
		String   ShipTime="";
		if(IsCompany){
			ShipTime = "12:00";
		}else if(ReceverAddressManager.getSelectO2OAddress() != null){
			 ShipTime = ReceverAddressManager.getSelectTime()+"("+
					ReceverAddressManager.getSelectO2OAddress().Name+")";
		}
        request.setShipBestTime(ShipTime);
		request.setConsigness(mReceiveAddress.name);
		request.setMobile(mReceiveAddress.phone);
		String		address;
		if(IsCompany)
			address = "("+mReceiveAddress.Alias + ")" + mReceiveAddress.detailedaddress;
		else
			address = mReceiveAddress.detailedaddress;
		request.setAddress(address);
		request.setIsFamily(isFamily);
		request.setBuyRemark(notfromShopCar);
		request.setIsInvoice(Integer.valueOf(hasInvoice));
		request.setInvoiceTitle(invoice);
		AddressValue addre;
		if(IsCompany)
			addre = AddressManager.getAddressManager().getCompanyAddressValue();
		else
			addre = AddressManager.getAddressManager().getAddressValue();
		if(address == null)
		{
			Toast.makeText(getActivity(), "获取StoreID错误", 0).show();
			return;
		}else{
			// StoreId comes from AddressManager's stored address for the current mode, not from
			// mReceiveAddress.
			request.setStoreId(addre.StoreId);
			request.setIsCompany(IsCompany ? 1 : 0);
			// A pickup point ID is sent only for non-company orders with a selected point.
			// Otherwise 0 is sent.
			request.setSinceId(!IsCompany && ReceverAddressManager.getSelectO2OAddress() != null ?ReceverAddressManager.getSelectO2OAddress().Id : 0);
			//生成订单任务
			new SubmitOrdersTask(request){

				@Override
				public void success(Integer orderID) {
					// SkipOrderPay starts before loading is hidden, so the pay page opens without
					// a gap.
					SkipOrderPay(orderID);
					MainActivity.Instance.HideLoading();
				}

				@Override
				public void fail() {
					MainActivity.Instance.HideLoading();
				}
				
				@Override
				protected void StockSmall(List<ShopCardGoodStock> list) {
					// The popup is anchored to the pay button, and loading is hidden because no
					// order was created.
					if(mGoodLackPopup == null)
						mGoodLackPopup = new GoodLackPopup(getActivity(), list);
					mGoodLackPopup.ShowPopup(vPayBtn);
					MainActivity.Instance.HideLoading();
				}
				
			}.exeRequest();
		}
	
	}
	
	void showHintPopup(int style){
	    // Shows a hint with only the style's default message.
	    showHintPopup(style,null);
	}
	
	void showHintPopup(int style,String message){
        // The submit callback closes the screen only when the current style is 9, the style used
        // when no receive time is available.
        if(mHintPopup == null){
            mHintPopup = new ClearPopup(getActivity(), new PopupListener() {
                
                @Override
                public void SubmitListener() {
                    if(mHintPopup.mStyle == 9)
                    {
                        PayFragment.this.finish();
                    }
                }
                
                @Override
                public void CancelListener() {
                    
                }
            });
        }
        mHintPopup.setContextStyle(style);
        if(message != null)
            mHintPopup.setMessage(message);
        if(style == 12){
            // For example, a CouponStartMoney of 10 gives "商品总价大于10元才能使用优惠券!".
            mHintPopup.setPopupMessage("商品总价大于"+CouponStartMoney+"元才能使用优惠券!");
        }
        if(style == 23){
            mHintPopup.setPopupMessage("商品总价大于5元才能使用优惠券!");
        }
        mHintPopup.ShowPopup(vMoneyCount1);
	}
	/**
	 * 根据订单ID跳转支付页面
	 * @param orderID 订单ID
	 */
	void SkipOrderPay(final int orderID)
	{
		// Cart lines are removed before paying. With an earlier order, the pay page opens only
		// after that order is dropped, and it never opens if the drop fails.
		DelectShopGood();
		//在这里支付订单
		if(mOrderID == -1)
			PayOrderFragment.OpenPayOrderFragment(orderID);
		else{
			//删除订单
			new DropOrderTask(mOrderID,UserManager.getUserInfo().getUID()){

				@Override
				public void success(String result) {
					mOrderID = -1;
					PayOrderFragment.OpenPayOrderFragment(orderID);
				}

				@Override
				public void fail() {
					
				}
				
			}.exeRequest();
		}
			
	}
	/**
	 * 删除购物车里面的商品
	 */
	void DelectShopGood()
	{
		// Family and company purchases bypass the shopping cart, so there are no cart lines to
		// remove.
		if(isFamily || IsCompany)
		{
			return;
		}
		// With no locked goods no request is sent.
		if(ShoppingCardManager.getManager().IsEmptyLockGood())
			return;
		//移除购物车
		List<Integer> list =  ShoppingCardManager.getManager().getLockGoods();
		int length = list.size();
		int[] ids = new int[length];
		for (int i = 0; i < length; i++) {
			ids[i] = list.get(i).intValue();
		}
		new DropShopCartTask(UserManager.getUserInfo().getUID(),ids){

			@Override
			public void success(Void result) {
				// Tells the cart screen to reload after the server removes the lines.
				EventBus.getDefault().post(new UpdateShopCar());
			}

			@Override
			public void fail() {
				
			}
			
		}.exeRequest();
	}
	
	/**
	 * Opens coupon selection with the current coupon, goods total and threshold. Below the
	 * threshold it shows popup style 12 instead.
	 */
	public void SkipSelectYouhuijuan()
	{
	    //使用优惠券判断
        double money = getGoodMoney();
	    if(money >= CouponStartMoney)
	        MyCouponCurrListEvolveFragment.ToUseCoupon(mCoupon,money,CouponStartMoney);
        else if(money < CouponStartMoney)
            showHintPopup(12);
	}
	
	@Override
	protected int getActivityActionBarColor() {
		// The host activity must be a MainActivity, or this cast fails.
		return ((MainActivity)getActivity()).getStatusBarColor();
	}
	/**
	 * 接收eventbus
	 * @param nf
	 */
	public void onEventMainThread(NotifyDataChange nf)
	{
		// Redraws the goods list after its data changes elsewhere.
		mSelectGoodAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Closes the whole checkout, posts a close event for the one-key ordering screen and clears
	 * the buy list.
	 */
	public void onEventMainThread(ClosePay close)
	{
		EventBus.getDefault().post(new CloseOneKeyDingCai());
		ShoppingCardManager.getManager().ClearTempAndBuyShopGood();
		MainActivity.Instance.CloseFragment();
	}
	
	/**
	 * 选择收货时间
	 */
	public void SelectReceiveLayout()
	{
	}
	
	
	/**
	 * Refreshes the totals, the count and the list after goods quantities change.
	 */
	public void onEventMainThread(UpdateNotify1	notify)
	{
		UpdateUI();
		UpdateSelectCount();
		mSelectGoodAdapter.notifyDataSetChanged();
	}
	
	
	public void onEventMainThread (Dismiss dismiss)
	{
		// Hides the stock shortage popup only when it exists and is showing.
		if(mGoodLackPopup != null && mGoodLackPopup.isShowing())
		{
			mGoodLackPopup.dismiss();
		}
	}

	/**
	 * When the last item is removed, cart lines are deleted and the screen closes. Otherwise the
	 * list is reloaded, its height is recalculated and the totals are updated.
	 */
	public void onEventMainThread(RemoveGood remove)
	{
		if(ShoppingCardManager.getManager().IsEmptyByBuy())
		{
		    
		    DelectShopGood();
			this.onEventMainThread(new ClosePay());
			return;
		}
		//重新加载商品布局
		mSelectGoodAdapter.ResetData(ShoppingCardManager.getManager().getBuyGoods());
		vGoodListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				vGoodListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				ViewUtils.setListViewHeightBasedOnChildren(vGoodListView, 0);
			}
		});
		UpdateSelectCount();
		UpdateUI();
	}
	/**
	 * 优惠券
	 * @param coupon
	 */
	public void onEventMainThread(Coupon coupon){
	    // The row is hidden first, and UpdateUI shows it again only when the goods total meets the
	    // threshold.
	    vYouhuijuan.setVisibility(View.INVISIBLE);
	    mCoupon = coupon;
	    UpdateUI();
	}

	/**
	 * data must not be null. The company name is shown only in company mode.
	 */
	public void onEventMainThread(AddressValue data)
	{
		mReceiveAddress = data;
		vReceiveName.setText(data.name);
		vReceivePhone.setText(data.phone);
		vReceiveAddress.setText(data.detailedaddress);
		if(IsCompany)
		{
			vCompanyName.setVisibility(View.VISIBLE);
			vCompanyName.setText(data.Alias);
		}
	}
	
	public void onEventMainThread(CompanyShip companyShip)
	{
	}
	
	public void onEventMainThread(UpdateUI update){
	    // Lets other screens trigger a total recalculation.
	    UpdateUI();
	}
	public void onEventMainThread(UpdateOrderFinish event){
		//完成
		finish();
	}
	/**
	 * 选择收货地址
	 */
	public void SelectAddressLayout()
	{
		// Opens address selection with the current address and mode flags. A new address is shown
		// when an AddressValue event arrives.
		AddAddressFragment	fragment=new AddAddressFragment();
		Bundle	bundle = new Bundle();
		bundle.putInt("IsCompany", IsCompany?1:0);
		bundle.putBoolean("ischange", true);
		bundle.putInt("ishomepage", 1);
		bundle.putSerializable("addressdata", mReceiveAddress);
		bundle.putSerializable("isshoppingcart", 1);
		fragment.setArguments(bundle);
		MainActivity.Instance.OpenFragmentLeft(fragment);
	}
	
	public void ShowFaPiaoLayout()
	{
		// Toggles the invoice title field and flips the arrow to match.
		if(vEdit.getVisibility() == View.GONE)
		{
			vEdit.setVisibility(View.VISIBLE);
			vFapiaoArrows.setBackgroundResource(R.drawable.arrow_up);
		}else{
			vEdit.setVisibility(View.GONE);
			vFapiaoArrows.setBackgroundResource(R.drawable.arrow_down);
		}
	}
	/**
	 * 打开订单支付界面
	 * @param orderID 订单id
	 */
	public static void OpenReorderFragment(int orderID)
	{
		// Passes only the earlier order ID. The buy list must already hold the goods.
		Bundle	bun = new Bundle();
		bun.putInt("BorderID", orderID);
		PayFragment	mFragment = new PayFragment();
		mFragment.setArguments(bun);
		MainActivity.Instance.OpenFragmentLeft(mFragment);
	}
	@Override
	public void RecevierTimeEmpty() {
		// Confirming this popup closes the checkout, because style 9 is the only style whose
		// confirm callback finishes the fragment.
		showHintPopup(9);
	}
	@Override
	public boolean HandlerKeyDown(int keyCode, KeyEvent event) {
		// The back key runs the same path as the action bar back button and is consumed. Other
		// keys are passed on.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			this.clickBack();
			return true;
		}
		return false;
	}
}
