/*
 * Lets the user pick one coupon to apply to an order. It is opened through ToUseCoupon with the
 * order amount, the currently applied coupon and a threshold in its arguments. setViewData reads
 * these, and for an amount under 5 it only shows a popup; otherwise it sets up the list and bottom
 * refresh and calls getCouponList. That method fetches pages of 12 coupons, keeps those worth less
 * than the order amount, fills or extends a CouponAdapter whose taps come back through setCoupon,
 * and then lets getCouponRE re-apply the incoming coupon. The result leaves through EventBus:
 * userButton posts the chosen coupon (or an empty Coupon) and closes, while clickBack re-posts the
 * incoming coupon with its original isDefault flag.
 */
package com.elvenex.youcai.ui.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elvenex.youcai.Entity.Coupon;
import com.elvenex.youcai.Entity.CouponManager;
import com.elvenex.youcai.Entity.UserManager;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.Net.task.CouponTas;
import com.elvenex.youcai.Net.task.CouponTask;
import com.elvenex.youcai.R;
import com.elvenex.youcai.common.Util;
import com.elvenex.youcai.ui.Adapter.CouponAdapter;
import com.elvenex.youcai.ui.activity.MainActivity;
import com.elvenex.youcai.ui.view.Popup.ClearPopup;
import com.elvenex.youcai.ui.view.Popup.PopupListener;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zennolio.mylibrary.Annotation.ViewInject;
import com.zennolio.mylibrary.Fragment.BaseCustomBarFragment;
import com.zennolio.mylibrary.Utils.NetUtils;
import com.zennolio.mylibrary.Utils.ViewUtils;
import com.zennolio.mylibrary.View.ActionBar.BaseActionBar;
import com.zennolio.mylibrary.View.ActionBar.DefaultActionBar;
import com.zennolio.mylibrary.View.RefreshView.RefreshLayout;
import com.zennolio.mylibrary.View.RefreshView.SwipyRefreshLayoutDirection;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/***
 * 使用优惠券fragemnt
 *
 * @see CouponAdapter
 */
public class MyCouponCurrListEvolveFragment extends BaseCustomBarFragment implements DefaultActionBar.ActionBarListener,
        RefreshLayout.OnRefreshListener, CouponAdapter.ViewHolder.onSetCouponData {
    /**
     * Full request URL of the latest fetch, rebuilt on every getCouponList call.
     */
    String getCouponpath = "";
    String uid = "";
    @ViewInject(id = R.id.listview_use)
    ListView mListView;
    @ViewInject(id = R.id.refreshlayout_use)
    RefreshLayout mRefreshLayout;
    @ViewInject(Click = "userButton", id = R.id.use_coupon)
    Button userButton;
    @ViewInject(id = R.id.text_coupon_touse)
    TextView text_coupon_touse;
    /**
     * Sent as the type query parameter; nothing here changes it, so it is always "0".
     */
    String type = "0";
    View mEmptyView;
    /**
     * Index in the adapter data of the coupon last passed to setCoupon, used by getCouponRE. Being
     * static, it is shared by every instance and keeps its value after the fragment is gone.
     */
    static int position;
    /**
     * Zero-based page index; the request offset is pageSize * 12, so page 2 asks for rows from
     * offset 24.
     */
    int pageSize = 0;
    List<Coupon> coupons;
    CouponAdapter myadapter;
    /**
     * Order amount from the "money" argument; if the key is absent it stays -1, which is below 5
     * and sends setViewData to the popup branch.
     */
    double AllMoney = -1;
    //用户选择的优惠卷
    private Coupon mSelectCoupon;
    Bundle bundle;
    /**
     * Taken from the arguments and used only in the hint text.
     */
    int ContrastCouponPrice;
    //传入优惠券原本的选中状态,返回时恢复
    private boolean SelectFalseorTrue;
    /**
     * Coupon passed in under "useCoupon", kept so clickBack can post it back.
     */
    private Coupon ToCoupon;

    @Override
    protected BaseActionBar getCustomActionBar() {
        DefaultActionBar defaultActionBar = new DefaultActionBar(getActivity());
        defaultActionBar.setActionBarListener(this);
        return defaultActionBar;
    }

    @Override
    protected int getActivityActionBarColor() {
        return ((MainActivity) getActivity()).getStatusBarColor();
    }

    @Override
    protected void setViewData() {
        bundle = getArguments();
        if (bundle.containsKey("money")) {
            AllMoney = bundle.getDouble("money");
        }
        // Orders under 5 load nothing and only show the no-usable-coupons popup.
        if (AllMoney < 5) {
            show();
        } else {
            if (bundle.containsKey("useCoupon")) {
                ToCoupon = (Coupon) bundle.getSerializable("useCoupon");
            }
            if (bundle.containsKey("ContrastCouponPrice")) {
                ContrastCouponPrice = bundle.getInt("ContrastCouponPrice");
            }
            text_coupon_touse.setText("注:每笔订单满" + ContrastCouponPrice + "元限用1张优惠券,请在有效期内使用。");
            mListView.setDividerHeight(0);
            userButton.setEnabled(true);
            mRefreshLayout.setColorSchemeColors(getActivity().getResources().getColor(R.color.rose_red));
            mRefreshLayout.setOnRefreshListener(this);
            // Only bottom swipes are enabled, so onRefresh normally takes the load-more branch.
            mRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
            // uid must be set before getCouponList builds the URL.
            uid = UserManager.getUserInfo().uid;
            getCouponList();
        }
    }

    @Override
    protected View CreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mycouponlist_eval, null, false);
        return rootView;
    }

    @Override
    public String getActionBarTitle() {
        return "使用优惠券";
    }

    @Override
    public void clickSearch() {
    }

    /**
     * Resets the incoming coupon's isDefault to the value captured in getCouponRE, undoing changes
     * made while selecting, and posts it before closing. If no coupon was passed in, nothing is
     * posted.
     */
    @Override
    public void clickBack() {


        if (ToCoupon != null) {
            if (SelectFalseorTrue) {
                ToCoupon.isDefault = true;
            } else {
                ToCoupon.isDefault = false;
            }
            EventBus.getDefault().post(ToCoupon);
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

    /**
     * TOP goes back to page 0, which rebuilds the adapter; BOTTOM advances one page, which
     * appends. The spinner is stopped at once, before the asynchronous request completes.
     */
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            pageSize = 0;
            getCouponList();
        } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
            pageSize++;
            getCouponList();
        }
        mRefreshLayout.setRefreshing(false);
    }

    /**
     * If the selected coupon is worth at least the order amount (for example 20 on an order of
     * 18), a popup is shown and the fragment stays open. Otherwise, unless this is a fast double
     * click, it posts the selection if its isDefault is true, or an empty Coupon if it was
     * deselected, and then closes. Nothing is posted when no coupon is selected.
     */
    public void userButton() {
        if (mSelectCoupon != null && mSelectCoupon.MoenyNumber >= AllMoney) {
            final ClearPopup c1 = new ClearPopup(getActivity(), new PopupListener() {
                @Override
                public void SubmitListener() {
                }

                @Override
                public void CancelListener() {

                }
            });
            c1.setUSERYOUHUIQUAN();
            c1.ShowPopup(mListView);

        } else if (!Util.isFastDoubleClick()) {
            Log.v("AA", "onDestroyViewAAAAAAAAAAAAAAAAAAAAA+++///////////////////////////");
            if (mSelectCoupon != null) {
                if (mSelectCoupon.isDefault) {
                    EventBus.getDefault().post(mSelectCoupon);
                } else {
                    EventBus.getDefault().post(new Coupon());
                }
            }
            MainActivity.Instance.CloseFragment();
        }

    }

    /**
     * 拉取优惠券信息
     */
    private void getCouponList() {
        ((MainActivity) getActivity()).ShowLoading("正在加载中~请稍候");
        getCouponpath = "http://coupon.example/api/IUser/GetCouponList?uid=" + uid + "&type=" + type + "&maxRowNums=" + pageSize * 12 + "&pageSize=12";
        // When offline it hides the loader, shows a dialog and returns without a request. The
        // return is inside the try, so the request still goes out only if one of those calls
        // throws.
        if (!NetUtils.isConnected(getActivity())) {//首先判断网络
            try {
                MainActivity.Instance.HideLoading();
                CouponTas.showdialog();
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        HttpUtil.get(getActivity(), getCouponpath, null, null, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The fragment may have been detached while the request was in flight; then only
                // the loader is hidden, through the static activity instance.
                if (getActivity() == null) {
                    MainActivity.Instance.HideLoading();
                    return;
                }
                userButton.setVisibility(View.VISIBLE);
                // The body is decoded with the platform default charset before parsing.
                coupons = CouponTask.getCouponList(new String(responseBody));
                if (coupons == null || coupons.size() == 0) {
                    // An empty first page shows the empty view; an empty later page only means
                    // there is no more data.
                    if (pageSize == 0) {
                        setempty(0);
                    } else {
                        HideEmptyView();
                    }
                } else {
                    HideEmptyView();
                }
                if (coupons != null && coupons.size() != 0) {
                    HideEmptyView();
                    // Filtering runs after the emptiness check, so a page whose coupons are all
                    // too large gives an empty list rather than the empty view.
                    coupons = Filter(coupons);
                    // Later pages append to the existing adapter. Page 0, or any page that arrives
                    // before an adapter exists, creates a new adapter and registers this fragment
                    // as its selection callback.
                    if (pageSize != 0 && myadapter != null) {
                        myadapter.AddLastData(coupons);

                    } else {
                        myadapter = new CouponAdapter(getActivity(), mListView, coupons, AllMoney);
                        CouponAdapter.ViewHolder.setOnScrollListener(MyCouponCurrListEvolveFragment.this);
                        mListView.setAdapter(myadapter);
                    }
                    CouponManager.AddCoupon(coupons);
                }
                ((MainActivity) getActivity()).HideLoading();
                // Runs after every successful load, but getCouponRE returns at once unless this is
                // page 0.
                getCouponRE();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MainActivity.Instance.HideLoading();
            }
        });
    }

    protected void HideEmptyView() {
        if (mEmptyView != null) {
            ViewUtils.removeSelfFromParent(mEmptyView);
        }

    }

    /**
     * Builds a centred image-above-text view and sets it as the list's empty view, then hides the
     * use button. falg 0 picks the no-content icon and any other value the no-network icon.
     */
    private void setempty(int falg) {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewGroup.LayoutParams lp_wrap = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout emptyView = new LinearLayout(getActivity());

        TextView emptyViewText = new TextView(getActivity().getApplicationContext());
        emptyViewText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        emptyViewText.setGravity(Gravity.CENTER);
        emptyViewText.setText("暂无数据!~");

        ImageView emptyViewImage = new ImageView(getActivity());
        if (falg == 0) {
            emptyViewImage.setImageResource(R.drawable.icon_notcontext);
        } else {
            emptyViewImage.setImageResource(R.drawable.icon_notinternet);
        }
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setOrientation(LinearLayout.VERTICAL);
        emptyView.addView(emptyViewImage, lp_wrap);
        emptyView.addView(emptyViewText, lp_wrap);
        mListView.setEmptyView(emptyView);
        userButton.setVisibility(View.GONE);
    }

    @Override
    public void setCoupon(Coupon data) {
        // Found by indexOf in the adapter data, so it is -1 when data is not in that list.
        position = ((CouponAdapter) myadapter).mData.indexOf(data);
        mSelectCoupon = data;
        if (mSelectCoupon != null) {
            userButton.setEnabled(true);
        }
    }

    /**
     * Packs the applied coupon, order amount and threshold into arguments and opens a new instance
     * through the main activity.
     */
    public static void ToUseCoupon(Coupon data, double money, int ContrastCouponPrice) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("useCoupon", data);
        bundle.putDouble("money", money);
        bundle.putInt("ContrastCouponPrice", ContrastCouponPrice);
        MyCouponCurrListEvolveFragment c = new MyCouponCurrListEvolveFragment();
        c.setArguments(bundle);

        MainActivity.Instance.OpenFragmentLeft(c);

    }

    /**
     * Acts only on page 0. It takes the incoming coupon as the selection and records its isDefault
     * for clickBack. If that coupon is flagged default and an adapter exists, it replaces the list
     * element at position with the incoming object and refreshes. position is 0 until setCoupon
     * has run in this process.
     */
    public void getCouponRE() {
        if (pageSize != 0) {
            return;
        }

        if (bundle.containsKey("useCoupon") && bundle.getSerializable("useCoupon") != null) {
            ToCoupon = (Coupon) bundle.getSerializable("useCoupon");
            SelectFalseorTrue = ToCoupon.isDefault;
            mSelectCoupon = (Coupon) bundle.getSerializable("useCoupon");
        }


        if (mSelectCoupon != null && mSelectCoupon.isDefault && myadapter != null) {
            ((CouponAdapter) myadapter).mData.remove(position);
            ((CouponAdapter) myadapter).mData.add(position, mSelectCoupon);
            myadapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void Exit() {

    }


    /**
     * Returns a new list, in the same order, of the coupons whose amount is strictly below
     * AllMoney; with an order of 50, coupons of 10 and 50 give only the 10. The input list is not
     * changed.
     */
    public List<Coupon> Filter(List<Coupon> couponList) {
        List<Coupon> list = new ArrayList<>();
        for (int i = 0; i < couponList.size(); i++) {
            Coupon c = couponList.get(i);
            if (c.getMoenyNumber() < AllMoney) {
                list.add(c);
            }
        }
        return list;
    }

    /**
     * Popup anchored on the use button: confirming closes the fragment, and cancelling does
     * nothing.
     */
    public void show() {
        final ClearPopup c = new ClearPopup(getActivity(), new PopupListener() {
            @Override
            public void SubmitListener() {
                finish();
            }

            @Override
            public void CancelListener() {

            }
        });
        c.setNOCanUseYouHuiJuanStyle();
        c.setPopupMessage("暂无可用优惠券");
        c.mRoot.setClickable(false);
        c.ShowPopup(userButton);
    }


}
