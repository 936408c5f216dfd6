/*
 * Demo screen whose Open and Close buttons turn a SwitchView on or off. Both buttons share this
 * fragment as their click listener, and onClick chooses the action by view id.
 */
package com.zennolio.mylibrary.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zennolio.mylibrary.R;
import com.zennolio.mylibrary.View.SwitchView;

public class switchViewFragment extends BaseFragment implements View.OnClickListener
{
	SwitchView switchView;
	Button Open, Close;

	// **************************************** override Method **************************************** //

	@Override
	protected void setViewData()
	{
		// Listeners are attached here, so Open and Close must already be bound when setViewData
		// runs.
		Open.setOnClickListener(this);
		Close.setOnClickListener(this);
	}

	@Override
	protected View CreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.hhhhhh, null, false);
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		// Any view id other than the two switch buttons falls through and has no effect.
		if (id == R.id.open_switch)
		{
			switchView.setOn(true, true);
		}
		else if (id == R.id.close_switch)
		{
			switchView.setOn(false, true);
		}
	}
}
