/*
 * Shows a reward result from the fragment arguments: an int type plus two strings whose meaning
 * depends on the type. Type 110 displays points and type 120 a coupon amount and deadline. Either
 * string being "0" closes the screen at once. The action button closes this screen and opens
 * IntegralFragment or CouponFragment through MainActivity.Instance.
 */
package com.elvenex.youcai.ui.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvenex.youcai.Entity.UserManager;
import com.elvenex.youcai.R;
import com.elvenex.youcai.ui.activity.MainActivity;
import com.zennolio.mylibrary.Annotation.ViewInject;
import com.zennolio.mylibrary.Fragment.BaseCustomBarFragment;
import com.zennolio.mylibrary.Fragment.BaseFragment;
import com.zennolio.mylibrary.View.ActionBar.BaseActionBar;
import com.zennolio.mylibrary.View.ActionBar.DefaultActionBar;

/**
 * 结果页：显示获得的积分或优惠券
 * 
 */
public class ResultFragment extends BaseCustomBarFragment implements DefaultActionBar.ActionBarListener, View.OnClickListener
{

	@ViewInject(id = R.id.result_image)
	ImageView result_image;

	@ViewInject(id = R.id.left_text)
	TextView left_text;

	@ViewInject(id = R.id.result_text)
	TextView result_text;

	@ViewInject(id = R.id.right_up_text)
	TextView right_up_text;

	@ViewInject(id = R.id.right_text)
	TextView right_text;

	@ViewInject(id = R.id.doing_btn)
	Button doing_btn;

	/**
	 * Argument keys that the caller's Bundle must use; setViewData reads all three.
	 */
	public final String RESULT_TYPE = "ResultType";

	public final String RESULT_CONTENT = "ResultContent";

	public final String RESULT_INFO = "ResultInfo";

	/**
	 * Key under which the user's pay credits are passed to IntegralFragment.
	 */
	private final String PAY_CREDIT = "PayCredit";

	/**
	 * The key string differs from the constant name; CouponFragment must read it by this exact
	 * value.
	 */
	public static final String TO_COUPON_FROM_USER = "O_COUPON_FROM_USER";

	private int ResultType;

	private String ResultContent, ResultInfo;
	Bundle bundle;

	@Override
	protected BaseActionBar getCustomActionBar()
	{
		DefaultActionBar actionBar = new DefaultActionBar(getActivity());
		actionBar.setActionBarListener(this);
		return actionBar;
	}

	@Override
	protected void setViewData()
	{
		bundle = getArguments();
		// getArguments must be set before this fragment is shown, since the Bundle is read without
		// a null check. A missing type reads as 0, which matches no case.
		ResultType = bundle.getInt(RESULT_TYPE);
		ResultContent = bundle.getString(RESULT_CONTENT);
		ResultInfo = bundle.getString(RESULT_INFO);
		// Either string being exactly "0" closes the fragment before the button gets its listener
		// or any text is set.
		if ("0".equals(ResultContent) || "0".equals(ResultInfo))
		{
			finish();
		} else
		{
			doing_btn.setOnClickListener(this);
			getBundle();
		}
	}

	@Override
	protected View CreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.result_fragment, null, false);
	}

	@Override
	public String getActionBarTitle()
	{
		return "";
	}

	@Override
	protected boolean isUseCustomColor()
	{
		return false;
	}

	@Override
	public void clickSearch()
	{
		
	}

	@Override
	public void clickBack()
	{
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

	private void getBundle()
	{

		// A type other than 110 or 120 leaves the layout's default text and image.
		switch (ResultType)
		{
		// ResultContent is the point count, and ResultInfo is the amount inserted into the right
		// label.
		case 110:

			result_image.setImageDrawable(getResources().getDrawable(R.drawable.comments));
			left_text.setText(ResultContent);
			result_text.setText(ResultContent + "积分");
			right_up_text.setVisibility(View.GONE);
			right_text.setText("积分(可低￥" + ResultInfo + ")");
			doing_btn.setText("查看积分");
			break;
		// ResultInfo is the coupon amount in 元, and ResultContent is the use-by text;
		// right_up_text keeps its layout default.
		case 120:
			result_image.setImageDrawable(getResources().getDrawable(R.drawable.top_up));
			left_text.setText(ResultInfo);
			result_text.setText(ResultInfo + "元");
			right_text.setText(ResultContent + "前使用");
			doing_btn.setText("查看优惠券");
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (ResultType)
		{

		case 110:
			// This screen is closed first, so the new fragment replaces it rather than stacking
			// above it.
			finish();
			IntegralFragment integralFragment = new IntegralFragment();
			Bundle bundle = new Bundle();
			// The credits come from UserManager's current user info at click time, not from this
			// fragment's arguments.
			bundle.putInt(PAY_CREDIT, UserManager.getUserInfo().getPayCredits()
					);
			integralFragment.setArguments(bundle);
			tonextFragment(integralFragment);
			break;
		case 120:

			finish();
			CouponFragment couponFragment = new CouponFragment();
			Bundle couponbundle = new Bundle();
			// CouponFragment reads this int under TO_COUPON_FROM_USER.
			couponbundle.putInt(TO_COUPON_FROM_USER, 12);
			couponFragment.setArguments(couponbundle);
			tonextFragment(couponFragment);
			break;
		default:
			break;
		}

	}

	@Override
	protected int getActivityActionBarColor()
	{
		return MainActivity.Instance.getStatusBarColor();
		
	}

	private void tonextFragment(BaseFragment fragment)
	{
		// MainActivity.Instance must already exist, which the action bar color lookup also
		// requires.
		MainActivity.Instance.OpenFragmentLeft(fragment);
	}
}
