/*
 * Builds a weekly-products screen: an advert carousel on top and a two-column grid of goods below,
 * paged by pulling up from the bottom. setViewData sets up the refresh layout, pager size and
 * grid, reads store and region ids from the arguments, then starts the goods request and the
 * advert request. Goods results create the adapter from the first non-empty page and go to setData
 * after that. Item taps open a detail fragment or send a one-item cart request through addCar.
 * Carousel page changes recolor the dots built in setImageData, and onDestroyView stops the
 * carousel timer.
 */
package com.elvenex.youcai.ui.Fragment;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elvenex.youcai.Entity.Adverts;
import com.elvenex.youcai.Entity.SelectProduct;
import com.elvenex.youcai.Entity.ShopCardGood;
import com.elvenex.youcai.Entity.UserInfo;
import com.elvenex.youcai.Entity.UserManager;
import com.elvenex.youcai.Net.task.AddShopCartTask;
import com.elvenex.youcai.Net.task.AdvertsTask;
import com.elvenex.youcai.Net.task.GetWeekTask;
import com.elvenex.youcai.R;
import com.elvenex.youcai.common.Constant;
import com.elvenex.youcai.common.ScheduledTaskManager;
import com.elvenex.youcai.ui.Adapter.ThisWeekRecyclerAdapter;
import com.elvenex.youcai.ui.activity.MainActivity;
import com.elvenex.youcai.ui.view.RecyclerViewGridLayoutManager;
import com.elvenex.youcai.ui.view.mainViewPagerItem;
import com.zennolio.mylibrary.Annotation.ViewInject;
import com.zennolio.mylibrary.Fragment.BaseCustomBarFragment;
import com.zennolio.mylibrary.View.ActionBar.BaseActionBar;
import com.zennolio.mylibrary.View.ActionBar.DefaultActionBar;
import com.zennolio.mylibrary.View.Control.CustomViewPager;
import com.zennolio.mylibrary.View.Control.ViewPagerControl;
import com.zennolio.mylibrary.View.RefreshView.RefreshLayout;
import com.zennolio.mylibrary.View.RefreshView.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own action bar listener, carousel page listener and refresh listener.
 */
public class ThisWeekNewCai extends BaseCustomBarFragment implements DefaultActionBar.ActionBarListener,ViewPagerControl.ViewPagerChange,RefreshLayout.OnRefreshListener{

	@ViewInject(id=R.id.adv_pager)
	CustomViewPager mViewpager;
	@ViewInject(id=R.id.this_week_recyclerview)
	RecyclerView thisweekrecyclerview;
	@ViewInject(id=R.id.viewGroup)
	LinearLayout mLayoutViewpagerIndex;
	@ViewInject(id=R.id.swipe_refresh_widget)
	RefreshLayout refreshLayout;
	/**
	 * One dot view per advert, in advert order; PagerChange indexes into it by page number.
	 */
	List<View> mPoint;
	private ViewPagerControl<Adverts> control;
	List<ShopCardGood> list=new ArrayList<ShopCardGood>();
	ThisWeekRecyclerAdapter adapter;
	RecyclerViewGridLayoutManager mLayoutManager;
	int lastVisibleItem;
	/**
	 * Page index sent to GetWeekTask. It starts at 0 and each bottom pull raises it by one.
	 */
	private int count=0;
	ObjectAnimator animator;
	/**
	 * storeId and neighId stay 0 unless the arguments carry both keys.
	 */
	private int storeId,uid,neighId;
	private UserInfo info;
	private List<ShopCardGood> shopCardGoods;
	private void setRecycler()
	{
		// Two items per row.
		mLayoutManager = new RecyclerViewGridLayoutManager(getActivity(),2);
		thisweekrecyclerview.setLayoutManager(mLayoutManager);
		//设置Item增加、移除动画
		thisweekrecyclerview.setItemAnimator(new DefaultItemAnimator());
	}

	@Override
	protected BaseActionBar getCustomActionBar() {
		DefaultActionBar actionBar = new DefaultActionBar(getActivity());
		actionBar.setActionBarListener(this);
		return actionBar;
	}
	@Override
	protected void setViewData() {
		
		refreshLayout.setColorSchemeColors(getActivity().getResources().getColor(R.color.rose_red));
		refreshLayout.setOnRefreshListener(this);
		// Only the bottom direction is enabled, so the gesture works as load-more rather than
		// reload.
		refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
		setImageViewPager();
		setRecycler();
		Bundle bundle=getArguments();
		// Both keys must be present; one alone leaves both ids at 0.
		if(bundle!=null&&bundle.containsKey("StoreId")&&bundle.containsKey("regionId")){
			storeId=bundle.getInt("StoreId");
			neighId=bundle.getInt("regionId");
		}
		// The two requests are independent, so either response may arrive first.
		getThisWeekReclView();
		getViewPagerIamge();
	}
	/**
	 * 设置viewpager的大小
	 */
	public void setImageViewPager(){
		// The cast needs the pager's parent to be a RelativeLayout. Width fills the parent and
		// height comes from a precomputed screen constant.
		RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams) mViewpager.getLayoutParams();
		layoutParams.width=ViewGroup.LayoutParams.MATCH_PARENT;
		layoutParams.height=Constant.ScreenWidth2_1;
		Log.v("AA", Constant.ScreenWidth2_1+":ScreenWidth2_1");
		mViewpager.setLayoutParams(layoutParams);
		
	}
	@Override
	protected View CreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_this_week_new_cai, null, false);
	}

	@Override
	public String getActionBarTitle() {
		return "本周新菜";
	}

	@Override
	public void clickSearch() {
		
	}
	@Override
	public void clickBack() {
		finish();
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
	 * 获取图片数据
	 */
	private void getViewPagerIamge() {
		new AdvertsTask("IProduct/GetThisWeekAdverts") {

			@Override
			public void success(List<Adverts> result) {
				setImageData(result);
			}

			@Override
			public void fail() {

			}
		}.exeRequest();
	}
	private void getThisWeekReclView() {
		// The loading overlay is hidden again in both success and fail.
		MainActivity.Instance.ShowLoading("加载中...请稍候~");
        new GetWeekTask(count,storeId,neighId) {

			@Override
			public void success(List<ShopCardGood> result) {
				
				// With count 0 and a five-item result, a new adapter is created; with count 1 the
				// result goes to setData. If page 0 comes back empty, adapter stays null and later
				// pages are not shown.
				if(adapter==null&&result!=null&&(result.size()!=0)&&ThisWeekNewCai.this.count==0){
					adapter=new ThisWeekRecyclerAdapter(result);
					thisweekrecyclerview.setAdapter(adapter);
				}else if(adapter!=null){
					adapter.setData(result);
				}
				if(adapter!=null){
					// The listener is attached again on every successful load and replaces the
					// previous one.
					adapter.setOnItemClickListener(new ThisWeekRecyclerAdapter.OnRecyclerViewItemClickListener() {
						
						@Override
						public void onItemClick(View view, ShopCardGood data) {
							ProductdetailsFragment fragment=new ProductdetailsFragment();
							Bundle bundle=new Bundle();
							// The detail fragment receives the product id as a string.
							bundle.putString("productId", data.ProductId+"");
							fragment.setArguments(bundle);
							MainActivity.Instance.OpenFragmentLeft(fragment);
						}
						@Override
						public void onclickAddShopCar(View view, ShopCardGood data) {
							//向购物车添加商品
							 List<SelectProduct> cardGoods=new ArrayList<SelectProduct>();
							 SelectProduct cardGood=new SelectProduct();
								cardGood.ProductId=data.ProductId;
								// Each tap adds a quantity of one, marked as selected.
								cardGood.SelectCount=1;
								cardGood.IsSelect=1;
								cardGood.IsCompany=0;
								cardGoods.add(cardGood);
							addCar(cardGoods);
						}
					});
				}
				MainActivity.Instance.HideLoading();
				// Only a successful load re-enables the refresh gesture.
				refreshLayout.setEnabled(true);
			}
			@Override
			public void fail() {
				MainActivity.Instance.HideLoading();
				MainActivity.Instance.showTopMsg("加载失败");
			}
		}.exeRequest();
	}
	@Override
	protected int getActivityActionBarColor() {
		return MainActivity.Instance.getStatusBarColor();
	}
	/**
	 * 设置控件之间的距离
	 * @param v  该控件的引用
	 * @param l	 左边距
	 * @param t	 上边距
	 * @param r	 右边距
	 * @param b	 下边距
	 */
	public void setMargins (View v, int l, int t, int r, int b) {
	    if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
	        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
	        p.setMargins(l, t, r, b);
	        v.requestLayout();
	    }
	}
	/**
	 * 为轮播图设置数据
	 * @param result 轮播图的数据
	 */
	public void setImageData(List<Adverts> result){
		// For three adverts this builds three 20x20 px dots, each with a 15 px right margin.
		// setMargins applies here because LinearLayout params are margin params.
		mPoint=new ArrayList<View>(result.size());
		for(int i=0;i<result.size();i++){
			View view=new View(getActivity());
			LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.height=20;
			layoutParams.width=20;
			view.setLayoutParams(layoutParams);
			setMargins(view, 0, 0, 15, 0);
			mPoint.add(view);
			mLayoutViewpagerIndex.addView(view);
		}
		// The pages switch automatically every 5000 ms on the shared scheduled service, with this
		// fragment receiving PagerChange.
		control=new ViewPagerControl<Adverts>(mViewpager, this, 5000, new Handler(), mainViewPagerItem.class, result,ScheduledTaskManager.getScheduledService());
		control.UseAutoSwitchPager();
		control.StartUpdate();
	}

	/**
	 * Stops the carousel timer so it no longer runs on the shared scheduler once the view is gone.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (null != control) {
			control.StopUpdate();
		}
	}
	@Override
	public void PagerChange(final int index) {
		// The dot update is posted to the fragment's handler, so the view changes run on that
		// handler's thread.
		getHandler().post(new Runnable() {

			@Override
			public void run() {
				for(int i=0;i<mPoint.size();i++){
					// With index 1 of three dots, dot 1 gets parkred and dots 0 and 2 get
					// parkbalck.
					if(index==i){
						mPoint.get(i).setBackgroundResource(R.drawable.parkred);
						}else{
						   mPoint.get(i).setBackgroundResource(R.drawable.parkbalck);
						}
					}
			}
		});
	}
	/**
	 * 加入购物车
	 * @param cardGoods 　商品的数据模型
	 */
	public void addCar(List<SelectProduct> cardGoods){
		info=UserManager.getUserInfo();
		// A uid must be non-null, non-empty and not "0" to count as logged in. Integer.valueOf
		// then throws if it is not numeric.
		if(info.uid!=null&&!"".equals(info.uid)&&!"0".equals(info.uid)){
			MainActivity.Instance.ShowLoading("加载中...请稍候~");
			uid=Integer.valueOf(info.uid);
			new AddShopCartTask(getActivity(),uid,0,cardGoods){
				@Override
				public void success(String result) {
					// Only the exact string "success" counts as added; any other reply shows the
					// failure message.
					if("success".equals(result)){
						MainActivity.Instance.showTopMsg("添加购物车成功~");
					} else {
						MainActivity.Instance.showTopMsg("添加购物车失败~");
					}
					MainActivity.Instance.HideLoading();
				}
				@Override
				public void fail() {
					MainActivity.Instance.HideLoading();
					MainActivity.Instance.showTopMsg("添加购物车失败~");
				}
			}.exeRequest();
		}else{
			MainActivity.Instance.showBottomMsg("请先登录");
		}
	}
	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		if(direction==SwipyRefreshLayoutDirection.BOTTOM){
			// The page number goes up before the request and is not lowered again if the request
			// fails.
			count++;
			getThisWeekReclView();	
		}
		// The pull spinner stops right away, and the activity's loading overlay shows progress
		// instead.
		refreshLayout.setRefreshing(false);
		
	}
	
}
