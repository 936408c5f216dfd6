/*
 * Keeps a checked flag and swaps the check and uncheck images to match it. It registers itself as
 * its own click listener, so a click listener set from outside would replace the toggle.
 */
package com.elvenex.youcai.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.elvenex.youcai.R;

/**
 * Check box drawn as a check/uncheck image. A tap toggles it and tells the listener; setChecked
 * changes the state without telling it, so a listener may call it.
 */
public class customCheckBox extends ImageView implements View.OnClickListener {

	public interface OnCheckedChangeListener {
		void onCheckedChanged(customCheckBox view, boolean isChecked);
	}

	private boolean mChecked;
	private OnCheckedChangeListener mListener;

	public customCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Starts unchecked, which matches mChecked's default of false.
		setImageResource(R.drawable.uncheck);
		setOnClickListener(this);
	}

	public void setonCheckChangeListener(OnCheckedChangeListener listener) {
		mListener = listener;
	}

	public boolean isChecked() {
		return mChecked;
	}

	public void setChecked(boolean checked) {
		mChecked = checked;
		setImageResource(checked ? R.drawable.check : R.drawable.uncheck);
	}

	/**
	 * Calls the listener even when the state does not change, for example when true is passed to a
	 * box that is already checked.
	 */
	public void setCheckedThenNotifyListener(boolean checked) {
		setChecked(checked);
		if (mListener != null)
			mListener.onCheckedChanged(this, checked);
	}

	@Override
	public void onClick(View v) {
		setCheckedThenNotifyListener(!mChecked);
	}
}
