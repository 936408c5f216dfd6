/*
 * Shows the list of family packages for one store, taken from the storeId argument. setViewData
 * reads the store id, starts the first load and wires the pull-to-refresh layout to reload from
 * the top. getFamilyList shows the activity's loading dialog and runs GetPackageTask. On its
 * callback it either builds a FamliyAdapter over the list view or swaps the list for the empty
 * layout, and the dialog is hidden on every path.
 */
package com.elvenex.youcai.ui.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.elvenex.youcai.Entity.ComBo;
import com.elvenex.youcai.Net.task.GetPackageTask;
import com.elvenex.youcai.R;
import com.elvenex.youcai.ui.Adapter.FamliyAdapter;
import com.elvenex.youcai.ui.activity.MainActivity;
import com.zennolio.mylibrary.Annotation.ViewInject;
import com.zennolio.mylibrary.Fragment.BaseCustomBarFragment;
import com.zennolio.mylibrary.View.ActionBar.BaseActionBar;
import com.zennolio.mylibrary.View.ActionBar.DefaultActionBar;
import com.zennolio.mylibrary.View.RefreshView.RefreshLayout;
import com.zennolio.mylibrary.View.RefreshView.SwipyRefreshLayoutDirection;

import java.util.List;

//家庭套餐
public class FamliyFragment extends BaseCustomBarFragment implements DefaultActionBar.ActionBarListener,RefreshLayout.OnRefreshListener {

	@ViewInject(id = R.id.famliy_listView)
	ListView famliy_listView;
	
	@ViewInject(id=R.id.IsNullSet)
	LinearLayout famliy_no_content;
	
	@ViewInject(id = R.id.famliy_refreshlayout)
	RefreshLayout refreshLayout;

	int storeId;

	FamliyAdapter famliyAdapter;

	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		// Only a pull from the top reloads. The spinner is cleared at once for any direction, so
		// during the request progress shows only through the loading dialog.
		if(direction==SwipyRefreshLayoutDirection.TOP){
			getFamilyList();
		}
		refreshLayout.setRefreshing(false);
	}

	@Override
	protected int getActivityActionBarColor() {
		return MainActivity.Instance.getStatusBarColor();
	}
	@Override
	public String getActionBarTitle() {
		return "家庭套餐";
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

	@Override
	protected BaseActionBar getCustomActionBar() {
		DefaultActionBar defaultActionBar = new DefaultActionBar(getActivity());
		defaultActionBar.setActionBarListener(this);
		return defaultActionBar;
	}

	@Override
	protected void setViewData() {
		// storeId must be set before getFamilyList, since the task is built with it; Bundle.getInt
		// yields 0 when the key is absent.
		storeId = getArguments().getInt("storeId");
		getFamilyList();
		refreshLayout.setColorSchemeColors(getActivity().getResources().getColor(R.color.rose_red));
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
	}

	@Override
	protected View CreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_famliy, null, false);
	}

	public void getFamilyList() {
		((MainActivity) getActivity()).ShowLoading("加载中...请稍候");
		new GetPackageTask(storeId) {

			@Override
			public void success(List<ComBo> result) {
				// A null list, an empty list and a failed request (see fail) all end the same way:
				// the refresh layout is hidden and the IsNullSet layout is shown.
				if(result==null || result.size()==0){//但数据为空或者null的时候
					refreshLayout.setVisibility(View.GONE);
					famliy_no_content.setVisibility(View.VISIBLE);
					((MainActivity) getActivity()).HideLoading();
				}else{//填充数据
					refreshLayout.setVisibility(View.VISIBLE);
					famliy_no_content.setVisibility(View.GONE);
					// Each successful load builds a new adapter over the whole result, replacing
					// the previous one rather than appending to it.
					famliyAdapter = new FamliyAdapter(getActivity(),famliy_listView, result,storeId);
					((MainActivity) getActivity()).HideLoading();
				}
			}

			@Override
			public void fail() {
				refreshLayout.setVisibility(View.GONE);
				famliy_no_content.setVisibility(View.VISIBLE);
				((MainActivity) getActivity()).HideLoading();
			}
		}.exeRequest();
	}

	@Override
	protected int getBgColor() {
		return super.getBgColor();
	}
	

}
