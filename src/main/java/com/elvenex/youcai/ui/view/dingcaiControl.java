/*
 * Builds and runs an ordering panel: a category list and product list inside a lazily inflated
 * stub, an optional second tab of featured goods with a rotating advert header, and a collapsible
 * cart bar showing item count, total price and a checkout button. The type passed in picks the
 * mode: type 1 restores and validates a cached cart and shows both tabs, type 2 hides the tabs.
 * mShoppingList is the shared cart; EventBus events from the adapters add, remove or clear
 * entries, and each change ends in UpadteUI, often after a short delayed handler message.
 * Construct through getDingCaiControl and call ClearData when done, since Init registers this
 * object on EventBus.
 */
package com.elvenex.youcai.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvenex.youcai.Entity.AddressValue;
import com.elvenex.youcai.Entity.Adverts;
import com.elvenex.youcai.Entity.Event.CloseOneKeyDingCai;
import com.elvenex.youcai.Entity.Event.RemoveGood;
import com.elvenex.youcai.Entity.Event.ToShoppingCardFragment;
import com.elvenex.youcai.Entity.Event.UpdateUI;
import com.elvenex.youcai.Entity.GoodCategory;
import com.elvenex.youcai.Entity.GoodProduct;
import com.elvenex.youcai.Entity.Manager.AddressManager;
import com.elvenex.youcai.Entity.Manager.AdvertManager;
import com.elvenex.youcai.Entity.Manager.GoodProductManager;
import com.elvenex.youcai.Entity.Manager.OneKeyCategoryManager;
import com.elvenex.youcai.Entity.ProductInfo;
import com.elvenex.youcai.Entity.SelectProduct;
import com.elvenex.youcai.Entity.UserManager;
import com.elvenex.youcai.Entity.dingcaiCache;
import com.elvenex.youcai.IInterface.RegisterEvent;
import com.elvenex.youcai.Net.task.AddShopCartTask;
import com.elvenex.youcai.Net.task.CheckProductTask;
import com.elvenex.youcai.Net.task.GetCategoriesOrderingTask;
import com.elvenex.youcai.Net.task.GetGoodProductTask;
import com.elvenex.youcai.Net.task.GetProductCateIdTask;
import com.elvenex.youcai.Net.task.GetShopCartNum;
import com.elvenex.youcai.R;
import com.elvenex.youcai.common.Constant;
import com.elvenex.youcai.common.ScheduledTaskManager;
import com.elvenex.youcai.ui.Adapter.DingCaiAdapter1;
import com.elvenex.youcai.ui.Adapter.DingCaiAdapter2;
import com.elvenex.youcai.ui.Adapter.HaohuoAdapter;
import com.elvenex.youcai.ui.Adapter.ShoppingCardAdapter;
import com.elvenex.youcai.ui.Fragment.PayFragment;
import com.elvenex.youcai.ui.activity.MainActivity;
import com.elvenex.youcai.ui.view.Popup.ClearPopup;
import com.elvenex.youcai.ui.view.Popup.PopupListener;
import com.zennolio.mylibrary.Annotation.LayoutInject;
import com.zennolio.mylibrary.Annotation.ViewInject;
import com.zennolio.mylibrary.Utils.ConvertUtils;
import com.zennolio.mylibrary.Utils.ViewUtils;
import com.zennolio.mylibrary.View.Control.CustomViewPager;
import com.zennolio.mylibrary.View.Control.ViewPagerControl;
import com.zennolio.mylibrary.View.SimpleHUD;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class dingcaiControl implements RegisterEvent , ViewPagerControl.ViewPagerChange{
	/**
	 * Static, so every instance shares it and the most recently constructed control decides the
	 * mode seen by all of them.
	 */
	public static int mType ;
	public final static int FirmDingGouType = 1 ;
	public final static int OneKeyDingCaiType = 2 ;
	public  boolean isFrimOrder ;
	
	private ClickCaiListener mListener ;
	private Context mContext ;
	private int dp40Height ;
	private int iconDefaultMarginHegith ;
	
	
	View vRoot ;
	
	@ViewInject(id=R.id.ding_cai_control_top_layout)
	RadioGroup vRadioGroup ;
	
	@ViewInject(id=R.id.ding_cai_control_card_count)
	CircleView vShoppingCardCount ;//点菜数量
	
	@ViewInject(id=R.id.ding_cai_control_shopping_card_money)
	TextView vShoppingMoneyCount ;
	@ViewInject(id=R.id.ding_cai_control_need_money)
	TextView vNeedMoney ;
	@ViewInject(id=R.id.ding_cai_control_peisongfei)
	TextView vPeisongfei ;
	

	@ViewInject(id=R.id.ding_cai_control_shapping_criteria)
	TextView vShoppingCriteria ;
	
	@ViewInject(id=R.id.ding_cai_control_money_root)
	View MoneyRoot ;	
	
	@ViewInject(Click="Shopping",id=R.id.ding_cai_control_submit)
	View vShopping ;
	
	ListView vShoppingListView ; // 购物车
	
	private DingCaiAdapter1 Adapter1 ; //菜系一
	
	ListView vListView1 ; // 菜系1
	
	private DingCaiAdapter2 Adapter2 ; // 菜系2 
	
	ListView vListView2 ; // 菜系2
	
	//好货控件
	@ViewInject(id=R.id.haohuo_layout)
	ViewStub vHaoHuoViewStub ; //好货Stub
	
	View vHaoHuoLayout ; //好货group
	
	ListView vHaoHuoListView ; //好货的第一个listview
	private ViewPagerControl mControl;
	private ArrayList<View> mPoint;
	private HaohuoAdapter mHaohuoAdapter ; // 好货适配器
	
	@ViewInject(id=R.id.dingcai_layout)
	ViewStub vDingCaiViewStub ;
	View vDingCaiLayout ;
	
	@ViewInject(id=R.id.ding_cai_control_dingcai_divider)
	View vDividerLayout ;
	
	@ViewInject(id=R.id.ding_cai_control_dingcai_divider_1)
	View vDividerView1 ;
	
	@ViewInject(id=R.id.ding_cai_control_dingcai_divider_2)
	View vDividerView2 ;
	
	@ViewInject(id=R.id.ding_cai_control_shapping_criteria)
	TextView shoppingFreeCriteria;
	
	
	private ClearPopup mClearPopup;
	
	@ViewInject(Click="ClickShoppingCard",id=R.id.ding_cai_control_shopping_card_icon)
	ImageButton vShoppingCardIcon ;
	
	@ViewInject(id=R.id.ding_cai_control_interval)
	View vInterval ;
	
	
	/**
	 * The cart itself; the cart adapter, totals, badge and checkout all read this list, and
	 * several handlers remove from it in place.
	 */
	public List<SelectProduct> mShoppingList = new ArrayList<SelectProduct>() ;
	
	private ShoppingCardAdapter ShoppingCardAdapter;
	/**
	 * Server-side cart count, filled in asynchronously by the constructor for type 2 only; it
	 * stays 0 until that request succeeds or if it fails.
	 */
	private int ShoppingCardNum;
	
	private Handler mHandler;
	
	/**
	 * Bottom margin of the cart icon when the cart list is collapsed; Init sets it to half of 40dp
	 * in pixels.
	 */
	private int IconRightPoint ;
	
	private int mFreePeiSongMoney;
	private int dp56Height;
	
	private String mPeiSongFeiFromatStr = "配送费¥%d";
	private String mNeedFormatStr = "还差¥%d免费配送";
	private String mFreePeiSongFeiFormatStr = "满¥%d免费配送";
	
	dingcaiControl(Context context,int type)
	{		
		mContext = context ;
		mType = type;
		isFrimOrder = mType == FirmDingGouType ;
		if(!isFrimOrder)
		{
			// Fire-and-forget: Shopping later uses the stored count to choose between paying
			// directly and adding to the server cart.
			GetShopCartNum task =new GetShopCartNum(UserManager.getUserInfo().uid,AddressManager.getAddressManager().getAddressValue().StoreId) {
				
				@Override
				public void success(Integer t) {
					ShoppingCardNum = t ;
				}
				
				@Override
				public void fail() {
					
				}
			};
			task.exeRequest();
		}
		vRoot  = View.inflate(context, R.layout.copy_ding_cai_control, null);
		new LayoutInject(this, vRoot) ;
		// For the firm order type the cart is restored from the local cache, and Init runs
		// after the server check has pruned it, or with the unpruned cart if the check fails.
		if(isFrimOrder)
		{
			mShoppingList.addAll(dingcaiCache.getCache(context,isFrimOrder)) ;
			if(mShoppingList.size() == 0)
			{
				Init();
			}else 
			{
				MainActivity.Instance.ShowLoading("数据加载中...");
				
				// Each id in the result is removed from the cart, then the pruned cart is saved
				// back to the cache before Init builds the views from it.
				CheckProductTask task = new CheckProductTask(mShoppingList,isFrimOrder){
					
					@Override
					public void success(Integer[] result) {
						int mm = result.length ;
						int nn = mShoppingList.size() ;
						// Matches are found in an array snapshot, so removing from the live list
						// does not disturb the inner loop; only the first item per id is removed.
						// Example: cart ids [3,5,7] with result [5] leaves [3,7].
						SelectProduct[] mmm = new SelectProduct[nn]  ;
						
						mShoppingList.toArray(mmm) ;
						for (int i = 0; i < mm; i++) {
							int id= result[i];
							for (int j = 0; j < nn; j++) {
								SelectProduct ppp = mmm[j] ;
								if(ppp.ProductId  == id)
								{
									mShoppingList.remove(ppp) ;
									break ;
								}
							}
						}
						dingcaiCache.saveCache(mContext, mShoppingList,isFrimOrder);
						dingcaiCache.RemoveVailGood(result,isFrimOrder) ;
						Init();
						MainActivity.Instance.HideLoading() ;
					}
					
					@Override
					public void fail() {
						Init();
						MainActivity.Instance.HideLoading() ;
					}
				};
				task.exeRequest() ;
				
			}
		}else 
		{
			Init() ;
		}
	}
	public static dingcaiControl getDingCaiControl(int Type,Context P_Context)
	{
		// Clearing the current category makes InitAdapter1 fall back to the first category for the
		// new control.
		OneKeyCategoryManager.setCurrCategory(null) ;
		SimpleHUD.ShowCountZero() ;
		return new dingcaiControl(P_Context, Type) ;
	}
	void Init()
	{
		// Message 0 carries a pager index for the dot indicator; message 1 caps the cart list
		// height and refreshes the cart bar. Both run on the main looper whichever thread sends
		// them.
		mHandler = new Handler(mContext.getMainLooper())
		{
			@Override
			public void handleMessage(Message msg) {
				if(msg.what == 0)
				{
					int arg1 = msg.arg1 ;
						UpdateViewPagerPointBg(arg1)	;
				}else if(msg.what == 1)
				{
					ViewUtils.setListViewMaxHeight(vShoppingListView, 240);
					UpadteUI() ;
				}
			}
		};
		dp40Height = ViewUtils.DIP2PX(mContext, 40);
		dp56Height = ViewUtils.DIP2PX(mContext, 56);
		
		iconDefaultMarginHegith = dp40Height / 2;
		// Registration is what makes the onEventMainThread handlers below receive cart events;
		// ClearData undoes it.
		EventBus.getDefault().register(this) ;
		// The ordering tab is always built first, whatever the type; the featured tab is inflated
		// only when the user picks it.
		InitDingCai() ;
		// Type 1 wires the two tabs and moves the divider under the checked one.
		if(mType == 1)
		{
			
			vRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if(checkedId == R.id.ding_cai_control_dingcai)
					{
						vDividerView2.setVisibility(View.INVISIBLE) ;
						vDividerView1.setVisibility(View.VISIBLE) ;
						InitDingCai() ;
					}
					else if(checkedId == R.id.ding_cai_control_haohuo)
					{
						vDividerView1.setVisibility(View.INVISIBLE) ;
						vDividerView2.setVisibility(View.VISIBLE) ;
						InitHaoHuo() ;
					}
				}
			}) ;
		}else if(mType == 2)
		{
			ViewUtils.HideView(vDividerLayout) ;
			ViewUtils.HideView(vRadioGroup) ;
		}
	}
	/**
	 * As with InitDingCai, the stub is inflated only on first use, and its views are found then.
	 */
	void InitHaoHuo()
	{
		if(vHaoHuoLayout == null)
		{
			vHaoHuoLayout = vHaoHuoViewStub.inflate() ;
			findViewByHaoHuo() ;
		}else 
		{
			ViewUtils.ShowView(vHaoHuoLayout) ;
		}
		
		ViewUtils.HideView(vDingCaiLayout) ;
	}
	void InitDingCai()
	{
		// Stops the advert auto-rotation while the featured tab is hidden.
		if(mControl != null)
			mControl.StopUpdate() ;
		if(vDingCaiLayout == null)
		{
			vDingCaiLayout = vDingCaiViewStub.inflate() ;
			findViewByDingCai() ;
		}else 
		{
			ViewUtils.ShowView(vDingCaiLayout) ;
		}
		// HideView receives null before the featured stub has been inflated.
		ViewUtils.HideView(vHaoHuoLayout) ;
	}
	
	void findViewByDingCai()
	{
		vListView1 =(ListView)vDingCaiLayout.findViewById(R.id.ding_cai_control_listview1) ;
		vListView2 =(ListView)vDingCaiLayout.findViewById(R.id.ding_cai_control_listview2) ;
		// The cart list belongs to the root layout, not the stub, and it must be found before
		// fillListShoppingCard and UpadteUI use it.
		vShoppingListView = (ListView)vRoot.findViewById(R.id.ding_cai_control_shopping_card_listview) ;
		fillListView1() ;
		fillListShoppingCard();
		UpadteUI() ;
	}

	
	
	void findViewByHaoHuo()
	{
		vHaoHuoListView = (ListView) vHaoHuoLayout.findViewById(R.id.haohuo_layout_listview) ;
		// The advert header is added to the list before the product load starts and the adapter is
		// created.
		InitViewPager() ;
		LoadGoodProduct(0) ;
	}
	
	void InitViewPager()
	{
		final List<Adverts> mlist = AdvertManager.initAdverts()
				.getListAdverts();
		// With no adverts the list gets no header, mControl and mPoint stay null, and no pager
		// callbacks occur.
		if (mlist != null && mlist.size() != 0) {
			View view = View.inflate(mContext, R.layout.haohuo_listview_header, null);
			CustomViewPager viewPager = (CustomViewPager) view
					.findViewById(R.id.haohuo_listview_header_viewPager);
			// Rotates pages every 5000 ms on the shared scheduled service and reports page changes
			// through PagerChange.
			mControl = new ViewPagerControl<Adverts>(viewPager, this, 5000,
					mHandler, mainViewPagerItem.class, mlist,ScheduledTaskManager.getScheduledService());
			
			LinearLayout PointLayout = (LinearLayout) view
					.findViewById(R.id.haohuo_listview_header_point_layout);
			RelativeLayout.LayoutParams pagerParams = new RelativeLayout.LayoutParams(
					-1, Constant.ScreenWidth2_1);
			viewPager.setLayoutParams(pagerParams);
			RelativeLayout.LayoutParams pointParams = new RelativeLayout.LayoutParams(
					-1, -2);
			
			ViewGroup.MarginLayoutParams para = pointParams;
			// Places the dot row 26dp above the pager's bottom edge, overlapping the pager.
			para.topMargin = Constant.ScreenWidth2_1
					- ViewUtils.DIP2PX(mContext, 26);
			PointLayout.setLayoutParams(para);
			mPoint = new ArrayList<View>();
			int dp6 = ViewUtils.DIP2PX(mContext, 6);
			int dp10 = ViewUtils.DIP2PX(mContext, 10);
			// One 6dp dot per advert with a 10dp right gap; the first starts highlighted to match
			// page 0.
			for (int i = 0; i < mlist.size(); i++) {
				View point = new View(mContext); 
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						dp6, dp6);
				if (i == 0) {
					point.setBackgroundResource(R.drawable.parkred);
				} else {
					point.setBackgroundResource(R.drawable.parkbalck);
				}
				point.setLayoutParams(layoutParams);
				// Must follow setLayoutParams, because setMargins only acts on MarginLayoutParams
				// already set on the view.
				setMargins(point, 0, 0, dp10, 0);
				mPoint.add(point);
				PointLayout.addView(point);
			}
			PointLayout.requestLayout() ;
			PointLayout.invalidate() ;
			vHaoHuoListView.addHeaderView(view);
			mControl.UseAutoSwitchPager() ;
			mControl.StartUpdate() ;
		}
	}
	/**
	 * Does nothing when the view's layout params are null or not margin params.
	 */
	public void setMargins(View v, int l, int t, int r, int b) {
		if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
			p.setMargins(l, t, r, b);
		}
	}
	
	void LoadGoodProduct(int index)
	{
		AddressValue addressValue;
		// The company address is used for type 1 and the personal address otherwise, for both
		// store and region.
		if(mType ==FirmDingGouType)
		{
			addressValue= AddressManager.companyaddressValue;
		}else 
		{
			addressValue= AddressManager.addressValue;
		}
		MainActivity.Instance.ShowLoading("好货加载中...") ;
		GetGoodProductTask task = new GetGoodProductTask(addressValue.StoreId,addressValue.regionId,index) {
			@Override
			public void success(List<SelectProduct> t) {
				// Cached cart objects are swapped into the result before it is published, so the
				// featured list shows the cart's own selections.
				HandlerHaoHuoCache(t);
				GoodProductManager.setGoodProductList(t) ;
				InitHaoHuoAdapter() ;
				MainActivity.Instance.HideLoading() ;
			}
			
			@Override
			public void fail() {
				MainActivity.Instance.HideLoading() ;
			}
		};
		task.exeRequest() ;
	}
	
	void InitHaoHuoAdapter()
	{
		// The adapter is built once; later loads only replace the list held by GoodProductManager.
		if(mHaohuoAdapter == null)
		{ 
			mHaohuoAdapter = new HaohuoAdapter(mContext, vHaoHuoListView, GoodProductManager.getGoodProductList()) ;
			mHaohuoAdapter.RegisterEvent() ;
		}
	}
	
	@SuppressLint("NewApi")
	void fillListShoppingCard()
	{
		
		View shoppingListViewHeader = View.inflate(mContext,
				R.layout.shopping_card_listview_header, null);
		vShoppingListView.addHeaderView(shoppingListViewHeader);
		
		// The adapter is given mShoppingList, so it reflects cart changes after
		// notifyDataSetChanged.
		ShoppingCardAdapter = new ShoppingCardAdapter(mContext, vShoppingListView, mShoppingList) ;
		
		View viewById = shoppingListViewHeader.findViewById(R.id.shopping_card_clear);
		viewById.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClearShoppingCard();
			}
		});
		// The cart starts collapsed; ClickShoppingCard toggles it.
		vShoppingListView.setVisibility(View.GONE) ;
	}
	void ClearShoppingCard()
	{
		// The confirmation popup is created on first use and reused afterwards.
		if(mClearPopup == null)
		{
			mClearPopup = new ClearPopup(mContext, new PopupListener() {
				
				@Override
				public void SubmitListener() {
					// Confirming empties the cart and selection caches, collapses the list and
					// refreshes every visible list plus the cart bar.
					ShoppingCardZero() ;
					vShoppingListView.setVisibility(View.GONE) ;
					Adapter1.notifyDataSetChanged() ;
					Adapter2.notifyDataSetChanged() ;
					if(mHaohuoAdapter != null)
					{
						mHaohuoAdapter.notifyDataSetChanged() ;
						GoodProductManager.ClearSelect() ;
					}
					
					UpadteUI() ;
				}
				
				@Override
				public void CancelListener() {
					
				}
			});
			mClearPopup.setClearEmptyStyle() ;
		}
		mClearPopup.ShowPopup(vListView1) ;
		
	}
	void ShoppingCardZero()
	{
		// Clears the category manager's counts and selections as well as the cart list, so the
		// lists and the cart stay consistent.
		OneKeyCategoryManager.ClearCacheCount() ;
		OneKeyCategoryManager.ClearSelectProduct() ;
		mShoppingList.clear() ;
		
	}
	/**
	 * Clears each item's selection but leaves every item in the cart list.
	 */
	void CancelAllSelect()
	{
		SelectProduct Temp ;
		int nn = mShoppingList.size() ;
		for (int i = 0; i < nn; i++) {
			Temp = mShoppingList.get(i) ;
			Temp.ClearSelect()  ; 
		}
	}
	public View getRootView()
	{
		return vRoot ;
	}
	public void Shopping()
	{
		// An empty cart does nothing.
		if(mShoppingList.size() > 0)
		{
			// Type 1, or a server cart count of 0, goes straight to order payment; otherwise every
			// item is marked selected and added to the server cart, then the shopping cart screen
			// is requested over EventBus.
			if(isFrimOrder || ShoppingCardNum == 0){
				PayFragment.AddShopCardAndPayOrder(mShoppingList, mType == FirmDingGouType) ;
			}else {
				MainActivity.Instance.ShowLoading("数据加载中...")  ;
				for (int i = mShoppingList.size() - 1; i >= 0; i--) {
					SelectProduct product = mShoppingList.get(i);
					product.IsSelect  = 1;
				}
				AddShopCartTask task = new AddShopCartTask(mContext,Integer.valueOf(UserManager.getUserInfo().getUid()),1,mShoppingList) {

					@Override
					public void success(String t) {
						EventBus.getDefault().post(new ToShoppingCardFragment()) ;
						MainActivity.Instance.HideLoading();
					}

					@Override
					public void fail() {
						MainActivity.Instance.HideLoading() ;
					}
				};
				task.exeRequest() ;
			}
		}
	}
	void HandlerListView2(GoodCategory curr)
	{
		// A null category is ignored.
		if(curr != null)
		{
			// Each category's products are fetched once and kept on the category object, so later
			// clicks reuse them without a request.
			if(!curr.isExistProductList())
			{
				MainActivity.Instance.ShowLoading("数据加载中...") ;
				AddressValue address;
				// Same address rule as LoadGoodProduct: 1 is FirmDingGouType.
				if(mType == 1)
				{
					address = AddressManager.companyaddressValue;
				}else 
				{
					address = AddressManager.addressValue;
				}
				
				GetProductCateIdTask task = new GetProductCateIdTask(curr.ID,address.StoreId,address.regionId) {
					@Override
					public void success(List<ProductInfo> t) {
						curr.mProductList = t ;
						InitAdapter2(curr) ;
						MainActivity.Instance.HideLoading();
					}
					
					@Override
					public void fail() {
						MainActivity.Instance.HideLoading();
					}
				};
				task.exeRequest() ;
			}else 
			{
				InitAdapter2(curr) ;
			}
		}
	}
	
	void HandlerHaoHuoCache(List<SelectProduct> result)
	{
		// Only type 1 keeps cached cart objects to merge.
		if(isFrimOrder)
		{
			List<SelectProduct> mList = mShoppingList;
			if(mList != null)
			{
				SelectProduct item ;
				GoodProduct item1;
				int nn = mList.size() ;
				SelectProduct mm ;
				for (int i = 0; i < nn ; i++) {
					 item = mList.get(i) ;
					if(item instanceof GoodProduct)
					{
						 item1 = (GoodProduct)item ;
						
						int kk= result.size() ;
						// Every result entry with a matching ProductId is replaced, not just the
						// first; each entry is cast to GoodProduct.
						for (int j = 0; j < kk; j++) {
							mm = result.get(j) ;
							GoodProduct  info = (GoodProduct)mm ;
							if(info.ProductId == item1.ProductId)
							{
								 // Fresh server values are copied into the cart object, which then
								 // takes the entry's place, so the list and the cart share one
								 // object per product.
								 item1.CopyValue(info) ;
								 result.set(j, item1) ;
							}
						}
					}
				}
			}
		}
	}
	
	void InitAdapter2(GoodCategory curr)
	{
		// The isReadCache flag limits the cart merge to one run per category.
		if(!curr.isReadCache)
		{
			curr.isReadCache = true ;
			HandlerCache(curr,curr.mProductList) ;
		}
		// The right-hand adapter is created once and then re-pointed at each category's product
		// list.
		if(Adapter2 == null)
		{
			Adapter2 =new DingCaiAdapter2(mContext, vListView2, curr.mProductList,mType == OneKeyDingCaiType) ;
			Adapter2.RegisterEvent() ;
		}else 
		{
			Adapter2.ResetData(curr.mProductList) ;
			// A non-zero CacheSelectCount is reset to 0 and the left list is redrawn.
			if(curr.CacheSelectCount != 0)
			{
				curr.CacheSelectCount = 0 ;
				Adapter1.notifyDataSetChanged() ;
			}
		}

	}
	
	/**
	 * Same merge as HandlerHaoHuoCache, applied to one category's products, but it stops at the
	 * first match per cart item.
	 */
	void HandlerCache(GoodCategory curr,List<ProductInfo> data)
	{
		if(isFrimOrder)
		{
			List<SelectProduct> mList = mShoppingList;
			if(mList != null)
			{
				SelectProduct  item ;
				ProductInfo item1;
				int nn = mList.size() ;
				ProductInfo  mm;
				for (int i = 0; i < nn ; i++) {
					 item = mList.get(i) ;
					if(item instanceof ProductInfo)
					{
						 item1 = (ProductInfo)item ;
						int kk= data.size() ;
						for (int j = 0; j < kk; j++) {
							mm = data.get(j) ;
							if(mm.ProductId == item.ProductId)
							{
								 item1.CopyValue(mm) ;
								 data.set(j, item1) ;
								 break ;
							}
						}
					}
				}
			}
		}
	}
	
	void fillListView1()
	{
		// Cached categories are shown at once and are still refreshed from the server; the loading
		// indicator appears only when nothing is cached. InitAdapter1 can therefore run twice and
		// build a new adapter each time.
		if(OneKeyCategoryManager.getCategoryList() != null){
			InitAdapter1() ;
		}else 
		{
			MainActivity.Instance.ShowLoading("数据加载中...");
		}
		GetCategoriesOrderingTask categoriesOrderingTask = new GetCategoriesOrderingTask(){
			@Override
			public void success(List<GoodCategory> t) {
				OneKeyCategoryManager.setCategoryList(t) ;
				InitAdapter1() ;
				MainActivity.Instance.HideLoading() ;
			}
			
			@Override
			public void fail() {
				MainActivity.Instance.HideLoading();
			}
		};
		categoriesOrderingTask.exeRequest() ;
	}
	
	public void setList(List<GoodCategory> result)
	{
		
	}
	
	void  InitAdapter1()
	{
		// Each build replaces Adapter1 and reloads the right list for the current category.
		Adapter1 = new DingCaiAdapter1(mContext, vListView1, OneKeyCategoryManager.getCategoryList(),isFrimOrder){
			@Override
			public void ClickItem(GoodCategory data) {
				super.ClickItem(data) ;
				// The right list reloads only when setCurrCategory returns true.
				if(OneKeyCategoryManager.setCurrCategory(data))
					HandlerListView2(data) ;
			}
		};
		Adapter1.RegisterEvent() ;
		
		// With no current category, as after getDingCaiControl, the first category is selected.
		if(OneKeyCategoryManager.getCurrCategory() == null)
			OneKeyCategoryManager.setCategoryByIndex0();
		
		
		HandlerListView2(OneKeyCategoryManager.getCurrCategory()) ;
	}
	
	public void onEventMainThread(SelectProduct item)
	{
		// A positive count adds the item unless indexOf already finds it; a zero count removes it.
		if(item.getSelectCount() > 0)
		{
			int index =mShoppingList.indexOf(item) ;
			if(index == -1)
				mShoppingList.add(item) ;
		}else 
		{
			int index =mShoppingList.indexOf(item) ;
			if(index != -1) // 在集合内
				mShoppingList.remove(item) ;
		}
		
		// Sweeps out any other entry whose SelectCount dropped to 0, walking a snapshot backwards
		// so each remove(i) leaves the lower indices in place.
		Object[] Cards = mShoppingList.toArray() ;
		for (int  i= Cards.length - 1; i >= 0; i--) {
				SelectProduct product =(SelectProduct) Cards[i] ;
				if(product.SelectCount == 0)
					mShoppingList.remove(i) ;
		}
		ShoppingCardAdapter.notifyDataSetChanged();
		SendMessage1();
	}
	
	public void onEventMainThread(UpdateUI  update)
	{
		Adapter1.notifyDataSetChanged() ;
		Adapter2.notifyDataSetChanged() ;
		UpadteUI() ;
		
	}
	
	public void onEventMainThread(RemoveGood good)
	{
		// An id of 0 is ignored; otherwise only the first cart item with that id is removed.
		if(good.productID != 0)
		{
			int nn = mShoppingList.size() ;
			for (int i = 0; i < nn; i++) {
				if(mShoppingList.get(i).ProductId == good.productID)
				{
					mShoppingList.remove(i) ;
					break ;
				}
			}
			
			ShoppingCardAdapter.notifyDataSetChanged() ;
			SendMessage1() ;
		}
	}
	/**
	 * Queues message 1, so the height cap and cart bar refresh run 100 ms later on the main
	 * thread; each call queues its own message.
	 */
	void SendMessage1()
	{
		Message msg = mHandler.obtainMessage(1) ;
		mHandler.sendMessageDelayed(msg, 100) ;
	}
	
	public void onEventMainThread(CloseOneKeyDingCai  data)
	{
		// Empties the cart and its selection caches when the one-key ordering screen is closed.
		if(mShoppingList != null)
		{
			ShoppingCardZero() ;
			Adapter1.notifyDataSetChanged() ;
			Adapter2.notifyDataSetChanged() ;
			UpadteUI() ;
		}
	}
	void UpadteUI()
	{
		
		double money  =getShoppingMoneyCount()  ;
		
		// A positive total turns the button pink with "选好了"; zero shows the grey "请选购" state.
		if(money > 0.0)
		{
			vShopping.setBackgroundResource(R.color.bg_pink) ;
			vShoppingCriteria.setText("选好了") ;
		}else{
			vShoppingCriteria.setText("请选购") ;
			vShopping.setBackgroundResource(R.color.maintextcolor2) ;
		}
		
		vShoppingMoneyCount.setText("¥" +  ConvertUtils.get2Float(money)) ;
		setIconLocation() ;
		HandlerPeiSongFei();
	}
	int getShoppingCardCount()
	{
		// Sums quantities, not entries: 2 of one product and 3 of another give 5.
		int num = 0;
		int mm = mShoppingList.size() ;
		for (int i = 0; i < mm; i++) {
			num += mShoppingList.get(i).SelectCount ;
		}
		return num ;
	}
	@SuppressLint("NewApi")
	void setIconLocation()
	{
		
		// The badge is always shown, even when the count is 0.
		vShoppingCardCount.setText(getShoppingCardCount()+ "");
		vShoppingCardCount.setVisibility(View.VISIBLE) ;
		// Collapsed: the icon sits 20dp above the bottom. Expanded: the margin tracks the list
		// height.
		if(vShoppingListView.getVisibility() == View.GONE)
		{
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vShoppingCardIcon.getLayoutParams();
			params.bottomMargin = iconDefaultMarginHegith	;
			
			vShoppingCardIcon.setLayoutParams(params) ;
			vShoppingCardIcon.requestLayout() ;
			vShoppingCardIcon.invalidate() ;
			setIconMargin(true) ;
		}else 
		{
			setIconMargin(false) ;
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vShoppingCardIcon.getLayoutParams();
			int count  =  mShoppingList.size() ;
			// lift the icon above the expanded cart list (header plus one row per item), capped at 320dp
			int hegiht = count == 0 ? dp40Height : (count + 1) * dp40Height ;
			hegiht += dp56Height	;
			hegiht += iconDefaultMarginHegith;
			// Example: 3 items give 4×40+56+20 = 236dp; 6 items would give 356dp and are capped at
			// 320dp; an empty cart gives 40+56+20 = 116dp.
			hegiht = Math.min(ViewUtils.DIP2PX(mContext, 320), hegiht) ;
			
			params.bottomMargin = hegiht ;
			vShoppingCardIcon.setLayoutParams(params) ;
			
			vShoppingCardIcon.requestLayout() ;
			vShoppingCardIcon.invalidate() ;
		}
	}
	void setIconMargin(boolean UseMagrin)
	{
	}
	
	Rect getRect()
	{
		Rect rect = new Rect() ;
		vShoppingCardIcon.getGlobalVisibleRect(rect) ;
		return rect ;
	}
	int getScreenLoaction()
	{
		int [] location = new int[2] ;
		vShoppingCardIcon.getLocationInWindow(location) ;
		// Only the x coordinate of the icon within the window is returned.
		return location[0] ;
	}
	
	public void ClickShoppingCard()
	{
		// Toggles the cart list between VISIBLE and GONE; the check below reads the new state.
		vShoppingListView.setVisibility(vShoppingListView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE) ;
		
		if(vShoppingListView.getVisibility() == View.VISIBLE)
		{
			// Opening refreshes the rows and defers the height cap and icon placement through
			// SendMessage1; closing updates at once.
			ShoppingCardAdapter.notifyDataSetChanged() ;
			SendMessage1() ;
		}
		else 
		{
			UpadteUI() ;
		}
	}
	double getShoppingMoneyCount()
	{
		int nn = mShoppingList.size() ;
		double num = 0.0d;
		SelectProduct item ;
		// Adds each item's getSelectPrice; rounding happens only when UpadteUI formats the total.
		for (int i = 0; i < nn; i++) {
			item = mShoppingList.get(i);
			num += item.getSelectPrice();
		}
	
		return num ;
	}
	
	
	public void setClickCaiListener(ClickCaiListener listener)
	{
		mListener = listener ;
	}
	public interface ClickCaiListener
	{
		void ClickCai(int position) ;
	}
	@Override
	public void RegisterEvent() {
		
	}
	@Override
	public void UnRegisterEvent() {
		// Exceptions are swallowed here; ClearData repeats these calls behind null checks.
		try {
			Adapter1.UnRegisterEvent() ;
			Adapter2.UnRegisterEvent() ;
			ShoppingCardAdapter.UnRegisterEvent() ;
			if(mHaohuoAdapter != null)
				mHaohuoAdapter.UnRegisterEvent() ;
		} catch (Exception e) {
		}
		
	}

	void HandlerPeiSongFei(){
	}
	
	@Override
	public void PagerChange(int index) {
		// Routes the page index through mHandler so the dots update on the main looper thread
		// whichever thread calls this.
		Message  msg = mHandler.obtainMessage(0) ;
		msg.arg1 = index ;
		msg.sendToTarget() ;
	}
	
	void UpdateViewPagerPointBg(int index)
	{
		// Highlights only the dot at index and resets the rest; an index outside the list clears
		// all of them.
		for (int i = 0; i < mPoint.size(); i++) {
			if (index == i) {
				mPoint.get(i).setBackgroundResource(R.drawable.parkred);
			} else {
				mPoint.get(i).setBackgroundResource(R.drawable.parkbalck);
			}
		}
	}
	
	public void ClearData()
	{
		// Unregisters from EventBus first, then the adapters, stops the pager and clears the
		// category manager's shared data.
		if(EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().unregister(this) ;
		UnRegisterEvent() ;
		if(mHaohuoAdapter != null){
			mHaohuoAdapter.UnRegisterEvent() ;
		}
		if(Adapter1 != null)
		{
			Adapter1.UnRegisterEvent() ;
			Adapter1.ClearData() ;
		}
		
		if(Adapter2 != null){
			Adapter2.UnRegisterEvent() ;
			DingCaiAdapter2.ClearData() ;
		}
		if(mControl != null)
			mControl.StopUpdate() ;
		OneKeyCategoryManager.ClearData() ;
		System.gc() ;
	}
	
}
