/*
 * Shows one family package's details and lets the user add it to the cart or buy it at once.
 * getActionBarTitle reads storeId and productId from the arguments, and setViewData parses the
 * user's uid and requests the details with GetPackageInfoTask. On success, the first result fills
 * the name, remaining count, prices and the HTML in the WebView; on failure a blocking popup is
 * shown. Each of the two buttons rebuilds listCardGoods with a single item, for AddShopCartTask or
 * for PayFragment.PayFamily.
 */
package com.elvenex.youcai.ui.Fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.elvenex.youcai.Entity.ComBo;
import com.elvenex.youcai.Entity.ComBoInfo;
import com.elvenex.youcai.Entity.SelectProduct;
import com.elvenex.youcai.Entity.ShopCardGood;
import com.elvenex.youcai.Entity.UserManager;
import com.elvenex.youcai.Net.task.AddShopCartTask;
import com.elvenex.youcai.Net.task.GetPackageInfoTask;
import com.elvenex.youcai.R;
import com.elvenex.youcai.ui.activity.MainActivity;
import com.elvenex.youcai.ui.view.Popup.ClearPopup;
import com.elvenex.youcai.ui.view.Popup.PopupListener;
import com.zennolio.mylibrary.Annotation.ViewInject;
import com.zennolio.mylibrary.Fragment.BaseCustomBarFragment;
import com.zennolio.mylibrary.Fragment.Interface.KeyEventFragment;
import com.zennolio.mylibrary.View.ActionBar.BaseActionBar;
import com.zennolio.mylibrary.View.ActionBar.DefaultActionBar;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class FamliyInfoFragment extends BaseCustomBarFragment implements
		DefaultActionBar.ActionBarListener, KeyEventFragment {

	int storeId;
	int productId;
	int uid = 0;

	final String FAMLIYINFO = "data";
	static final String STOREID = "storeId";
	@ViewInject(id=R.id.Surplus_fenshu1)
	TextView Surplus_fenshu1;
	@ViewInject(Click = "famliy_add_car", id = R.id.famliy_add_car)
	Button famliy_add_car;

	@ViewInject(Click = "famliy_shopquick1", id = R.id.famliy_shopquick)
	Button famliy_shopquick;

	@ViewInject(id = R.id.famliyInfo_marketPirce)
	TextView famliyInfo_marketPirce;

	@ViewInject(id = R.id.famliyInfo_ShopPirce)
	TextView famliyInfo_ShopPirce;

	@ViewInject(id = R.id.famliy_image)
	WebView famliy_image;

	DefaultActionBar actionBar;

	ComBoInfo comBoInfo;

	ComBo comBo;

	ArrayList<SelectProduct> listCardGoods;

	ClearPopup c;
	int productNum;
	@Override
	protected BaseActionBar getCustomActionBar() {
		actionBar = new DefaultActionBar(getActivity());
		actionBar.setActionBarListener(this);
		return actionBar;
	}

	@Override
	protected void setViewData() {
		Log.v("AA", "setViewData");
		// The user's uid must be a decimal integer string, or Integer.valueOf throws
		// NumberFormatException before any request is made.
		uid=Integer.valueOf(UserManager.getUserInfo().uid);
		getFamliyInfo();
	}

	@Override
	protected int getActivityActionBarColor() {
		return MainActivity.Instance.getStatusBarColor();
	}

	@Override
	protected View CreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.v("AA", "CreateView");
		return inflater.inflate(R.layout.fragment_famliyinfo, null, false);
	}

	String name = "";

	@Override
	public String getActionBarTitle() {
		// storeId and productId are assigned only here, so getFamliyInfo and both buttons depend
		// on the title having been asked for before they run.
		storeId = getArguments().getInt("storeId");
		productId = getArguments().getInt("productId");
		Log.v("AA", "getActionBarTitle");
		return name;
	}

	/**
	 * The keys written here are the ones getActionBarTitle reads back.
	 */
	public static void GoFamliyInfo(int storeId, int productId) {
		FamliyInfoFragment f = new FamliyInfoFragment();
		Bundle b = new Bundle();
		b.putInt(STOREID, storeId);
		b.putInt("productId", productId);
		f.setArguments(b);
		MainActivity.Instance.OpenFragmentLeft(f);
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
	 * Bound to the button through the Click name in ViewInject. It sends a one-item list for
	 * productId and uid to AddShopCartTask and reports either outcome with a top message.
	 */
	public void famliy_add_car() {
		MainActivity.Instance.ShowLoading("加载中...请稍候~");
		setshopCarParams();
		new AddShopCartTask(getActivity(),uid,0,listCardGoods) {
			@Override
			public void success(String result) {
				MainActivity.Instance.HideLoading();
				MainActivity.Instance.showTopMsg("添加购物车成功~");

			}

			@Override
			public void fail() {
				MainActivity.Instance.HideLoading();
				MainActivity.Instance.showTopMsg("添加购物车失败~");
			}
		}.exeRequest();
	}

	/**
	 * Replaces listCardGoods with a single item: productId, count 1, IsCompany 0, marked selected.
	 */
	public void setshopCarParams() {
		listCardGoods=new ArrayList<SelectProduct>();
		SelectProduct cardGood=new SelectProduct();
		cardGood.ProductId=productId;
		cardGood.IsCompany=0;
		cardGood.SelectCount=1;
		cardGood.setSelect();
		listCardGoods.add(cardGood);
	}

	public void famliy_shopquick1() {
		listCardGoods=new ArrayList<SelectProduct>();
		ShopCardGood cardGood=new ShopCardGood();
		cardGood.setProductId(productId);//商品ID
		cardGood.setIsCompany(0);
		cardGood.setNum(1);
		cardGood.setSelect();
		// Requires comBoInfo from a successful load, and its HTML must contain src=' followed
		// later by '> or the substring calls throw. For src='<prefix>/source/a.jpg'> the stored
		// image is /thumbS/a.jpg, where as many leading characters are skipped as the fixed prefix
		// string is long.
		String info=comBoInfo.getShowImage();
		info=info.substring(info.indexOf("src='")).replace("src='", "");
		cardGood.setImage(info.substring("http://img00.example".length(),info.indexOf("\'>")).replace("source", "thumbS"));
		Log.v("AA", "AA:"+cardGood.getImage());
		// Name, shop price and weight are copied from the loaded package into the item handed to
		// PayFragment.PayFamily.
		cardGood.Name=name;
		cardGood.setStoreMoney(comBoInfo.getShopPirce());
		cardGood.setWeigth(comBoInfo.Weight);
		cardGood.stateWeight="";
		listCardGoods.add(cardGood);
		PayFragment.PayFamily(listCardGoods);
	}

	public void getFamliyInfo() {
		MainActivity.Instance.ShowLoading("请稍候~加载中");
		new GetPackageInfoTask(storeId,productId,uid) {
			@Override
			public void success(List<ComBoInfo> result) {
				// Only the first element is used, so a successful result must hold at least one
				// item.
				comBoInfo = result.get(0);
				setFamliyInfo();
				MainActivity.Instance.HideLoading();
			}

			@Override
			public void fail() {
				setTip();//设置提示层
				MainActivity.Instance.HideLoading();
			}
		}.exeRequest();
	}

	/**
	 * 弹出不可关闭的提示层，确定后关闭当前页面
	*/
	public void setTip(){
		// Only submit does anything, closing this page; cancel is a no-op.
		c = new ClearPopup(getActivity(), new PopupListener() {

			@Override
			public void SubmitListener() {
				finish();
			}

			@Override
			public void CancelListener() {

			}
		});
		c.setFamilyShopsRestStyle();
		// With focus, outside touches and root clicks turned off, touching around the popup does
		// not dismiss it.
		c.setFocusable(false);
		c.setOutsideTouchable(false);
		c.mRoot.setClickable(false);

		c.ShowPopup(famliy_image);
	}

	public void setFamliyInfo() {
		name = comBoInfo.Name;
		// The action bar text is set directly here, because getActionBarTitle returns name, which
		// stays empty until the line above.
		actionBar.text.setText(comBoInfo.Name);
		productNum=comBoInfo.getNumber();
		Surplus_fenshu1.setText(comBoInfo.getNumber()+"");//剩余分数
		famliyInfo_ShopPirce.setText("" + comBoInfo.getShopPirce());
		famliyInfo_marketPirce.setText("" + comBoInfo.getMarketPrice());
		famliyInfo_marketPirce.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG);
		Log.v("AA", "comBoInfo.getShowImage()"+comBoInfo.getShowImage());
		
		// JavaScript is enabled before loadData so that scripts in the package HTML can run.
		famliy_image.getSettings().setJavaScriptEnabled(true);
		famliy_image.loadData(comBoInfo.getShowImage(), "text/html",  "utf-8");
		
	}

	private String fmtString(String str) {

		String notice = "";

		try {

			// Returns the UTF-8 URL-encoded string, or an empty string if the encoding is
			// rejected.
			notice = URLEncoder.encode(str, "utf-8");

		} catch (UnsupportedEncodingException e) {

		}

		return notice;

	}

	@Override
	public boolean HandlerKeyDown(int keyCode, KeyEvent event) {
		// Back dismisses any popup from setTip and closes the fragment. Every key, back or not, is
		// reported as handled by returning true.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (c != null) {
				c.dismiss();
			}
			MainActivity.Instance.setflyme(false);
			MainActivity.Instance.CloseFragment();
		}
		return true;
	}
}
