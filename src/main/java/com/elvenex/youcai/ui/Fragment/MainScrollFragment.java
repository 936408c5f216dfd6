/*
 * Drives the home screen. setViewData sizes the advert areas, sets up the three-column grid, and
 * loads the top carousel and the bottom advert. It then auto-logs in when that is enabled and
 * resolves the user's address through getDefaultAddress. That call writes StoreId, regionId and
 * AreaId and only then starts the hot-dish, daily-special and recommendation requests, which read
 * those fields. Navigation from buttons, tiles and grid items is gated by a fast-double-click
 * check, then login, then a saved address. An AddressValue event on EventBus, or the fragment
 * becoming visible again, re-runs the loads.
 */
package com.elvenex.youcai.ui.Fragment;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Entity.AddressValue;
import com.elvenex.youcai.Entity.Adverts;
import com.elvenex.youcai.Entity.Hotdishes;
import com.elvenex.youcai.Entity.LocationArea;
import com.elvenex.youcai.Entity.Manager.AddressManager;
import com.elvenex.youcai.Entity.Manager.AdvertManager;
import com.elvenex.youcai.Entity.Manager.UserAndAddress;
import com.elvenex.youcai.Entity.UserInfo;
import com.elvenex.youcai.Entity.UserManager;
import com.elvenex.youcai.Net.task.AdvertsTask;
import com.elvenex.youcai.Net.task.GetCouponCountTask;
import com.elvenex.youcai.Net.task.GetHomeBottomAdvertsTask;
import com.elvenex.youcai.Net.task.GetProductGoodsRecommendTask;
import com.elvenex.youcai.Net.task.GetProductHotTask;
import com.elvenex.youcai.Net.task.GetProductSaleTask;
import com.elvenex.youcai.Net.task.GetUserAddrsssInfoTask;
import com.elvenex.youcai.Net.task.ITask;
import com.elvenex.youcai.Net.task.LoginTask;
import com.elvenex.youcai.R;
import com.elvenex.youcai.common.ACache;
import com.elvenex.youcai.common.AppPreference;
import com.elvenex.youcai.common.ScheduledTaskManager;
import com.elvenex.youcai.common.Util;
import com.elvenex.youcai.ui.Adapter.HotdishesAdapter;
import com.elvenex.youcai.ui.activity.CaptureActivity;
import com.elvenex.youcai.ui.activity.MainActivity;
import com.elvenex.youcai.ui.myApplication;
import com.elvenex.youcai.ui.view.DefaultCenterActionBar;
import com.elvenex.youcai.ui.view.LocationPolouWindow;
import com.elvenex.youcai.ui.view.Popup.ClearPopup;
import com.elvenex.youcai.ui.view.Popup.PopupListener;
import com.elvenex.youcai.ui.view.RecyclerViewGridLayoutManager;
import com.elvenex.youcai.ui.view.mainViewPagerItem;
import com.zennolio.mylibrary.Annotation.ViewInject;
import com.zennolio.mylibrary.Fragment.BaseCustomBarFragment;
import com.zennolio.mylibrary.Fragment.Interface.ExitApp;
import com.zennolio.mylibrary.Mananger.ImageManager;
import com.zennolio.mylibrary.View.ActionBar.BaseActionBar;
import com.zennolio.mylibrary.View.Control.CustomViewPager;
import com.zennolio.mylibrary.View.Control.ViewPagerControl;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Home fragment that also acts as the listener for its own DefaultCenterActionBar and as the
 * page-change callback of the carousel's ViewPagerControl.
 */
public class MainScrollFragment extends BaseCustomBarFragment implements
        DefaultCenterActionBar.ActionBarListener1, ViewPagerControl.ViewPagerChange, ExitApp {
    /**
     * Each Click value matches the name of a public no-argument method of this class
     * (btn_akeysetdish and so on), which handles taps on that injected button.
     */
    @ViewInject(Click = "btn_akeysetdish", id = R.id.ibtn_akeysetdishbtn)
    ImageButton mBtn_akeysetdish; // 一键点餐
    @ViewInject(Click = "btn_familypackage", id = R.id.ibtn_familypackagebtn)
    ImageButton mBtn_familypackage; // 常吃礼包
    @ViewInject(Click = "btn_goodgoodssale", id = R.id.ibtn_goodgoodssalebtn)
    ImageButton mBtn_goodgoodssale; // 当季热卖
    @ViewInject(Click = "btn_corporatecustomers", id = R.id.ibtn_corporatecustomersbtn)
    ImageButton mBtn_corporatecustomers; // 企业客户
    @ViewInject(Click = "btn_thisweeknewdishes", id = R.id.ibtn_thisweeknewdishesbtn)
    ImageButton thisweeknewdishes; // 每周精选
    @ViewInject(Click = "btn_shake", id = R.id.ibtn_shakebtn)
    ImageButton mBtn_shakeb;// 摇一摇
    @ViewInject(Click = "btn_promotions", id = R.id.ibtn_promotionsbtn)
    ImageButton mBtn_promotions;// 优惠活动
    @ViewInject(Click = "btn_privatecustom", id = R.id.ibtn_privatecustombtn)
    ImageButton mBtn_privatecustom; // 私人订制


    /**
     * Container of the top carousel. setAdvertisementView sets its height to half the screen
     * width, and setImageData hides it when no adverts come back.
     */
    @ViewInject(id = R.id.main_adverts)
    View mMain_Advertsvp; // 广告栏
    @ViewInject(id = R.id.carouselviewPager)
    CustomViewPager mViewpager;
    /**
     * Holds one indicator dot per carousel advert. Dots are appended on every setImageData call,
     * so removeAllPatint must run before a reload.
     */
    @ViewInject(id = R.id.layout_viewpager_index)
    LinearLayout mLayoutViewpagerIndex;
    @ViewInject(id = R.id.iv_mainbottom)
    ImageView mBottomimage;

    @ViewInject(id = R.id.layout_pecialsoftheday)
    RelativeLayout mPecialsofthedayview;// 当日特价
    @ViewInject(id = R.id.iv_specialsoftheday)
    ImageView mivSpecialsofthedayview;// 图片区域
    @ViewInject(id = R.id.tv_specialsofthedaynumber)
    TextView mSpecialsofthedaynumberview;// 当日特价
    @ViewInject(id = R.id.tv_specialsoftheday)
    TextView mSpecialsofthedayview;// 当日特价
    @ViewInject(id = R.id.stateweight_today)
    TextView stateweight_today;// 多少斤多少两
    @ViewInject(id = R.id.layout_goodstockrecommendation)
    RelativeLayout mGoodstockrecommendationview;// 精品推荐
    @ViewInject(id = R.id.iv_goodstockrecommendation)
    ImageView mivGoodstockrecommendationview;// 图片区域
    @ViewInject(id = R.id.tv_goodstockrecommendationnumber)
    TextView mgoodstockrecommendationnumber;// 精品推荐
    @ViewInject(id = R.id.good_state_weight)
    TextView good_state_weight;// 多少斤多少两
    @ViewInject(id = R.id.tv_goodstockrecommendation)
    TextView mtvGoodstockrecommendationview;// 精品推荐
    /**
     * Tapping this layout calls hotdisheclick, which switches the grid between the first nine hot
     * dishes and the full list.
     */
    @ViewInject(Click = "hotdisheclick", id = R.id.layout_hotdishes)
    LinearLayout mHotdisheslayout;// 点击切换
    @ViewInject(id = R.id.iv_hotdishearr)
    ImageView mHotdisheimage;// 点击切换

    @ViewInject(id = R.id.recycler_mainmain)
    RecyclerView mRecyclerView;

    /**
     * Sent to AddAddressFragment as 1 or 0 under the IsCompany key in clickMaintitle.
     */
    boolean isCompany;

    List<String> list;
    private ClearPopup popup;
    HotdishesAdapter madapter;

    @ViewInject(id = R.id.scroll_aph)
    ScrollView scroll_aph;

    /**
     * Dot views in carousel order, so PagerChange can use the page index directly as a list index.
     */
    List<View> mPoint;
    public ViewPagerControl control;
    /**
     * Static, so it keeps the last advert list given to setImageData across instances of this
     * fragment.
     */
    public static List<Adverts> imagesid;// 轮播图
    int uid;
    UserInfo userInfo;

    /**
     * StoreId, AreaId and regionId are written by getDefaultAddress before any product request
     * reads them. regionId is a String that the callers parse with Integer.valueOf or parseInt, so
     * it must stay numeric; it starts at "0".
     */
    public int StoreId; // 商店id
    public int AreaId;// 区域id
    public int CityId; // 市id
    public int isdefalut; // 是否是默认的地址
    public int ProvinceId; // 省id
    public String regionId = "0";
    /**
     * htdisheslist is the list object the grid adapter holds. htdisheslistall is the full result
     * of the last hot-dish request; both stay null until that request first succeeds.
     */
    List<Hotdishes> htdisheslist;
    List<Hotdishes> htdisheslistall;// 为所有热销菜品列表

    public static String cid;
    /**
     * True while the grid shows the full hot list. hotdisheclick flips it on every tap.
     */
    private boolean ishtdishesall = false;// 判断是不是所有菜品
    private Adverts bottomviewurl;
    DefaultCenterActionBar bar;
    /**
     * Static default city passed to LoginTask by setViewData.
     */
    public static String city = "杭州市";
    Typeface xingkaiFace;

    /**
     * Mutates the same htdisheslist the adapter already holds, so notifyDataSetChanged is enough
     * and no new adapter is needed. Example: with 15 results, a collapsed grid of 9 expands to 15,
     * and the next tap cuts it back to 9.
     */
    public void hotdisheclick() {
        // Returns until setHotdishes has succeeded at least once.
        if (null == htdisheslist || null == htdisheslistall) {
            return;
        }
        if (!ishtdishesall) {// 展开全部热卖菜品
            // The list is cleared in place rather than replaced, because replacing it would leave
            // the adapter pointing at the old list.
            htdisheslist.removeAll(htdisheslist);
            htdisheslist.addAll(htdisheslistall);
            madapter.notifyDataSetChanged();
            // setFillAfter keeps the arrow in its final animated pose while the list is expanded.
            // clearAnimation in the collapse branch returns it to rest.
            Animation operatingAnim = AnimationUtils.loadAnimation(
                    getActivity(), R.anim.tip);
            LinearInterpolator lin = new LinearInterpolator();
            operatingAnim.setInterpolator(lin);
            operatingAnim.setFillAfter(true);
            mHotdisheimage.startAnimation(operatingAnim);
        } else {
            htdisheslist.removeAll(htdisheslist);
            // Refills with at most nine items from the full list, the same limit setHotdishes uses
            // for the first display.
            tophtdishesnumber(htdisheslistall, htdisheslist, 9);
            madapter.notifyDataSetChanged();
            mHotdisheimage.clearAnimation();
        }
        ishtdishesall = ishtdishesall ? false : true;
    }

    /**
     * 一键点餐
     */
    public void btn_akeysetdish() {
        // Util.isFastDoubleClick drops repeated taps. The same guard opens most handlers below.
        if (!Util.isFastDoubleClick()) {
        OnekeyDingCaiFragment.OpenOneKeyDingCai();
        }
    }

    /**
     * 常吃礼包
     */
    public void btn_familypackage() {
        // Checks in a fixed order: a missing login goes to the login screen first, and a logged-in
        // user without an address goes to the add-address flow. Only a user with both reaches
        // FamliyFragment.
        if (!Util.isFastDoubleClick()) {
            if (UserAndAddress.IsLogin()) {
                if (UserAndAddress.IsPessonAddress()) {
                    FamliyFragment famliyFragment = new FamliyFragment();
                    Bundle bundle = new Bundle();
                    // FamliyFragment reads the store under the lowercase key storeId.
                    // ThisWeekNewCai below receives it under StoreId.
                    bundle.putInt("storeId", StoreId);
                    famliyFragment.setArguments(bundle);
                    MainActivity.Instance.OpenFragmentLeft(famliyFragment);
                } else {
                    UserAndAddress.GoAddNewAddress(false, 0);
                }
            } else {
                UserAndAddress.GoLoginActivity();
            }
        }

    }

    /**
     * 当季热卖
     */
    public void btn_goodgoodssale() {
        // Shares the lazily built ClearPopup with btn_privatecustom instead of opening a page.
        FunNoDredge();
    }

    /**
     * 企业客户
     */
    public void btn_corporatecustomers() {
        if (!Util.isFastDoubleClick()) {
            OnekeyDingCaiFragment.OpenfirmDingGou();
        }
    }

    /**
     * 每周精选
     */
    public void btn_thisweeknewdishes() {
        if (!Util.isFastDoubleClick()) {
            if (UserAndAddress.IsLogin()) {
                if (UserAndAddress.IsPessonAddress()) {
                    Bundle bundle = new Bundle();
                    ThisWeekNewCai cai = new ThisWeekNewCai();
                    bundle.putInt("StoreId", StoreId);
                    // Integer.valueOf throws NumberFormatException if regionId is not numeric. It
                    // holds "0", "-10" or an address region id.
                    bundle.putInt("regionId", Integer.valueOf(regionId));
                    cai.setArguments(bundle);
                    MainActivity.Instance.OpenFragment(cai);
                } else {
                    UserAndAddress.GoAddNewAddress(false, 0);
                }

            } else {
                UserAndAddress.GoLoginActivity();
            }
        }

    }

    /**
     * 摇一摇
     */
    public void btn_shake() {
        if (!Util.isFastDoubleClick()) {
            if (UserAndAddress.IsLogin()) {
                // Shake requires only a login, not an address.
                MainActivity.Instance.OpenFragmentLeft(new ShakeFragment());
            } else {
                UserAndAddress.GoLoginActivity();
            }
        }
    }

    /**
     * 优惠活动
     */
    public void btn_promotions() {
        if (!Util.isFastDoubleClick()) {
            MainActivity.Instance.OpenFragmentLeft(new PreferenceFragment());
        }
    }

    /**
     * 私人订制
     */
    public void btn_privatecustom() {
        FunNoDredge();
    }

    /**
     * Builds the popup once and reuses it afterward. Submit dismisses it, cancel does nothing, and
     * it is anchored to the dot layout under the carousel.
     */
    void FunNoDredge() {
        if (popup == null) {
            popup = new ClearPopup(getActivity(), new PopupListener() {
                @Override
                public void SubmitListener() {
                    popup.dismiss();
                }

                @Override
                public void CancelListener() {
                }
            });
        }
        popup.setFunNoDredge();
        popup.ShowPopup(mLayoutViewpagerIndex);
    }

    public void btnlayout_pecialsoftheday() {
    }

    public void btnlayout_goodstockrecommendation() {
    }

    @Override
    public String getActionBarTitle() {
        // Placeholder title shown until getDefaultAddress replaces the bar text with city, area
        // and neighbourhood names.
        return "+添加地址";
    }

    @Override
    public void clickSearch() {
        String[] a = {"1", "2", "3", "4", "5", "6"};
        Arrays.toString(a);
        // Opens CaptureActivity only for a logged-in user with an address; otherwise it redirects
        // like the other entry buttons.
        if (!UserAndAddress.IsLogin()) {
            UserAndAddress.GoLoginActivity();
        } else {
            if (!UserAndAddress.IsPessonAddress()) {
                UserAndAddress.GoAddNewAddress(false, 0);
            } else {
                startActivity(new Intent(getActivity(), CaptureActivity.class));
            }
        }
    }

    @Override
    public void clickBack() {
        return;
    }

    @Override
    public boolean hideSearch() {
        return false;
    }

    @Override
    public boolean hideBack() {
        return false;
    }

    @Override
    protected int getActivityActionBarColor() {


        // The cast assumes this fragment is hosted by MainActivity, and the bar colour follows
        // that activity's status bar colour.
        return ((MainActivity) getActivity()).getStatusBarColor();
    }

    @SuppressLint("InflateParams")
    @Override
    protected BaseActionBar getCustomActionBar() {
        // Kept in the bar field because getDefaultAddress later rewrites its titles. This method
        // must therefore have run before an address result arrives.
        bar = new DefaultCenterActionBar(this.getActivity());
        bar.setActionBarListener(this);
        return bar;
    }

    /**
     * Both heights come from the screen width. Example: a 1080 px wide screen makes the bottom
     * image 360 px high and the carousel 540 px high.
     */
    private void setAdvertisementView() {
        WindowManager wm = getActivity().getWindowManager();//获取当前窗口管理器
        int width = wm.getDefaultDisplay().getWidth();//获取当前屏幕的宽
        width = width / 3;
        ViewGroup.LayoutParams p = mBottomimage.getLayoutParams();//获取广告屏幕
        p.height = width;
        mBottomimage.setLayoutParams(p);
        width = wm.getDefaultDisplay().getWidth() / 2;
        ViewGroup.LayoutParams layoutParams = mMain_Advertsvp.getLayoutParams();
        layoutParams.height = width;
        mMain_Advertsvp.setLayoutParams(layoutParams);
    }

    @Override
    protected void setViewData() {
        Log.v("AA", "mAINsCROOL");
        setAdvertisementView();
        // Stored in the static cid for other code to read.
        cid = Util.getClientID(getActivity());
        // Registered here and unregistered in onDestroyView, so AddressValue events reach
        // onEventMainThread only while the view exists.
        EventBus.getDefault().register(this);
        //-------------------------------------商品网格
        setRecycler();
        // -----------------------------
        ITask.InitTask(getActivity());
        // 轮播图片
        getDataList();
        // 底部信息图片
        setBottmImageView();
        //获取默认地址,以及自动登录
        autoLogin(city);
    }

    /**
     * Only the first returned advert is used. An empty result or a failed request hides the bottom
     * image entirely.
     */
    private void setBottmImageView() {
        new GetHomeBottomAdvertsTask() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public void success(List<Adverts> result) {
                if (result.isEmpty()) {
                    mBottomimage.setVisibility(View.GONE);
                    return;
                }
                // Kept in a field that the click listener reads, so a later reload changes where
                // the existing listener jumps.
                bottomviewurl = result.get(0);
                ImageManager.DisplayImageView("http://img.shop.example" + bottomviewurl.getShowImage(), mBottomimage);
                mBottomimage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The bottom advert reacts only for a logged-in user with an address;
                        // otherwise the tap is ignored rather than redirected.
                        if (!Util.isFastDoubleClick() && UserAndAddress.IsLogin() && UserAndAddress.IsPessonAddress()) {
                            // jumpType 0 opens advert content, 1 the activity page, 2 the
                            // experience page and 3 a product. Any other value does nothing.
                            switch (bottomviewurl.getJumpType()) {
                                case 0:
                                    GoZidingyi(bottomviewurl);
                                    break;
                                case 1:
                                    GoActivite();
                                    break;
                                case 2:
                                    GoTiyan();
                                    break;
                                case 3:
                                    GoProduct(bottomviewurl);
                                    break;
                            }
                        }
                    }
                });
            }

            @Override
            public void fail() {
                mBottomimage.setVisibility(View.GONE);
            }
        }.exeRequest();
    }

    /**
     * 广告地址
     *
     * @param data
     * @function
     */
    private void GoZidingyi(Adverts data) {
        // Opens AdvertInfoFragment only when the advert has non-empty content; otherwise the tap
        // has no effect.
        AdvertInfoFragment fragment = new AdvertInfoFragment();
        Bundle bundle = new Bundle();
        if (null != data) {
            if (null != data.getContent() && !"".equals(data.getContent())) {
                bundle.putString("content", data.getContent());
                fragment.setArguments(bundle);
                MainActivity.Instance.OpenFragmentLeft(fragment);
            }
        }
    }

    /**
     * 进入活动界面
     *
     * @function
     */
    private void GoActivite() {
        PreferenceFragment preferenceFragment = new PreferenceFragment();
        MainActivity.Instance.OpenFragmentLeft(preferenceFragment);
    }

    /**
     * 体验页面
     *
     * @function
     */
    private void GoTiyan() {
        MainActivity.Instance.OpenFragmentLeft(new MyOtwoOFragment());
    }

    /**
     * 商品详情页
     *
     * @param data
     * @function
     */
    private void GoProduct(Adverts data) {
        // productType 0 opens FamliyInfoFragment with an int id and the current store. Any other
        // type opens ProductdetailsFragment with the id as a String and the type passed as
        // isaddbuttomshow.
        if (data.productType == 0) {
            FamliyInfoFragment fragment = new FamliyInfoFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("productId", data.getJumpTypeID());
            // AddressManager.Intance must already hold an address value here.
            bundle.putInt("storeId", AddressManager.Intance.getAddressValue().StoreId);
            bundle.putString("Name", data.ProductName);
            fragment.setArguments(bundle);
            MainActivity.Instance.OpenFragmentLeft(fragment);
        } else {
            ProductdetailsFragment fragment = new ProductdetailsFragment();
            Bundle bundle = new Bundle();
            bundle.putString("productId",
                    data.getJumpTypeID() + "");
            bundle.putInt("isaddbuttomshow", data.productType);
            fragment.setArguments(bundle);
            MainActivity.Instance.OpenFragmentLeft(fragment);
        }

    }

    /**
     * The grid shows three columns of hot dishes with the default item animations.
     */
    private void setRecycler() {
        RecyclerViewGridLayoutManager manager = new RecyclerViewGridLayoutManager(
                getActivity(), 3);
        mRecyclerView.setLayoutManager(new RecyclerViewGridLayoutManager(
                getActivity(), 3));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * @param storeId
     * @param neighId
     * @function 当日特价
     */
    private void exeProductSaleTask(final int storeId, final int neighId) {
        // Every completion path of this request ends in setProductSaleView, which calls
        // HideLoading.
        MainActivity.Instance.ShowLoading("加载中...");
        new GetProductSaleTask(storeId, neighId) {

            @Override
            public void success(Hotdishes result) {
                setProductSaleView(result);
            }

            @Override
            public void fail() {
                setProductSaleView(null);
            }
        }.exeRequest();
    }

    /**
     * @param result
     * @function
     */
    private void setProductSaleView(Hotdishes result) {
        // A failed request still reaches this method with null, so the loading indicator is hidden
        // on failure too.
        MainActivity.Instance.HideLoading();
        if (null == result) {
            // On failure the tile shows a placeholder built from an empty Hotdishes with a gray
            // picture and stops responding to taps.
            setProductSaleView(new Hotdishes(), 1);
            mPecialsofthedayview.setClickable(false);
        } else {
            mSpecialsofthedayview.setText(result.description);
            ImageManager.DisplayImageView("http://img.shop.example" + result.imageurl, mivSpecialsofthedayview);
            // Float.valueOf normalises the price text, for example "12.50" shows as "12.5". A
            // non-numeric price string throws NumberFormatException here.
            mSpecialsofthedaynumberview.setText("" + Float.valueOf(result.itemhtdisShopPirceStr));
            // The weight is shown as a suffix only when non-empty, so "500g" displays as "/500g".
            if (!"".equals(result.stateWeight)) {
                stateweight_today.setText("/" + result.stateWeight);
            }
            mPecialsofthedayview.setClickable(true);
            // A new listener replaces the old one on every load and captures this result for the
            // detail page.
            mPecialsofthedayview.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!Util.isFastDoubleClick()) {
                        if (UserAndAddress.IsLogin()) {
                            if (UserAndAddress.IsPessonAddress()) {
                                toDetailsFragment(result);
                            } else {
                                UserAndAddress.GoAddNewAddress(false, 0);
                            }
                        } else {
                            UserAndAddress.GoLoginActivity();
                        }
                    }
                }
            });
        }
    }

    /**
     * @param result
     * @function
     */
    private void setProductSaleView(Hotdishes result, int style) {
        // Placeholder variant: it shows the price string as it is, without parsing, and uses the
        // gray drawable instead of loading an image.
        mSpecialsofthedayview.setText(result.description);
        mivSpecialsofthedayview.setImageResource(R.drawable.pic_user_gray);
        mSpecialsofthedaynumberview.setText(result.itemhtdisShopPirceStr + "");
        if (!"".equals(result.stateWeight)) {
            stateweight_today.setText("/" + result.stateWeight);
        }
    }

    /**
     * @param result
     * @function 精品推荐
     */
    private void setProductGoodsRecommendView(Hotdishes result) {
        // Mirrors setProductSaleView for the recommendation tile, including HideLoading on both
        // paths.
        MainActivity.Instance.HideLoading();
        if (null == result) {
            mGoodstockrecommendationview.setClickable(false);
            setProductGoodsRecommendView(new Hotdishes(), 1);
        } else {
            mtvGoodstockrecommendationview.setText(result.description);
            // The image path from the result is appended to a fixed image-host prefix before
            // loading.
            ImageManager.DisplayImageView("http://img.shop.example" + result.imageurl, mivGoodstockrecommendationview);
            mgoodstockrecommendationnumber.setText(
                    "" + Float.valueOf(result.itemhtdisShopPirceStr));
            if (!"".equals(result.stateWeight)) {
                good_state_weight.setText("/" + result.stateWeight);
            }
            mGoodstockrecommendationview.setClickable(true);
            mGoodstockrecommendationview.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!Util.isFastDoubleClick()) {
                        if (UserAndAddress.IsLogin()) {
                            if (UserAndAddress.IsPessonAddress()) {
                                // Forcing productType to 2 sends toDetailsFragment down its
                                // ProductdetailsFragment branch with isaddbuttomshow 2.
                                result.productType = 2;
                                toDetailsFragment(result);
                            } else {
                                UserAndAddress.GoAddNewAddress(false, 0);
                            }
                        } else {
                            UserAndAddress.GoLoginActivity();
                        }
                    }

                }
            });
        }
    }

    /**
     * @param result
     * @function
     */
    private void setProductGoodsRecommendView(Hotdishes result, int style) {
        mtvGoodstockrecommendationview.setText(result.description);
        mivGoodstockrecommendationview.setImageResource(R.drawable.pic_user_gray);
        mgoodstockrecommendationnumber.setText(
                result.itemhtdisShopPirceStr);
        if (!"".equals(result.stateWeight)) {
            good_state_weight.setText("/" + result.stateWeight);
        }
    }

    /**
     * @function 精品推荐
     */
    private void exeProductGoodsRecommendTask(int storeId, int neighborId) {
        // A null result on failure is passed on so the tile falls back to its placeholder.
        MainActivity.Instance.ShowLoading("加载中...");
        new GetProductGoodsRecommendTask(storeId, neighborId) {

            @Override
            public void success(Hotdishes result) {
                setProductGoodsRecommendView(result);
            }

            @Override
            public void fail() {
                setProductGoodsRecommendView(null);
            }
        }.exeRequest();
    }

    @Override
    public void clickMaintitle() {
        // Opens AddAddressFragment with IsCompany as 1 or 0, after the same login and address
        // checks as the entry buttons.
        if (!Util.isFastDoubleClick()) {
            if (UserAndAddress.IsLogin()) {
                if (UserAndAddress.IsPessonAddress()) {
                    AddAddressFragment addAddressFragment = new AddAddressFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("IsCompany", isCompany ? 1 : 0);
                    addAddressFragment.setArguments(bundle);
                    MainActivity.Instance.OpenFragmentLeft(addAddressFragment);
                } else {
                    UserAndAddress.GoAddNewAddress(false, 0);
                }
            } else {
                UserAndAddress.GoLoginActivity();
            }
        }
    }

    /**
     * Changes margins only when the view's params support them. LinearLayout.LayoutParams, used
     * for the carousel dots, do.
     */
    public void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    /**
     * 热卖菜品请求
     */
    private void setHotdishes() {
        // Asks for 15 hot dishes for the current store and region. Success shows at most nine and
        // keeps the full result for hotdisheclick.
        new GetProductHotTask(StoreId + "", regionId, 15) {

            @Override
            public void success(List<Hotdishes> result) {
                MainActivity.Instance.HideLoading();

                // A fresh list and a fresh adapter are built on every success, replacing those
                // from earlier loads.
                htdisheslist = new ArrayList<Hotdishes>();
                tophtdishesnumber(result, htdisheslist, 9);
                setHotdishesView(htdisheslist);

                // Assigned after the view is set up; until the first success both lists are null
                // and hotdisheclick does nothing.
                htdisheslistall = result;
            }

            @Override
            public void fail() {
            }
        }.exeRequest();
    }

    /**
     * 限制热卖的菜的数量
     *
     * @param result
     * @param htdisheslist
     * @param topnumber
     */
    private void tophtdishesnumber(List<Hotdishes> result, List<Hotdishes> htdisheslist, int topnumber) {
        // Appends to the target without clearing it. Example: 15 results with topnumber 9 copy
        // items 0 to 8, and 4 results copy all 4. Any exception, such as a null result, leaves the
        // target as it was.
        try {
            if (result.size() <= topnumber) {
                htdisheslist.addAll(result);
            } else {
                for (int i = 0; i < topnumber; i++) {
                    htdisheslist.add(result.get(i));
                }
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * @function
     */
    private void setHotdishesView(final List<Hotdishes> mdatas) {
        // The adapter and the click listener share mdatas, so pos indexes the list as currently
        // expanded or collapsed.
        madapter = new HotdishesAdapter(getActivity(), mdatas);
        mRecyclerView.setAdapter(madapter);

        madapter.setItemClicklisternter(new HotdishesAdapter.OnItemClickListenter() {

            @Override
            public void onItemLongClick(View view, int pos) {
            }

            @Override
            public void onItemClisk(View view, int pos) {
                if (!Util.isFastDoubleClick()) {
                    if (UserAndAddress.IsLogin()) {
                        if (UserAndAddress.IsPessonAddress()) {
                            toDetailsFragment(mdatas.get(pos));
                        } else {
                            UserAndAddress.GoAddNewAddress(false, 0);
                        }
                    } else {
                        UserAndAddress.GoLoginActivity();
                    }
                }
            }
        });
    }

    private void toDetailsFragment(Hotdishes data) {
        // For type 0 the String id is parsed to int, so a non-numeric id throws
        // NumberFormatException. Other types pass the id through as a String.
        if (data.productType == 0) {
            FamliyInfoFragment fragment = new FamliyInfoFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("productId", Integer.parseInt(data.id));
            bundle.putInt("storeId", AddressManager.Intance.getAddressValue().StoreId);
            bundle.putString("Name", data.name);
            fragment.setArguments(bundle);
            MainActivity.Instance.OpenFragmentLeft(fragment);
        } else {
            ProductdetailsFragment fragment = new ProductdetailsFragment();
            Bundle bundle = new Bundle();
            bundle.putString("productId", data.id);
            bundle.putInt("isaddbuttomshow", data.productType);
            fragment.setArguments(bundle);
            ((MainActivity) getActivity()).OpenFragmentLeft(fragment);
        }
    }

    /**
     * @param data
     * @param isaddbuttomshow 产品的类型
     * @function
     */
    private void toDetailsFragment(Hotdishes data, int isaddbuttomshow) {
        // Always opens ProductdetailsFragment, with the product type supplied by the caller
        // instead of the item's own productType.
        ProductdetailsFragment fragment = new ProductdetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("productId", data.id);
        bundle.putInt("isaddbuttomshow", isaddbuttomshow);
        fragment.setArguments(bundle);
        ((MainActivity) getActivity()).OpenFragmentLeft(fragment);
    }

    @Override
    protected int getBgColor() {
        return this.getActivity().getResources().getColor(R.color.newbgray);
    }

    @Override
    protected View CreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        // Inflated without a parent, leaving attachment to the base fragment.
        return inflater.inflate(R.layout.fragment_main, null, false);
    }

    @Override
    public void PagerChange(final int index) {
        getHandler().post(new Runnable() {

            @Override
            public void run() {
                for (int i = 0; i < mPoint.size(); i++) {
                    if (index == i) {
                        mPoint.get(i).setBackgroundResource(R.drawable.parkred);
                    } else {
                        mPoint.get(i).setBackgroundResource(R.drawable.parkbalck);
                    }
                }
            }
        });
    }

    ObjectAnimator animator;
    TextView save_tv;
    TextView tv_city;
    ImageView image_city_down;

    LocationPolouWindow l;
    View view;

    /**
     * Shows the city and area picker below view. Dismissing it calls startImage_city_down(1) to
     * turn the arrow back.
     */
    public void alertPupou() {

        l = new LocationPolouWindow(this.getActivity());
        l.showAsDropDown(view);
        l.setAdapter(new LocationArea().getCitys(), new LocationArea()
                .getAreas(), tv_city, save_tv);
        l.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                startImage_city_down(1);
            }
        });
    }

    /**
     * Index 1 animates rotationX from 180 to 0 and any other index from 0 to 180, each over 100
     * ms.
     */
    public void startImage_city_down(int index) {
        if (index == 1) {
            animator = ObjectAnimator.ofFloat(image_city_down, "rotationX",
                    new float[]{180f, 0,});
        } else {
            animator = ObjectAnimator.ofFloat(image_city_down, "rotationX",
                    new float[]{0, 180f});
        }
        animator.setDuration(100);
        animator.start();
    }

    @Override
    public void exitApp() {
    }


    public void removeAllPatint() {
        // Must run before getDataList reloads, since setImageData only appends dots.
        mLayoutViewpagerIndex.removeAllViews();
    }

    /**
     * Builds one 20 by 20 px dot with a 15 px right margin per advert, then starts the
     * auto-switching pager only when there is at least one advert.
     */
    public void setImageData(List<Adverts> result) {
        imagesid = result;
        // 保存了 显示条目
        mPoint = new ArrayList<>();
        for (int i = 0; i < imagesid.size(); i++) {
            View view = new View(getActivity());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.height = 20;
            layoutParams.width = 20;
            view.setLayoutParams(layoutParams);
            setMargins(view, 0, 0, 15, 0);
            mPoint.add(view);
            mLayoutViewpagerIndex.addView(view);
        }

        // An empty advert list hides the whole carousel area and creates no control.
        if (null == imagesid || imagesid.size() == 0) {
            mMain_Advertsvp.setVisibility(View.GONE);
        } else {
            // A new control is built on every call. onHiddenChanged stops the previous one before
            // reloading.
            control = new ViewPagerControl(mViewpager, MainScrollFragment.this, 5000,
                    new Handler(), mainViewPagerItem.class, imagesid, ScheduledTaskManager.getScheduledService());
            control.UseAutoSwitchPager();
            control.StartUpdate();
        }
    }

    /**
     * Without a uid, and also when the server address lacks an area, store or region, the fields
     * get the -10 values and the bar shows placeholder titles. The hot, recommendation and sale
     * requests are issued in both cases.
     */
    public void getDefaultAddress() {
        userInfo = UserManager.getUserInfo();
        if (userInfo.uid == null || "".equals(userInfo.uid)) {
            StoreId = -10;
            regionId = "-10";
            AreaId = -10;
            setHotdishes();
            exeProductGoodsRecommendTask(StoreId,
                    Integer.parseInt(regionId));
            exeProductSaleTask(StoreId,
                    Integer.parseInt(regionId));
            bar.setTitle("城市");
            bar.settwomain_city("区域");
            bar.setvmain_title("+请选择小区");

        } else {
            // Integer.valueOf throws NumberFormatException if the saved uid is not numeric.
            uid = Integer.valueOf(userInfo.uid);
            // 获取优惠卷个数
            getCouponCount();
            new GetUserAddrsssInfoTask(uid) {
                @Override
                public void success(AddressValue result) {
                    try {
                        // Reads from AddressManager instead of the result parameter. These locals
                        // shadow the fields, which is why the writes below go through
                        // MainScrollFragment.this.
                        int AreaId = AddressManager.getAddressManager()
                                .getAddressValue().AreaId;
                        int StoreId = AddressManager.getAddressManager()
                                .getAddressValue().StoreId;
                        String regionId = AddressManager.getAddressManager()
                                .getAddressValue().regionId + "";
                        String CityName = AddressManager.getAddressManager()
                                .getAddressValue().CityName;
                        String AreaName = AddressManager.getAddressManager()
                                .getAddressValue().AreaName;
                        String detailedaddress = AddressManager
                                .getAddressManager().getAddressValue().detailedaddress;
                        String NeighBoodName = AddressManager
                                .getAddressManager().getAddressValue().NeighBoodName;
                        // Treated as an incomplete address when AreaId or StoreId is 0 or regionId
                        // is empty. The same placeholder path as a logged-out user follows.
                        if (AreaId == 0 || StoreId == 0 || "".equals(regionId)) {
                            // 完善信息

                            MainScrollFragment.this.StoreId = -10;
                            MainScrollFragment.this.regionId = "-10";
                            MainScrollFragment.this.AreaId = -10;
                            setHotdishes();
                            exeProductGoodsRecommendTask(MainScrollFragment.this.StoreId,
                                    Integer.parseInt(MainScrollFragment.this.regionId));
                            exeProductSaleTask(MainScrollFragment.this.StoreId,
                                    Integer.valueOf(MainScrollFragment.this.regionId));
                            bar.setTitle("城市");
                            bar.settwomain_city("区域");
                            bar.setvmain_title("+请选择小区");


                        } else {
                            // The fields are written before the requests start, because
                            // setHotdishes reads StoreId and regionId directly.
                            MainScrollFragment.this.AreaId = AreaId;
                            MainScrollFragment.this.StoreId = StoreId;
                            MainScrollFragment.this.regionId = regionId;
                            bar.setTitle(CityName);
                            bar.settwomain_city(AreaName);
                            bar.setvmain_title(NeighBoodName);
                            setHotdishes();
                            exeProductGoodsRecommendTask(
                                    MainScrollFragment.this.StoreId,
                                    Integer.valueOf(MainScrollFragment.this.regionId));
                            exeProductSaleTask(MainScrollFragment.this.StoreId,
                                    Integer.valueOf(MainScrollFragment.this.regionId));
                        }
                    } catch (Exception e) {
                        // Any exception, such as a failed number parse, is only printed, and the
                        // screen keeps whatever state it had reached.
                        e.printStackTrace();
                    }
                }

                @Override
                public void fail() {
                }
            }.exeRequest();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping the control ends the carousel's auto-switching once the view is gone.
        EventBus.getDefault().unregister(this);
        if (null != control) {
            control.NonAutoSwitchPager();
            control.StopUpdate();
        }
    }

    /**
     * Under EventBus naming rules this method receives AddressValue posts on the main thread and
     * reloads everything that depends on the address.
     */
    public void onEventMainThread(AddressValue addressValue) {
        Log.v("AA", "MainScollonEventMainThread");
        getDefaultAddress();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // When the fragment becomes visible again, the old carousel items are cleared, its updates
        // stopped and its dots removed before the adverts, bottom image and address-driven data
        // are reloaded.
        if (!hidden) {
            if (null != control) {
                control.mItems.clear();
                control.notifyDataSetChanged();
                control.StopUpdate();
            }
            removeAllPatint();
            getDataList();
            setBottmImageView();
            getDefaultAddress();
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * A positive count marks MainActivity's coupon indicator. Zero or a failed request leaves it
     * unchanged.
     */
    private void getCouponCount() {
        new GetCouponCountTask(uid) {
            @Override
            public void success(Integer result) {
                if (result > 0) {
                    MainActivity.Instance.setCouponPoint();
                }
            }

            @Override
            public void fail() {

            }
        }.exeRequest();
    }

    /**
     * 广告页面
     */
    public void getDataList() {
        new AdvertsTask("IProduct/GetHomeTopAdverts") {
            @Override
            public void success(List<Adverts> result) {
                // On success the adverts are also given to AdvertManager.
                AdvertManager.initAdverts().setListAdverts(result);
                setImageData(result);
            }

            @Override
            public void fail() {
                // On failure the carousel is built from the JSON cached under advertscache in
                // ACache instead.
                JSONObject json = ACache.get(myApplication.mContext).getAsJSONObject("advertscache");
                List<Adverts> result = Adverts.getList(json);
                setImageData(result);
            }
        }.exeRequest();

    }

    private void autoLogin(String city) {
        // Auto-login needs both the preference enabled and saved credentials. With saved
        // credentials missing, only the loading indicator is hidden and no address or product load
        // starts here.
        boolean isAutoLogin = AppPreference.isUseAutoLogin(getActivity());
        if (isAutoLogin) {
            String[] data = AppPreference.getUserInfo(getActivity());
            if (null == data) {
                MainActivity.Instance.HideLoading();
            } else {
                MainActivity.Instance.ShowLoading("加载中...");
                // data[0] and data[1] are the two saved credential values, sent together with the
                // city.
                new LoginTask(getActivity(), data[0], data[1], city) {
                    @Override
                    public void success(UserInfo result) {
                        Log.v("AA", "result:" + result);
                        if (null != result) {
                            // The constructor is called only for its effect. getDefaultAddress
                            // then reads the user through UserManager.getUserInfo().
                            new UserManager(result);
                        }
                        getDefaultAddress();
                    }

                    @Override
                    public void fail() {
                        // A failed login hides the indicator and does not start the address or
                        // product loads.
                        MainActivity.Instance.HideLoading();
                        Log.v("AA", "fail");
                    }
                }.exeRequest();
            }
        } else {
            // With auto-login off, the address path runs at once, and a missing uid leads to the
            // placeholder loads.
            getDefaultAddress();
        }
    }


}
