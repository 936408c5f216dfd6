/*
 * Shows up to three pickup time slots (lunch, dinner, midnight) for the distribution currently
 * selected in ReceverAddressManager, each as a row with a circle view and a button. Tapping a slot
 * button goes to SelectTime, which keeps exactly one pair highlighted in selectBtn and
 * selectCircleView. Submitting saves the circle text and the button text as the chosen time, then
 * goes back. Leaving by the action bar or the back key posts UpdateAdapter whenever a slot is
 * highlighted.
 */
package com.elvenex.youcai.ui.Fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.elvenex.youcai.Entity.Distribution;
import com.elvenex.youcai.Entity.Event.UpdateAdapter;
import com.elvenex.youcai.Entity.Manager.ReceverAddressManager;
import com.elvenex.youcai.R;
import com.elvenex.youcai.ui.activity.MainActivity;
import com.elvenex.youcai.ui.view.CircleView;
import com.zennolio.mylibrary.Annotation.ViewInject;
import com.zennolio.mylibrary.Fragment.BaseCustomBarFragment;
import com.zennolio.mylibrary.Fragment.Interface.KeyEventFragment;
import com.zennolio.mylibrary.Utils.ViewUtils;
import com.zennolio.mylibrary.View.ActionBar.BaseActionBar;
import com.zennolio.mylibrary.View.ActionBar.DefaultActionBar;
import com.ypy.eventbus.EventBus;

public class SelectTimeFragment extends BaseCustomBarFragment implements DefaultActionBar.ActionBarListener, KeyEventFragment {

	@ViewInject(id = R.id.distribution_layout_1)
	View Layout1;
	@ViewInject(id = R.id.distribution_layout_1_circleView)
	CircleView circleView1;
	@ViewInject(ClickParams = "SelectTime", id = R.id.distribution_layout_btn1)
	Button btn1;
	@ViewInject(id = R.id.select_time_fragment_divider1)
	View vDivider1;

	@ViewInject(id = R.id.distribution_layout_2)
	View Layout2;
	@ViewInject(id = R.id.distribution_layout_2_circleView)
	CircleView circleView2;
	@ViewInject(ClickParams = "SelectTime", id = R.id.distribution_layout_btn2)
	Button btn2;
	@ViewInject(id = R.id.select_time_fragment_divider2)
	View vDivider2;

	@ViewInject(id = R.id.distribution_layout_3)
	View Layout3;
	@ViewInject(id = R.id.distribution_layout_3_circleView)
	CircleView circleView3;
	@ViewInject(ClickParams = "SelectTime", id = R.id.distribution_layout_btn3)
	Button btn3;
	@ViewInject(id = R.id.select_time_fragment_divider3)
	View vDivider3;

	@ViewInject(Click = "clickSubmit", id = R.id.select_time_fragment_submit)
	Button vSubmit;

	/**
	 * The highlighted button and its circle view are both null until the first selection, and
	 * SelectTime always sets them together. clickSubmit and clickBack treat a non-null selectBtn
	 * as "a slot is chosen".
	 */
	CircleView selectCircleView;
	Button selectBtn;

	@Override
	protected BaseActionBar getCustomActionBar() {
		DefaultActionBar actionBar = new DefaultActionBar(getActivity());
		actionBar.setActionBarListener(this);
		return actionBar;
	}

	@Override
	protected void setViewData() {
		Distribution distribution = ReceverAddressManager
				.getSelectDistribution();
		InitViewStatus(distribution);
	}

	/**
	 * Only the branch for an existing slot makes its row visible; a missing slot instead hides
	 * that row's divider.
	 */
	void InitViewStatus(Distribution distribution) {
		if (distribution.isExistLunch()) {
			Layout1.setVisibility(View.VISIBLE);
			// Only the first entry of each time array is shown, so a distribution offers at most
			// one time per meal.
			String time = distribution.TimeSlot[0];
			btn1.setText(time);
			// A previously saved time that matches this slot is highlighted again when the screen
			// opens.
			if (ReceverAddressManager.isSelectTime(time)) {
				SelectTime(btn1);
			}
		} else
			ViewUtils.HideView(vDivider1);
		if (distribution.isExistDinner()) {
			Layout2.setVisibility(View.VISIBLE);
			String time = distribution.TimeDinner[0];
			btn2.setText(time);
			if (ReceverAddressManager.isSelectTime(time)) {
				SelectTime(btn2);
			}
		} else
			ViewUtils.HideView(vDivider2);
		if (distribution.isExistMidnight()) {
			Layout3.setVisibility(View.VISIBLE);
			String time =distribution.TimeMidnight[0]; 
			btn3.setText(time);
			if (ReceverAddressManager.isSelectTime(time)) {
				SelectTime(btn3);
			}
		} else
			ViewUtils.HideView(vDivider3);
	}

	@Override
	protected View CreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.select_time_fragment, null);
	}

	@Override
	public String getActionBarTitle() {
		return "选择自提时间";
	}

	@Override
	public void clickSearch() {

	}

	/**
	 * The stored value is the circle text, a colon and the button text; circle text X with button
	 * 11:30-12:00 gives X:11:30-12:00. Nothing happens until a slot is highlighted.
	 */
	public void clickSubmit() {
		if (selectBtn != null) {
			ReceverAddressManager.setSelectTime(selectCircleView.getText()+":"+selectBtn.getText());
			clickBack();
		}
	}

	@Override
	public void clickBack() {
		// The refresh event is posted whenever a slot is highlighted, including one restored by
		// InitViewStatus, even if the user never pressed submit.
		if (selectBtn != null) {
			EventBus.getDefault().post(new UpdateAdapter());
		}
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
	protected int getActivityActionBarColor() {
		return MainActivity.Instance.getStatusBarColor();
	}

	@Override
	public boolean HandlerKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is consumed; it closes the fragment through clickBack, so the refresh
		// rule applies there too. Any other key returns false.
		boolean b = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			b = true;
			clickBack();
			break;

		default:
			break;
		}
		return b;
	}

	public void Submit() {

	}

	public void SelectTime(View v) {
		// Tapping the slot that is already highlighted changes nothing.
		if (v == selectBtn)
			return;
		// The previous pair is painted back to gray before the new pair is chosen, so only one
		// slot ever looks selected.
		if (selectBtn != null) {
			selectCircleView.setBackgroundColor(getActivity().getResources()
					.getColor(R.color.gray_text));
			selectBtn.setBackgroundResource(R.drawable.rect_gary_corner_3dp);

		}

		// v is expected to be one of the three slot buttons; the matching circle view is paired
		// with it.
		if (v == btn1) {
			selectBtn = btn1;
			selectCircleView = circleView1;
		} else if (v == btn2) {
			selectBtn = btn2;
			selectCircleView = circleView2;
		} else if (v == btn3) {
			selectBtn = btn3;
			selectCircleView = circleView3;
		}
		selectCircleView.setBackgroundColor(getActivity().getResources()
				.getColor(R.color.bg_pink));
		selectBtn.setBackgroundResource(R.drawable.rect_pink_corner_3dp);

	}
}
