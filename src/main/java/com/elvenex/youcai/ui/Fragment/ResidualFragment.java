/*
 * Shows the balance screen with a DefaultActionBar titled "余额". The amount and history fields get
 * fixed text, and the list is filled by a ResidualAdapter over Residual.getLists(). The AddMoney
 * click handler and the back and search callbacks do nothing.
 */
package com.elvenex.youcai.ui.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elvenex.youcai.Entity.Residual;
import com.elvenex.youcai.R;
import com.elvenex.youcai.ui.Adapter.ResidualAdapter;
import com.zennolio.mylibrary.Annotation.ViewInject;
import com.zennolio.mylibrary.Fragment.BaseCustomBarFragment;
import com.zennolio.mylibrary.View.ActionBar.BaseActionBar;
import com.zennolio.mylibrary.View.ActionBar.DefaultActionBar;

/**
 * 余额
 * 
 */
public class ResidualFragment extends BaseCustomBarFragment implements DefaultActionBar.ActionBarListener
{

	@ViewInject(id = R.id.residual_fragment_listview)
	ListView vListView;

	@ViewInject(id = R.id.residual_layout_residual_count)
	TextView vResidualCount;
	@ViewInject(id = R.id.residual_layout_residual_history)
	TextView vResidualHistory;
	@ViewInject(id = R.id.residual_add_money, Click = "AddMoney")
	Button vAddMoney;

	@Override
	protected BaseActionBar getCustomActionBar()
	{
		// The fragment registers itself as listener, so the bar asks it for the title and whether
		// to hide search or back.
		DefaultActionBar bar = new DefaultActionBar(getActivity());
		bar.setActionBarListener(this);
		return bar;
	}

	@Override
	protected void setViewData()
	{
		// Fixed text; no data source is read here.
		vResidualCount.setText("¥600.8");
		vResidualHistory.setText("6800");

		// The instance is not kept; the adapter is given the ListView and the list from
		// Residual.getLists() directly.
		new ResidualAdapter(getActivity(), vListView, Residual.getLists());
	}

	@Override
	protected View CreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflated with no parent and attachToRoot false, so the base fragment decides where the
		// view is placed.
		return inflater.inflate(R.layout.residual_fragment_layout, null, false);
	}

	@Override
	public String getActionBarTitle()
	{
		return "余额";
	}

	@Override
	public void clickSearch()
	{

	}

	@Override
	public void clickBack()
	{

	}

	@Override
	public boolean hideSearch()
	{
		return true;
	}

	@Override
	public boolean hideBack()
	{
		return false;
	}

	/**
	 * 添加钱
	 */
	public void AddMoney()
	{

	}
}
