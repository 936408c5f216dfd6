/*
 * Builds and fills a product detail page. setViewData reads the product id and display flags from
 * the arguments and picks the store and region from the home or company address. It then starts
 * independent requests for details, reviews, recommended products and app info, and their
 * callbacks fill the carousel, text fields, HTML content, a two-row review list and a horizontal
 * recommendation strip. A like counter is built in code and laid over the carousel. Buying now
 * reads the stored details and hands a one-item cart to PayFragment, adding to cart posts a
 * request, and sharing goes through WeChat.
 */
package com.elvenex.youcai.ui.Fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvenex.youcai.Entity.Adverts;
import com.elvenex.youcai.Entity.AppInfo;
import com.elvenex.youcai.Entity.Hotdishes;
import com.elvenex.youcai.Entity.Manager.AddressManager;
import com.elvenex.youcai.Entity.ProductDetailsValue;
import com.elvenex.youcai.Entity.ProductReviews;
import com.elvenex.youcai.Entity.SelectProduct;
import com.elvenex.youcai.Entity.ShopCardGood;
import com.elvenex.youcai.Entity.UserManager;
import com.elvenex.youcai.Net.task.AddShopCartTask;
import com.elvenex.youcai.Net.task.GetLikeProductTask;
import com.elvenex.youcai.Net.task.GetProductDetailsTask;
import com.elvenex.youcai.Net.task.GetProductReviewsTask;
import com.elvenex.youcai.Net.task.PraisesTask;
import com.elvenex.youcai.Net.task.UpdateAppTask;
import com.elvenex.youcai.R;
import com.elvenex.youcai.common.ScheduledTaskManager;
import com.elvenex.youcai.ui.Adapter.HotdishesAdapter;
import com.elvenex.youcai.ui.Adapter.LikeProuductAdapter;
import com.elvenex.youcai.ui.Adapter.ProductReviewsAdapter;
import com.elvenex.youcai.ui.activity.MainActivity;
import com.elvenex.youcai.ui.view.Popup.ClearPopup;
import com.elvenex.youcai.ui.view.Popup.PopupListener;
import com.elvenex.youcai.ui.view.Popup.SharePopup;
import com.elvenex.youcai.ui.view.ProductViewPagerItem;
import com.elvenex.youcai.ui.view.RecyclerViewLinearLayoutManager;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zennolio.mylibrary.Adapter.ListAdapter;
import com.zennolio.mylibrary.Annotation.ViewInject;
import com.zennolio.mylibrary.Fragment.BaseRefreshFragment;
import com.zennolio.mylibrary.Fragment.Interface.KeyEventFragment;
import com.zennolio.mylibrary.Utils.ViewUtils;
import com.zennolio.mylibrary.View.ActionBar.BaseActionBar;
import com.zennolio.mylibrary.View.ActionBar.DefaultActionBar;
import com.zennolio.mylibrary.View.Control.CustomViewPager;
import com.zennolio.mylibrary.View.Control.ViewPagerControl;
import com.zennolio.mylibrary.View.RefreshView.SwipyRefreshLayoutDirection;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public class ProductdetailsFragment extends
		BaseRefreshFragment<ProductReviews> implements
		DefaultActionBar.ActionBarListener, ViewPagerControl.ViewPagerChange, KeyEventFragment {

	/**
	 * Returned unchanged by getActionBarTitle.
	 */
	private String title = "商品详情";
	@ViewInject(id = R.id.tv_pdetailsname)
	TextView mNameView;
	@ViewInject(id = R.id.tv_pdetailsprice)
	TextView mPriceView;
	@ViewInject(id = R.id.tv_pdetailssurplus)
	TextView mSurplusView;
	@ViewInject(id = R.id.tv_pds_productdesciptionstr)
	TextView mProductdesciptionstrView;
	@ViewInject(id = R.id.tv_pds_site)
	TextView mSiteView;
	@ViewInject(id = R.id.tv_pds_cookingguide)
	TextView mCookingguideView;
	@ViewInject(id = R.id.tv_pds_shelf_life)
	TextView mShelflifeView;
	@ViewInject(id = R.id.tv_pds_storagetemperature)
	TextView mStoragetemperatureView;
	@ViewInject(id = R.id.tv_pds_storageconditions)
	TextView mStorageconditionsView;
	@ViewInject(id = R.id.tv_pds_specification)
	TextView mSpecificationView;
	@ViewInject(id = R.id.tv_pds_characteristic)
	TextView mCharacteristicView;
	@ViewInject(id = R.id.tv_pds_nutritionalvalue)
	TextView mNutritionalvalueView;
	@ViewInject(id = R.id.tv_pds_packages)
	TextView mPackageView;
	@ViewInject(id = R.id.carouselviewPager)
	CustomViewPager mViewpager;
	@ViewInject(id = R.id.layout_viewpager_index)
	LinearLayout mLayoutViewpagerIndex;
	/**
	 * Carousel images from the details response; PagerChange ignores page changes while this is
	 * still null.
	 */
	public List<Adverts> imagesid;
	@ViewInject(id = R.id.tv_itemevalusize)
	TextView mItemevalusizeView;
	@ViewInject(id = R.id.list_productdetails)
	ListView mListdetails;
	@ViewInject(id = R.id.web_htmlcontext)
	WebView mHtmlcontextView;
	/**
	 * The Click value names the public method clickreviewsView below, so renaming that method
	 * breaks this binding.
	 */
	@ViewInject(id = R.id.layout_pd_productreviews, Click = "clickreviewsView")
	LinearLayout reviewsView;
	@ViewInject(id = R.id.recycler_likeproduct)
	RecyclerView likeproduct;
	/**
	 * Both buy and add-to-cart bindings name public methods of this class by string; keep the
	 * names in step.
	 */
	@ViewInject(id = R.id.btn_buynow, Click = "btnbutnow")
	Button mbtnBuyNow;
	@ViewInject(id = R.id.btn_addshopping, Click = "addshopcartadd")
	Button mbtnAddcartView;
	private ViewPagerControl control;
	@ViewInject(id = R.id.tv_pdetailsmakert)
	TextView tv_pdetailsmakert;
	@ViewInject(id = R.id.layout_viewpageadverts)
	RelativeLayout mviewpageadverts;
	@ViewInject(id = R.id.aleady_out)
	TextView aleady_out;
	/**
	 * Built in setlikes rather than injected, so setlikes must run before setviews writes to them.
	 */
	private ImageView likesimage;
	private TextView likesnum;
	/**
	 * Recreated on every showSharePopup call, so it is non-null whenever itemsOnClick runs.
	 */
	SharePopup sharePopup;
	private IWXAPI wxApi;
	@ViewInject(id = R.id.layout_addtocartbutton)
	LinearLayout mAddButtoms;
	@ViewInject(id = R.id.iv_addshopcart, Click = "addshopcartadd")
	ImageView mAddShopCartView;
	@ViewInject(id = R.id.id_likeproductlayout)
	LinearLayout mlikeproductlayout;
	/**
	 * Set only by setTip after the details request fails; HandlerKeyDown dismisses it if present.
	 */
	ClearPopup c;

	private String appInfo;
	/**
	 * Copied from the details response; when true the page label counts half the images.
	 */
	private boolean isdouble = false;
	/**
	 * Created in setviewpager; null until then, which PagerChange checks.
	 */
	private TextView tv_index;
	/**
	 * Assigned only after setviews succeeds, so btnbutnow sees null until details have loaded.
	 */
	private ProductDetailsValue pdvalue;

	/**
	 * Dismisses the share popup first, then maps the icons to wechatShare flags: 0 for a chat
	 * session, 1 for the timeline.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			sharePopup.dismiss();
			switch (v.getId()) {
			case R.id.iv_sharewechat:
				wechatShare(0);
				break;
			case R.id.iv_sharecircle:
				wechatShare(1);
				break;
			default:
				break;
			}
		}

	};
	/**
	 * Defaults used until setViewData overrides them from the arguments, the address manager and
	 * the logged-in user.
	 */
	private int productId = 13;
	private int storeId = 4;
	private int neighId = 9;
	private int uId = 6;

	/**
	 * Builds a single ShopCardGood with quantity 1 from pdvalue: first image, name, price via
	 * Double.valueOf and weight via Integer.valueOf. If details have not arrived, there are no
	 * images or a number fails to parse, the exception is only printed and nothing is shown to the
	 * user.
	 */
	public void btnbutnow() {
		try {
			if (!UserManager.isLogin()) {
				MainActivity.Instance.showTopMsg("请先登录");
			} else {
				List<ShopCardGood> listCardGoods = new ArrayList<ShopCardGood>();
				ShopCardGood cardGood = new ShopCardGood();
				cardGood.setProductId(productId);
				cardGood.setIsCompany(0);
				cardGood.setNum(1);
				cardGood.setSelect();
				String info = pdvalue.images.get(0).ShowImage;
				cardGood.setImage(info);
				cardGood.Name=pdvalue.name;
				cardGood.setStoreMoney(Double.valueOf(pdvalue.shoppirce));
				cardGood.setWeigth(Integer.valueOf(pdvalue.weigth));
				listCardGoods.add(cardGood);
				PayFragment.PayFamily(listCardGoods);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Requires login and a non-empty uid, then posts one SelectProduct (count 1, selected,
	 * IsCompany 0) for the current productId; uid is parsed with Integer.valueOf.
	 */
	private void addshopcart() {
		if (!UserManager.isLogin()) {
			MainActivity.Instance.showTopMsg("请先登录");
		} else {
			if(!"".equals(UserManager.getUserInfo().uid)){
			String uid = UserManager.getUserInfo().uid;
			List<SelectProduct> listShopCardGood = new ArrayList<SelectProduct>();
			SelectProduct shop = new SelectProduct();
			shop.ProductId = productId;
			shop.SelectCount = 1;
			shop.IsSelect = 1;
			shop.IsCompany = 0;
			listShopCardGood.add(shop);
			new AddShopCartTask(getActivity(), Integer.valueOf(uid), 0,
					listShopCardGood) {

				@Override
				public void success(String result) {
					// Only the exact string "success" counts as added; any other result shows the
					// failure message.
					if ("success".equals(result)) {
						MainActivity.Instance.showTopMsg("添加购物车成功~");
					} else {
						MainActivity.Instance.showTopMsg("添加购物车失败!");
					}
				}

				@Override
				public void fail() {
					MainActivity.Instance.showTopMsg("失敗");
				}
			}.exeRequest();
		}else{
			MainActivity.Instance.showTopMsg("请先登入才能购买");
		}
		}
	}

	public void addshopcartadd() {
		addshopcart();
	}

	/**
	 * Right slot gets a share icon that opens the share popup; left slot gets a return icon that
	 * clears flyme and closes the fragment, matching the back-key path in HandlerKeyDown. Both
	 * slots use 10 and 35 dip converted to pixels.
	 */
	@Override
	protected BaseActionBar getCustomActionBar() {
		DefaultActionBar bar = new DefaultActionBar(getActivity());
		ImageView btn = new ImageView(getActivity());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		btn.setBackgroundResource(R.drawable.icon_share);
		btn.setScaleType(ImageView.ScaleType.FIT_XY);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSharePopup();

			}
		});
		btn.setLayoutParams(lp);
		bar.setTitleColor(getActivity().getResources().getColor(
				R.color.rose_red));
		ImageView leftview = new ImageView(getActivity());
		leftview.setBackgroundResource(R.drawable.icon_return_red);
		leftview.setScaleType(ImageView.ScaleType.FIT_XY);
		leftview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.Instance.setflyme(false);
				MainActivity.Instance.CloseFragment();
			}
		});
		bar.addActionRightView(btn, ViewUtils.DIP2PX(getActivity(), 10),
				ViewUtils.DIP2PX(getActivity(), 35));
		bar.addActionLeftView(leftview, ViewUtils.DIP2PX(getActivity(), 10),
				ViewUtils.DIP2PX(getActivity(), 35));
		bar.setActionBarListener(this);
		return bar;
	}

	/**
	 * Shows the bottom button bar and hides the floating cart icon, and gives the recommendation
	 * list a raw 160-pixel bottom margin, not converted from dip.
	 */
	private void setaddButtomView() {
		mAddButtoms.setVisibility(View.VISIBLE);
		mAddShopCartView.setVisibility(View.GONE);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) likeproduct.getLayoutParams();
		params.setMargins(0, 0, 0, 160);
		likeproduct.setLayoutParams(params);
	}

	/**
	 * Makes the carousel container square: its height is set to the screen width in pixels, so a
	 * 1080-pixel-wide screen gives a 1080-pixel-tall carousel.
	 */
	private void setviewpage() {
		ViewGroup.LayoutParams lp = mviewpageadverts.getLayoutParams();
		DisplayMetrics metric = new DisplayMetrics();
		MainActivity.Instance.getWindowManager().getDefaultDisplay()
				.getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		lp.height = width;
		mviewpageadverts.setLayoutParams(lp);
	}

	/**
	 * Steps run in order: the user id, the argument check, the visibility flags, the product id
	 * (parsed from a string argument), the app-info request, the store and region choice, then
	 * setlikes before exetask, because the detail callback writes into the like views.
	 */
	@Override
	protected void setViewData() {
		if (!UserManager.isLogin()) {
			MainActivity.Instance.showTopMsg("请先登录");
		} else {
			uId = Integer.valueOf(UserManager.getUserInfo().uid);
			MainActivity.Instance.setflyme(true);
			Bundle arguments = getArguments();
			if (arguments == null) {
				MainActivity.Instance.showTopMsg("错误,请重试");
			} else {
				ishide(arguments);
				productId = Integer.valueOf(getArguments().getString(
						"productId"));
				appurlupdate();
				// Runs after ishide, so the sold count stays hidden here even when isaddbuttomshow
				// made it visible.
				aleady_out.setVisibility(View.GONE);
				// Store and region change only when the home address has a nonzero StoreId. A
				// missing IsCompany reads as 0 and selects the home address; 1 and any other value
				// both use the company address.
				if (AddressManager.getAddressManager().getAddressValue().StoreId != 0) {
					if (arguments.getInt("IsCompany") == 0) {
						if (AddressManager.getAddressManager()
								.getAddressValue().StoreId != 0
								&& AddressManager.getAddressManager()
								.getAddressValue().regionId != -1) {
							// storeId is replaced only when StoreId is nonzero and regionId is not
							// -1, but neighId below is always taken from regionId, even when it is
							// -1.
							storeId = AddressManager.getAddressManager()
									.getAddressValue().StoreId;
						}
						neighId = Integer
								.valueOf(AddressManager.getAddressManager()
										.getAddressValue().regionId);
					} else if (arguments.getInt("IsCompany") == 1) {
						if (AddressManager.getAddressManager()
								.getCompanyAddressValue().StoreId != 0
								&& AddressManager.getAddressManager()
								.getCompanyAddressValue().regionId != -1) {
							storeId = AddressManager.getAddressManager()
									.getCompanyAddressValue().StoreId;
						}
						neighId = Integer
								.valueOf(AddressManager.getAddressManager()
										.getCompanyAddressValue().regionId);
					} else {
						if (AddressManager.getAddressManager()
								.getCompanyAddressValue().StoreId != 0
								&& AddressManager.getAddressManager()
								.getCompanyAddressValue().regionId != -1) {
							storeId = AddressManager.getAddressManager()
									.getCompanyAddressValue().StoreId;
						}
						neighId = Integer
								.valueOf(AddressManager.getAddressManager()
										.getCompanyAddressValue().regionId);
					}
				}

				initweixin();
				setlikes();
				exetask(productId, storeId, neighId, uId);

			}
		}
	}

	/**
	 * Bundle.getInt returns 0 for missing keys, so each flag is off unless the caller passed
	 * exactly 1.
	 */
	private void ishide(Bundle arguments) {
		if (arguments.getInt("hidelike") == 1) {
			likeproduct.setVisibility(View.GONE);
			mlikeproductlayout.setVisibility(View.GONE);
		}
		if (arguments.getInt("isaddbuttomshow") == 1) {
			aleady_out.setVisibility(View.VISIBLE);
			tv_pdetailsmakert.setVisibility(View.VISIBLE);
			setaddButtomView();
		}
		if (arguments.getInt("hidecart") == 1) {
			mAddShopCartView.setVisibility(View.GONE);
		}
	}

	@Override
	protected int getBgColor() {
		return getResources().getColor(R.color.newbgray);
	}

	/**
	 * Starts three requests with no ordering between their responses. The layout manager is set
	 * before the recommendation request so the adapter it installs scrolls horizontally.
	 */
	private void exetask(int productId, int storeId, int neighId, int uId) {

		new GetProductDetailsTask(productId, storeId, neighId, uId) {
			@Override
			public void success(ProductDetailsValue result) {
				try {
					// imagesid and isdouble must be set before setviewpager reads them; pdvalue
					// comes last, so an exception in setviewpager or setviews leaves it null.
					imagesid = result.images;
					isdouble = result.isdouble;
					setviewpager();
					setviews(result);
					pdvalue = result;
				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}

			@Override
			public void fail() {
				// A failed details request shows the blocking tip popup, whose confirm button
				// closes the page.
				setTip();
			}
		}.exeRequest();

		new GetProductReviewsTask(productId, 0) {
			@Override
			public void success(List<ProductReviews> result) {

				// Keeps at most two reviews: a list of 5 shows its first 2, while a list of 2 or
				// fewer is used as is.
				List<ProductReviews> toptow = new ArrayList<ProductReviews>();
				if (result.size() > 2) {
					toptow.add(result.get(0));
					toptow.add(result.get(1));
				} else {
					toptow = result;
				}

				InitAdapter(toptow);
				if (!result.isEmpty()) {
					// The total shown is the reviewscount of the first review, not the size of the
					// returned list.
					mItemevalusizeView.setText(new StringBuilder(String
							.valueOf(result.get(0).reviewscount)).toString());
				}
				// Relies on the list having an adapter attached; if getAdapter returns null the
				// height is left unchanged.
				setListViewHeightBasedOnChildren(mListdetails);
			}

			@Override
			public void fail() {
				// With no reviews loaded, the reviews header stops opening the full review page.
				reviewsView.setClickable(false);
			}
		}.exeRequest();
		RecyclerViewLinearLayoutManager linearLayoutManager = new RecyclerViewLinearLayoutManager(
				getActivity());
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		likeproduct.setLayoutManager(linearLayoutManager);
		likeproduct.setItemAnimator(new DefaultItemAnimator());

		new GetLikeProductTask(storeId, neighId) {
			@Override
			public void success(List<Hotdishes> result) {

				setLikeViews(result);
			}

			@Override
			public void fail() {
			}
		}.exeRequest();

	}

	/**
	 * Each click opens a new detail fragment with only productId set, so the new page reads
	 * IsCompany and the flags as 0 and uses the home address.
	 */
	private void setLikeViews(final List<Hotdishes> result) {

		final LikeProuductAdapter adapter = new LikeProuductAdapter(
				getActivity(), result);
		likeproduct.setAdapter(adapter);
		adapter.setItemClicklisternter(new HotdishesAdapter.OnItemClickListenter() {

			@Override
			public void onItemLongClick(View view, int pos) {

			}

			@Override
			public void onItemClisk(View view, int pos) {
				ProductdetailsFragment fragment = new ProductdetailsFragment();
				Bundle bundle = new Bundle();
				bundle.putString("productId", result.get(pos).id);
				fragment.setArguments(bundle);
				((MainActivity) getActivity()).OpenFragmentLeft(fragment);

			}
		});
	}

	/**
	 * Measures every row with a zero spec, which is MeasureSpec.UNSPECIFIED, and sums the heights
	 * plus the dividers between rows. For example, rows of 200 and 150 with a 2-pixel divider give
	 * 352. The adapter is cast to the library ListAdapter type.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = (ListAdapter) listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	/**
	 * Builds the adapter by reflection from getListAdapter, using its (Context, ListView, List)
	 * constructor; on failure the error is only printed and mAdapter keeps its previous value.
	 */
	@Override
	protected void InitAdapter(List data) {
		try {
			Constructor con = getListAdapter().getConstructor(Context.class,
					ListView.class, List.class);
			mAdapter = (ListAdapter) con.newInstance(getActivity(), mListdetails, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Needs the views from setlikes. An already-praised product shows the red icon and disables
	 * both like views so mylikeclick cannot run. The market price is struck through, the HTML
	 * content is loaded with JavaScript enabled, and the carousel is squared last.
	 */
	private void setviews(ProductDetailsValue result) {

		likesnum.setText(new StringBuilder(String.valueOf(result.praisescount))
				.toString());
		if (result.ispraises != 0) {
			likesimage.setImageResource(R.drawable.good_red);
			likesimage.setEnabled(false);
			buttonlayout.setEnabled(false);
		}

		aleady_out.setText("已售" + result.salecount + "份");
		tv_pdetailsmakert.setText("￥" + result.marketprice);
		tv_pdetailsmakert.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG);

		mNameView.setText(result.name);

		mSurplusView.setText(new StringBuilder(String.valueOf(result.number))
				.toString());
		mPriceView.setText(result.getShoppirce());
		mSpecificationView.setText(result.getWeigth());

		mHtmlcontextView.getSettings().setJavaScriptEnabled(true);
		mHtmlcontextView.loadData(result.content, "text/html; charset=UTF-8",
				"utf-8");
		setviewpage();
	}

	/**
	 * Created in setlikes; it is a click target alongside likesimage.
	 */
	private LinearLayout buttonlayout;

	/**
	 * Builds a right-aligned row holding the like icon and count and appends it to the carousel
	 * container; the count reads "0" until details arrive.
	 */
	private void setlikes() {
		LinearLayout layout = new LinearLayout(getActivity());
		LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		labelParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
		layout.setPadding(0, 20, 0, 0);
		layout.setGravity(Gravity.RIGHT);
		layout.setLayoutParams(labelParams);

		buttonlayout = new LinearLayout(getActivity());
		buttonlayout.setBackgroundResource(R.drawable.like_box_red);

		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		textParams.setMargins(10, 0, 0, 0);
		likesnum = new TextView(getActivity());
		likesimage = new ImageView(getActivity());

		likesnum.setTextColor(getActivity().getResources().getColor(
				R.color.white));
		likesnum.setLayoutParams(textParams);
		likesnum.setText("0");
		likesimage.setImageResource(R.drawable.good);
		buttonlayout.setGravity(Gravity.CENTER_VERTICAL);
		buttonlayout.addView(likesimage);
		buttonlayout.addView(likesnum);
		layout.addView(buttonlayout);
		mviewpageadverts.addView(layout);
		setlikeimageclick();

	}

	/**
	 * The icon and its surrounding box share one listener, so a tap on either sends one praise.
	 */
	private void setlikeimageclick() {
		View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mylikeclick();
			}
		};
		likesimage.setOnClickListener(clickListener);
		buttonlayout.setOnClickListener(clickListener);
	}

	/**
	 * Updates the view before the request: the shown count is parsed and incremented ("12" becomes
	 * "13") and both views are disabled. A failed PraisesTask does nothing, so the incremented
	 * count stays.
	 */
	private void mylikeclick() {
		likesimage.setImageResource(R.drawable.good_red);

		likesnum.setText(""
				+ (Integer.valueOf((String) likesnum.getText()).intValue() + 1));
		likesimage.setEnabled(false);
		buttonlayout.setEnabled(false);

		new PraisesTask(productId, uId) {

			@Override
			public void success(String result) {
				MainActivity.Instance.showTopMsg("点赞成功");

			}

			@Override
			public void fail() {

			}
		}.exeRequest();

	}

	/**
	 * Creates the API object and registers the same app id. setViewData calls this, and
	 * wechatShare calls it again when setViewData stopped before reaching it.
	 */
	private void initweixin() {
		wxApi = WXAPIFactory.createWXAPI(getActivity(),
				"YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
	}

	/**
	 * Does nothing when WeChat is not installed. Flag 0 sends to a chat session with the short
	 * title; any other flag posts to the timeline, using the description text as the title. The
	 * transaction id is the current time in milliseconds.
	 */
	private void wechatShare(int flag) {
		if (wxApi == null) {
			initweixin();
		}
		if (wxApi.isWXAppInstalled()) {
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = "http://download.example/Wechat/Home/DownLoad";

			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = flag == 0 ? "有菜"
					: "有菜的核心理念是新鲜、安全、健康，全力解决您买菜、洗菜、切菜、配菜的烦恼，从此省时省力又省钱！";
			msg.description = "有菜的核心理念是新鲜、安全、健康，全力解决您买菜、洗菜、切菜、配菜的烦恼，从此省时省力又省钱！";

			Bitmap thumb = BitmapFactory.decodeResource(getResources(),
					R.drawable.icon_logo);
			msg.setThumbImage(thumb);

			// 构造一个Req
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
					: SendMessageToWX.Req.WXSceneTimeline;
			wxApi.sendReq(req);
		}
	}

	/**
	 * The control gets a 5000 ms interval but auto-switching is turned off. The label starts at
	 * "1" over a total that is halved when isdouble is set, so 6 images show "/3". Exceptions
	 * reach the details callback, which prints them.
	 */
	public void setviewpager() throws Exception {
		control = new ViewPagerControl<Adverts>(mViewpager, this, 5000,
				new Handler(), ProductViewPagerItem.class, imagesid,
				ScheduledTaskManager.getScheduledService());
		control.NonAutoSwitchPager();

		RelativeLayout.LayoutParams labelParams = (RelativeLayout.LayoutParams) mLayoutViewpagerIndex
				.getLayoutParams();
		labelParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;

		LinearLayout layotLayout = new LinearLayout(getActivity());
		layotLayout.setBackgroundResource(R.drawable.pages);
		mLayoutViewpagerIndex.setGravity(Gravity.RIGHT);
		mLayoutViewpagerIndex.setPadding(0, 0, 10, 0);
		mLayoutViewpagerIndex.setLayoutParams(labelParams);
		TextView textView = new TextView(getActivity());
		TextView textindex = new TextView(getActivity());
		textindex.setText("1");
		textView.setText("/"
				+ (isdouble ? imagesid.size() / 2 : imagesid.size()));
		textView.setTextColor(getActivity().getResources().getColor(
				R.color.white));
		textindex.setTextColor(getActivity().getResources().getColor(
				R.color.white));
		textindex.setTextSize(22);
		tv_index = textindex;
		layotLayout.addView(textindex);
		layotLayout.addView(textView);
		layotLayout.setGravity(Gravity.CENTER);
		mLayoutViewpagerIndex.addView(layotLayout);

	}

	@Override
	protected int getActivityActionBarColor() {
		return getResources().getColor(R.color.white);
	}

	/**
	 * Passes productId as an int, while this fragment reads its own productId as a string.
	 */
	public void clickreviewsView() {
		ProductReviewsFragment fragment = new ProductReviewsFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("productId", productId);
		fragment.setArguments(bundle);
		MainActivity.Instance.OpenFragmentLeft(fragment);
	}

	@Override
	protected View CreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the root view's layout attributes from the XML are not
		// applied here.
		return inflater.inflate(R.layout.fragment_productdetails, null, false);
	}

	@Override
	public String getActionBarTitle() {
		return title;
	}

	@Override
	public void clickSearch() {

	}

	private void showSharePopup() {
		sharePopup = new SharePopup(getActivity(), itemsOnClick);
		// 设置layout在PopupWindow中显示的位置
		sharePopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		sharePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		sharePopup.setBackgroundDrawable(null);
		sharePopup.showAtLocation(
				(View) getActivity().findViewById(R.id.layout_pds_main),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}

	@Override
	public void clickBack() {
		MainActivity.Instance.CloseFragment();

	}

	@Override
	public boolean hideSearch() {
		return true;
	}

	@Override
	public boolean hideBack() {
		return true;
	}

	/**
	 * Posts the label update through getHandler so the text view changes on that handler's thread.
	 * The position passed on is one-based.
	 */
	@Override
	public void PagerChange(final int index) {
		getHandler().post(

		new Runnable() {

			@Override
			public void run() {
				if (imagesid == null || tv_index == null) {
					return;
				}
				tv_index.setText(setindexvalue(index + 1));

			}
		});
	}

	/**
	 * Turns the one-based position into label text. Without isdouble it is shown as is; with
	 * isdouble, positions above 2 are halved with integer division, so 5 shows "2".
	 */
	private String setindexvalue(int index) {

		String s;
		if (isdouble) {

			int i = index > 2 ? index / 2 : index;
			s = new StringBuilder(String.valueOf(i)).toString();
		} else {
			s = new StringBuilder(String.valueOf(index)).toString();
		}
		return s;
	}

	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {

	}

	@Override
	protected int[] getRefreshColors() {
		int[] colors = new int[] { getActivity().getResources().getColor(
				R.color.rose_red) };
		return colors;
	}

	@Override
	public Class getListAdapter() {
		return ProductReviewsAdapter.class;
	}

	/**
	 * Returns true for every key, so this fragment consumes all key presses; only back dismisses
	 * the tip, clears flyme and closes the fragment.
	 */
	@Override
	public boolean HandlerKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (c != null) {
				c.dismiss();
			}
			MainActivity.Instance.setflyme(false);
			MainActivity.Instance.CloseFragment();
		}
		return true;

	}

	/**
	 * Stores the FilePath from the app-info response; a failed request leaves appInfo null.
	 */
	private void appurlupdate() {

		new UpdateAppTask() {

			@Override
			public void success(AppInfo result) {
				appInfo = result.FilePath;
			}

			@Override
			public void fail() {

			}
		}.exeRequest();
	}

	/**
	 * Set to 1 when the tip is confirmed, just before the page finishes.
	 */
	int index;

	/**
	 * The tip cannot take focus or close on an outside touch, and its root does not respond to
	 * clicks; confirming finishes the page, cancelling does nothing. It is anchored to the name
	 * view.
	 */
	public void setTip() {
		c = new ClearPopup(getActivity(), new PopupListener() {
			@Override
			public void SubmitListener() {
				index = 1;
				finish();

			}

			@Override
			public void CancelListener() {

			}
		});
		c.setShopsRestStyle();
		c.setFocusable(false);
		c.setOutsideTouchable(false);
		c.mRoot.setClickable(false);
		c.ShowPopup(mNameView);
	}
}
