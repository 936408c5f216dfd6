/*
 * Shows a paged list of sale goods for a store and neighbourhood under an auto-switching advert
 * carousel. setViewData sizes the carousel and sets up a bottom pull-to-refresh. It then reads
 * storeId and neighId, clears the page counter and adapter, loads page 0 and builds the carousel
 * from MainScrollFragment.imagesid. Each bottom pull raises pageSize and appends the next page to
 * the same adapter. PagerChange keeps one dot per advert in step with the current page.
 */
package com.elvenex.youcai.ui.Fragment;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.elvenex.youcai.Entity.Adverts;
import com.elvenex.youcai.Entity.GoodProduct;
import com.elvenex.youcai.Net.task.GoodGoodsSaleTask;
import com.elvenex.youcai.R;
import com.elvenex.youcai.common.Constant;
import com.elvenex.youcai.common.ScheduledTaskManager;
import com.elvenex.youcai.ui.Adapter.GoodGoodsSaleAdapter;
import com.elvenex.youcai.ui.activity.MainActivity;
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
 * 好货特卖
 */
@SuppressLint("InflateParams")
public class GoodGoodsSaleFragment extends BaseCustomBarFragment implements
		DefaultActionBar.ActionBarListener, ViewPagerControl.ViewPagerChange,RefreshLayout.OnRefreshListener {

	@ViewInject(id = R.id.goods_sale_listview)
	ListView goods_sale_listview;

	private GoodGoodsSaleAdapter adapter;

	private List<GoodProduct> list;

	@ViewInject(id=R.id.goods_sale_refreshlayout)
	RefreshLayout refreshLayout;
	
	private ViewPagerControl control;

	@ViewInject(id = R.id.carouselviewPager)
	CustomViewPager mViewpager;

	@ViewInject(id = R.id.layout_viewpager_index)
	LinearLayout mLayoutViewpagerIndex;

	List<View> mPoint;

	private int storeId;
	private int neighId;
	/**
	 * Page index passed to GoodGoodsSaleTask; it is raised by one per bottom pull.
	 */
	private int pageSize=0;
	@Override
	protected BaseActionBar getCustomActionBar() {
		DefaultActionBar defaultActionBar = new DefaultActionBar(getActivity());
		defaultActionBar.setActionBarListener(this);
		return defaultActionBar;
	}

	@Override
	protected void setViewData() {
		setImageViewPager();
		refreshLayout.setColorSchemeColors(getActivity().getResources().getColor(R.color.rose_red));
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
		Bundle bun=getArguments();
		// Both keys must be present, and neighId is stored as a string and parsed. If either key
		// is missing, the previous ids (0 at first) are kept.
		if(bun!=null && bun.containsKey("storeId") && bun.containsKey("neighId")){
			storeId=bun.getInt("storeId");
			neighId=Integer.parseInt(bun.getString("neighId"));
		}
		// Each entry starts again from a new first page, so a loaded page is not appended twice.
		pageSize = 0;
		adapter = null;
		getGoodsData();
		getDataList();
	}

	public void setImageViewPager(){
		ViewGroup.LayoutParams layoutParams=mViewpager.getLayoutParams();
		layoutParams.width=ViewGroup.LayoutParams.MATCH_PARENT;
		// Height is Constant.ScreenWidth2_1 pixels and width fills the parent.
		layoutParams.height=Constant.ScreenWidth2_1;
		Log.v("AA", Constant.ScreenWidth2_1+":ScreenWidth2_1");
		mViewpager.setLayoutParams(layoutParams);
	}
	@Override
	public void Entey() {
		// Entering again runs setViewData once more, which stops the carousel control and starts
		// another one.
		super.Entey();
		setViewData();
	}

	/**
	 * 好货特卖
	 */
	public void getGoodsData() {
		((MainActivity) getActivity()).ShowLoading("加载中...请稍候");
		new GoodGoodsSaleTask(storeId,neighId,pageSize) {
			@Override
			public void success(List<GoodProduct> result) {
				// Page 0 builds the adapter only when it has items, while later pages enter this
				// branch even when empty. Example: page 0 returns 10 goods, so an adapter is made;
				// a bottom pull sets pageSize to 1, and its 8 goods are appended through
				// AddLastData. An empty page 0 leaves the list unchanged.
				if((result!=null && result.size()!=0) || pageSize !=0){
					if (adapter == null) {
						adapter = new GoodGoodsSaleAdapter(getActivity(), goods_sale_listview, result);
					} else {
						if (result != null) {
							adapter.AddLastData(result);
						}
					}
					// Pull-to-refresh is enabled only once a page has been taken into the list.
					refreshLayout.setEnabled(true);
					((MainActivity) getActivity()).HideLoading();
				}else{
					((MainActivity) getActivity()).HideLoading();
				}
			}

			@Override
			public void fail() {
				((MainActivity) getActivity()).HideLoading();
			}
		}.exeRequest();
	}

	@Override
	protected View CreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_good_goods_sale, null, false);
	}

	@Override
	protected int getActivityActionBarColor() {
		return MainActivity.Instance.getStatusBarColor();
	}

	@Override
	public String getActionBarTitle() {
		return "好货特卖";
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

	ObjectAnimator animator;

	public void getDataList() {
		setImageData(MainScrollFragment.imagesid);
	}

	public void setMargins(View v, int l, int t, int r, int b) {
		// Margins apply only when the view's params are MarginLayoutParams; the
		// LinearLayout.LayoutParams given to each dot qualify.
		if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
			p.setMargins(l, t, r, b);
			v.requestLayout();
		}
	}

	public void setImageData(List<Adverts> result) {
		mPoint = new ArrayList<View>();
		mLayoutViewpagerIndex.removeAllViews();
		// One 20x20 dot with a 15 px right margin is made for each advert; earlier dots are
		// cleared first.
		for (int i = 0; i < result.size(); i++) {
			View view = new View(getActivity());
			ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.height = 20;
			layoutParams.width = 20;
			view.setLayoutParams(layoutParams);
			setMargins(view, 0, 0, 15, 0);
			mPoint.add(view);
			mLayoutViewpagerIndex.addView(view);
		}
		// The carousel made on an earlier entry stops before a new one starts.
		if (null != control) {
			control.StopUpdate();
		}
		// The control gets the ViewPager, this fragment as the page-change listener, a new
		// Handler, mainViewPagerItem as the page class, the adverts and the shared scheduler. It
		// is then set to switch pages on its own and started.
		control = new ViewPagerControl<Adverts>(mViewpager, this,
				5000, new Handler(), mainViewPagerItem.class, result,
				ScheduledTaskManager.getScheduledService());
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

		// The dot update is posted through getHandler() instead of being run in place. Example:
		// with three adverts and index 1, the second dot gets parkred and the first and third get
		// parkbalck.
		getHandler().post(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < mPoint.size(); i++) {
					if (index == i) {
						mPoint.get(i).setBackgroundResource(R.drawable.parkred);
					} else {
						mPoint.get(i).setBackgroundResource(R.drawable.parkbalck);
					}
				}
			}
		});
	}

	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		// Only a bottom pull loads more. The spinner is cleared at once, and the loading dialog
		// shows progress instead.
		if(direction==SwipyRefreshLayoutDirection.BOTTOM){
			pageSize++;
			getGoodsData();
		}
			refreshLayout.setRefreshing(false);
	}

}
