/*
 * Lets the user pick a self-pickup (O2O) address from a list backed by ReceverAddressManager. The
 * adapter starts from the stored O2O address list and the current selection. Submit asks the
 * adapter to write the choice back before leaving. Every exit path, including the toolbar back and
 * the hardware back key, posts UpdateAdapter on the default EventBus and then finishes.
 */
package com.elvenex.youcai.ui.Fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.elvenex.youcai.Entity.Event.UpdateAdapter;
import com.elvenex.youcai.Entity.Manager.ReceverAddressManager;
import com.elvenex.youcai.R;
import com.elvenex.youcai.ui.Adapter.O2OStoreAdapter;
import com.elvenex.youcai.ui.activity.MainActivity;
import com.zennolio.mylibrary.Annotation.ViewInject;
import com.zennolio.mylibrary.Fragment.BaseCustomBarFragment;
import com.zennolio.mylibrary.Fragment.Interface.KeyEventFragment;
import com.zennolio.mylibrary.View.ActionBar.BaseActionBar;
import com.zennolio.mylibrary.View.ActionBar.DefaultActionBar;
import com.ypy.eventbus.EventBus;

public class SelectO2OAddressFragment extends BaseCustomBarFragment implements DefaultActionBar.ActionBarListener, KeyEventFragment
{


	@ViewInject(id = R.id.select_time_fragment_listview)
	ListView vLv;

	@ViewInject(id = R.id.select_time_fragment_submit, Click = "Submit")
	Button vSubmit;

	private O2OStoreAdapter adapter;

	@Override
	protected BaseActionBar getCustomActionBar()
	{
		DefaultActionBar bar = new DefaultActionBar(getActivity());
		bar.setActionBarListener(this);
		return bar;
	}

	@Override
	protected void setViewData()
	{
		// The adapter is built with the manager's current list and selection; a selection changed
		// in the list reaches the manager only when SumbitToAddressManager runs.
		adapter =new O2OStoreAdapter(getActivity(), vLv, ReceverAddressManager.getO2OAddress(),ReceverAddressManager.getSelectO2OAddress());
	}

	@Override
	protected View CreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.select_address_fragment, null);
	}

	@Override
	public String getActionBarTitle()
	{
		return "选择自提地址";
	}

	@Override
	public void clickSearch()
	{
	}

	@Override
	public void clickBack()
	{
		// Posted before finishing so subscribers can refresh, even when nothing was submitted.
		EventBus.getDefault().post(new UpdateAdapter());
		finish();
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

	public void Submit()
	{
		// adapter is null until setViewData runs, so Submit is skipped in that case and only the
		// leave path runs.
		if (adapter != null)
		{
			adapter.SumbitToAddressManager();
		}
		// Reuses the back path, so submitting also posts UpdateAdapter and finishes.
		clickBack();
	}

	@Override
	public boolean HandlerKeyDown(int keyCode, KeyEvent event)
	{
		// Consuming the back key routes it through clickBack, so the event is posted; other keys
		// return false and are left to the caller.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			clickBack();
			return true;
		}
		return false;
	}

	@Override
	protected int getActivityActionBarColor()
	{
		return MainActivity.Instance.getStatusBarColor();
	}
}
