/*
 * Shows the details of one order. setViewData reads the order id, a state value and a
 * product-count string from the fragment arguments, then calls getOrderInfo. getOrderInfo runs an
 * OrderInfoTask; on success it stores the OrderFormItem and calls setOrderInfo to fill the views.
 * setOrderInfo fills the text fields directly and hands the status label, goods list, invoice row
 * and review block (with its photo strip) to helper methods. All helpers read the shared
 * orderFormItem field, so none of them may run before the task has succeeded.
 * MainActivity.Instance supplies the loading indicator, the error message and the bar colour.
 */
package com.elvenex.youcai.ui.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.elvenex.youcai.Entity.OrderFormItem;
import com.elvenex.youcai.Entity.ProductReviews;
import com.elvenex.youcai.Entity.ShopCardGood;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.Net.task.OrderInfoTask;
import com.elvenex.youcai.R;
import com.elvenex.youcai.ui.Adapter.OrderInfoProductAdapter;
import com.elvenex.youcai.ui.activity.MainActivity;
import com.elvenex.youcai.ui.view.MyScollerViewToListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennolio.mylibrary.Annotation.ViewInject;
import com.zennolio.mylibrary.Fragment.BaseCustomBarFragment;
import com.zennolio.mylibrary.Utils.ViewUtils;
import com.zennolio.mylibrary.View.ActionBar.BaseActionBar;
import com.zennolio.mylibrary.View.ActionBar.DefaultActionBar;

import java.util.ArrayList;
import java.util.List;

public class MyOrderInfoFragment extends BaseCustomBarFragment implements
		DefaultActionBar.ActionBarListener {
	/**
	 * Built once, in productlist; later calls keep the first adapter and the list it was given.
	 */
	OrderInfoProductAdapter adapter;

	int OrderId;

	/**
	 * Set only in the success callback. Every set* helper below dereferences it.
	 */
	OrderFormItem orderFormItem;
	List<ShopCardGood> list = new ArrayList<ShopCardGood>();
	@ViewInject(id = R.id.tv_ofdorderstate)
	TextView tv_ofdorderstate;
	@ViewInject(id = R.id.tv_ofdetail_number)
	TextView tv_ofdetail_number;
	@ViewInject(id = R.id.tv_ofdetail_state)
	TextView tv_ofdetail_state;
	@ViewInject(id = R.id.tv_ofdpaymentmethod)
	TextView tv_ofdpaymentmethod;
	@ViewInject(id = R.id.tv_ofdpaymentstate)
	TextView tv_ofdpaymentstate;
	@ViewInject(id = R.id.tv_ofdordertime)
	TextView tv_ofdordertime;
	@ViewInject(id = R.id.tv_goodsnumber)
	TextView tv_goodsnumber;
	@ViewInject(id = R.id.tv_ofdtotal)
	TextView tv_ofdtotal;
	@ViewInject(id = R.id.tv_ofdcouponuse)
	TextView tv_ofdcouponuse;
	@ViewInject(id = R.id.tv_ofdintegration)
	TextView tv_ofdintegration;
	@ViewInject(id = R.id.tv_ofdreview)
	TextView tv_ofdreview;
	@ViewInject(id = R.id.tv_ofdinvoice)
	TextView tv_ofdinvoice;
	@ViewInject(id = R.id.tv_ofdshipment)
	TextView tv_ofdshipment;
	@ViewInject(id = R.id.tv_ofddeliverytime)
	TextView tv_ofddeliverytime;
	@ViewInject(id = R.id.tv_ofddisbursements)
	TextView tv_ofddisbursements;
	@ViewInject(id = R.id.list_ofdgoods)
	MyScollerViewToListView list_ofdgoods;

	@ViewInject(id = R.id.review1)
	RatingBar review1;
	@ViewInject(id = R.id.review2)
	RatingBar review2;
	@ViewInject(id = R.id.review3)
	RatingBar review3;
	@ViewInject(id = R.id.reviewItem_createdate)
	TextView reviewItem_createdate;
	/**
	 * Taken as a ready-made string from the arguments and shown as is, not counted from the
	 * order's goods.
	 */
	String AllProductCount;
	@ViewInject(id = R.id.get_address)
	TextView get_address;
	@ViewInject(id = R.id.peisongshijian)
	LinearLayout peisongshijian;
	@ViewInject(id = R.id.qufenCompany)
	TextView qufenCompany;

	@ViewInject(id = R.id.image_linear)
	LinearLayout image_linear;
	@ViewInject(id = R.id.linear_invoice)
	LinearLayout linear_invoice;
	@ViewInject(id = R.id.linear_review)
	LinearLayout linear_review;
	@ViewInject(id = R.id.image_scrollView)
	HorizontalScrollView image_scrollView;
	/**
	 * Paths of the review photos, copied from the review's showimage array just before LoadImage
	 * reads them.
	 */
	String[] imageUrl;

	int detailstate;
	public ProductReviews productReviews;

	@Override
	protected BaseActionBar getCustomActionBar() {
		DefaultActionBar defaultActionBar = new DefaultActionBar(getActivity());
		defaultActionBar.setActionBarListener(this);
		return defaultActionBar;
	}

	@Override
	protected void setViewData() {
		// Expects arguments with these keys; Bundle.getInt gives 0 for a missing key, and
		// getString gives null.
		OrderId = getArguments().getInt("OrderId");
		detailstate = getArguments().getInt("state");
		AllProductCount = getArguments().getString("AllProductCount");
		getOrderInfo();
	}

	@Override
	protected View CreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_myofdetail, null, false);
	}

	@Override
	public String getActionBarTitle() {
		return "订单详情";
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
	protected int getActivityActionBarColor() {
		return MainActivity.Instance.getStatusBarColor();
	}

	public void getOrderInfo() {
		// Shown before the request starts; both callbacks hide it again.
		MainActivity.Instance.ShowLoading("加载中...");
		new OrderInfoTask(getActivity(), OrderId) {

			@Override
			public void success(OrderFormItem result) {
				orderFormItem = result;
				// Views are filled before the indicator is hidden, so it stays up until the page
				// is populated.
				setOrderInfo();
				MainActivity.Instance.HideLoading();
			}

			@Override
			public void fail() {
				MainActivity.Instance.HideLoading();
				MainActivity.Instance.showTopMsg("加载失败~请检查网络");
			}
		}.exeRequest();

	}

	public void setOrderInfo() {
		// The list must be replaced here, before productlist, because the adapter is built from
		// this field.
		list = orderFormItem.getShopCardGood();
		setOrderState();
		tv_ofdetail_number.setText("订单编号:" + orderFormItem.getNumber());
		tv_ofdpaymentmethod.setText(orderFormItem.getPayNoSysName());
		// These two labels are fixed text whatever the order's real state; only tv_ofdorderstate
		// varies, through setOrderState.
		tv_ofdetail_state.setText("已完成");
		tv_ofdpaymentstate.setText("已付款");
		tv_ofdordertime.setText(orderFormItem.getCreateTime());
		// IsCompany 0: delivery time is filled only when Isorder is 0, and qufenCompany is hidden.
		// Other values: Isorder picks between the two address labels, delivery time is always
		// filled and qufenCompany is shown. For example, IsCompany 1 with Isorder 2 gives the
		// second label, a visible qufenCompany and a filled time.
		if (orderFormItem.IsCompany == 0) {
			if (orderFormItem.getIsorder() == 0) {
				get_address.setText("自提描述");
				tv_ofddeliverytime.setText(orderFormItem.getShipBestTime());
			}
			qufenCompany.setVisibility(View.GONE);
		} else {
			if (orderFormItem.getIsorder() == 0) {
				get_address.setText("自提描述");
			} else {
				get_address.setText("配送描述");
			}
			qufenCompany.setVisibility(View.VISIBLE);
			tv_ofddeliverytime.setText(orderFormItem.getShipBestTime());
		}
		tv_goodsnumber.setText(AllProductCount);
		// Values are joined to the currency sign exactly as the entity returns them; coupon and
		// points appear as deductions with a leading minus.
		tv_ofdtotal.setText("￥" + orderFormItem.getProductAmount());
		tv_ofdcouponuse.setText("-￥" + orderFormItem.getCouponMoney());
		tv_ofdintegration.setText("-￥" + orderFormItem.getPayScoreMoney());
		tv_ofddisbursements.setText("￥" + orderFormItem.getSurplusMoney());
		productlist();
		isFaPiao();
		productReviews = orderFormItem.getProductReviews();
		// A null review hides both the review layout and the photo strip; otherwise the ratings,
		// date, message and photos are filled.
		if (productReviews != null) {
			linear_review.setVisibility(View.VISIBLE);
			reviewItem_createdate.setText(productReviews.createdate);
			Log.v("AA", "MSG:" + productReviews.quality);
			review1.setRating(productReviews.quality);
			review2.setRating(productReviews.deliveryspeed);
			review3.setRating(productReviews.satisfaction);
			tv_ofdreview.setText(orderFormItem.getProductReviews().message);
			imageUrl = orderFormItem.getProductReviews().showimage;
			LoadImage();
		} else {
			image_scrollView.setVisibility(View.GONE);
			linear_review.setVisibility(View.GONE);
		}

	}

	/**
	 * Invoice row is hidden when IsInvoice is 0; any other value shows it with the invoice title.
	 */
	public void isFaPiao() {
		if (orderFormItem.getIsInvoice() == 0) {
			linear_invoice.setVisibility(View.GONE);
		} else {
			linear_invoice.setVisibility(View.VISIBLE);
			tv_ofdinvoice.setText(orderFormItem.getInvoiceTitle());
		}
	}

	/**
	 * Maps the real-state code to the header label. Codes 70 and 110 share a label, as do 120 and
	 * 130. Code 140 puts ShipTime, then a tab, before its label. Any code not listed hits default
	 * and leaves the label's earlier text unchanged.
	 */
	public void setOrderState() {

		// 状态
		switch (orderFormItem.getRealState()) {
		case 10:
			tv_ofdorderstate.setText("已提交");
			break;
		case 30:
			tv_ofdorderstate.setText("等待付款");
			break;
		case 50:
			tv_ofdorderstate.setText("确认中");
			break;

		case 70:
			tv_ofdorderstate.setText("待签收");
			break;
		case 90:
			tv_ofdorderstate.setText("备货中");
			break;
		case 110:
			tv_ofdorderstate.setText("待签收");
			break;
		case 120: // 退款到账户余额
			tv_ofdorderstate.setText("退款到账户余额");
			break;
		case 130:
			tv_ofdorderstate.setText("退款到账户余额");
			break;

		case 140: // 已签收
			tv_ofdorderstate.setText(orderFormItem.ShipTime+"\t已签收");
			break;
		case 160: // 退货
			tv_ofdorderstate.setText("退货");
			break;
		case 180: // 锁定
			tv_ofdorderstate.setText("锁定");
			break;
		case 200: // 取消
			tv_ofdorderstate.setText("取消");
			break;

		default:
			break;

		}

	}

	/**
	 * Passes the list view, the current goods list and the order's StoreId to the adapter
	 * constructor, once per fragment instance.
	 */
	public void productlist() {
		if (adapter == null)
			adapter = new OrderInfoProductAdapter(getActivity(), list_ofdgoods,
					list, orderFormItem.StoreId);
	}

	/**
	 * Adds one 120dp-square ImageView per URL to image_linear. Each image is loaded asynchronously
	 * by ImageLoader from the full URL built by HttpUtil.getImageURL. With an empty array the
	 * strip and its container are hidden and the loop adds nothing.
	 */
	public void LoadImage() {

		if (imageUrl.length == 0) {
			image_scrollView.setVisibility(View.GONE);
			image_linear.setVisibility(View.GONE);
		}
		Log.v("AA", imageUrl.length + "imageUrl.length");
		for (int i = 0; i < imageUrl.length; i++) {
			ImageView imageView = new ImageView(getActivity());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);

			ImageLoader.getInstance().displayImage(
					HttpUtil.getImageURL(imageUrl[i]), imageView);
			// Width and height go through ViewUtils.DIP2PX, while the 10 left margin below is
			// passed in raw pixels.
			final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewUtils.DIP2PX(getActivity(), 120), ViewUtils
							.DIP2PX(getActivity(), 120));
			params.setMargins(10, 0, 0, 0);

			imageView.setLayoutParams(params);

			// Views are appended after any existing children, so a single call leaves one child
			// per URL.
			image_linear.addView(imageView);
		}

	}
}
