/*
 * Shows the user's currently usable coupons in the list managed by BaseNoActionBarRefreshFragment,
 * with rows drawn by MyCouponListAdapter. setViewData registers with EventBus and calls islogin,
 * which reads the uid and fetches page 0. Pulling down reloads from page 0, and pulling up fetches
 * the next page of 12 and appends it with AddLastData. An UpdataUserInfo event resets paging and
 * reloads for the current user, and onDestroyView drops the EventBus registration.
 */
package com.elvenex.youcai.ui.Fragment;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvenex.youcai.Entity.Coupon;
import com.elvenex.youcai.Entity.CouponManager;
import com.elvenex.youcai.Entity.Event.UpdataUserInfo;
import com.elvenex.youcai.Entity.UserInfo;
import com.elvenex.youcai.Entity.UserManager;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.Net.task.CouponTas;
import com.elvenex.youcai.Net.task.CouponTask;
import com.elvenex.youcai.R;
import com.elvenex.youcai.ui.Adapter.MyCouponListAdapter;
import com.elvenex.youcai.ui.activity.MainActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zennolio.mylibrary.Adapter.ListAdapter;
import com.zennolio.mylibrary.Fragment.BaseNoActionBarRefreshFragment;
import com.zennolio.mylibrary.Utils.NetUtils;
import com.zennolio.mylibrary.View.RefreshView.SwipyRefreshLayoutDirection;
import com.ypy.eventbus.EventBus;

import java.util.List;

import org.apache.http.Header;

/**
 * 当前可用优惠券列表
 *
 * @see BaseNoActionBarRefreshFragment
 * @see MyCouponListAdapter
 */
public class MyCouponCurrListFragment extends BaseNoActionBarRefreshFragment<Coupon> {
    String getCouponpath = "";
    String uid = "";
    /**
     * Sent as the type query parameter and never changed here.
     */
    String type = "0";
    /**
     * Zero-based page index; the request offset is pageSize * 12.
     */
    int pageSize = 0;
    List<Coupon> coupons;
    UserInfo info1;

    @Override
    public void Entey() {

    }

    /**
     * BOTTOM loads the next page and TOP restarts at page 0. setRefershSuccess is called right
     * away, before the asynchronous response arrives.
     */
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (SwipyRefreshLayoutDirection.BOTTOM == direction) {
            pageSize++;
            getCouponList();
        } else if (SwipyRefreshLayoutDirection.TOP == direction) {
            pageSize = 0;
            getCouponList();
        }
        setRefershSuccess();
    }

    @Override
    protected void setViewData() {
        super.setViewData();
        // Pairs with the unregister in onDestroyView, which is guarded by isRegistered.
        EventBus.getDefault().register(this);
        pageSize = 0;
        mListView.setDividerHeight(0);
        mListView.setBackgroundColor(getResources().getColor(R.color.bg_color));
        islogin();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Reads the uid again on each call, so a reload after a user change uses the new user.
     */
    public void islogin() {
        info1 = UserManager.getUserInfo();
        uid = info1.getUid();
        getCouponList();
    }


    @Override
    protected int[] getRefreshColors() {
        return new int[]{getActivity().getResources().getColor(R.color.rose_red)};
    }

    @Override
    public Class<? extends ListAdapter> getListAdapter() {
        return MyCouponListAdapter.class;
    }

    private void getCouponList() {
        ((MainActivity) getActivity()).ShowLoading("正在加载中~请稍候");
        getCouponpath = "http://coupon.example/api/IUser/GetCouponList?uid=" + uid + "&type=" + type + "&maxRowNums=" + pageSize * 12 + "&pageSize=12";
        // When offline it hides the loader and shows a dialog instead of sending a request; the
        // request still goes out only if one of those calls throws.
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
                // The fragment may have been detached while waiting; then only the loader is
                // hidden.
                if (getActivity() == null) {
                    MainActivity.Instance.HideLoading();
                    return;
                }
                coupons = CouponTask.getCouponList(new String(responseBody));
                if (coupons == null || coupons.size() == 0) {
                    if (pageSize == 0) {
                        // An empty first page first clears old rows with InitAdapter(null) and
                        // then shows the empty view; an empty later page only means there is no
                        // more data.
                        InitAdapter(null);
                        setempty(0);
                    } else {
                        HideEmptyView();
                    }
                } else {
                    HideEmptyView();
                }
                if (coupons != null && coupons.size() != 0) {
                    HideEmptyView();
                    // Later pages append to the current rows, and page 0 replaces them.
                    if (pageSize != 0) {
                        AddLastData(coupons);
                    } else {
                        InitAdapter(coupons);
                    }
                    CouponManager.AddCoupon(coupons);
                }
                ((MainActivity) getActivity()).HideLoading();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MainActivity.Instance.HideLoading();
            }
        });
    }


    /**
     * falg 0 shows the no-content icon and falg 1 the no-network icon, both with the no-data text.
     * Any other value shows a login prompt, with the image view still added but left without an
     * image.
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
        ImageView emptyViewImage = new ImageView(getActivity());
        if (falg == 0) {
            emptyViewText.setText("暂无数据!~");
            emptyViewImage.setImageResource(R.drawable.icon_notcontext);
        } else if (falg == 1) {
            emptyViewText.setText("暂无数据!~");
            emptyViewImage.setImageResource(R.drawable.icon_notinternet);
        } else {
            emptyViewText.setText("请先登录!~");
        }
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setOrientation(LinearLayout.VERTICAL);
        emptyView.addView(emptyViewImage, lp_wrap);
        emptyView.addView(emptyViewText, lp_wrap);
        setEmptyView(emptyView);
    }

    /**
     * Called by EventBus on the main thread when user info changes; paging restarts at 0 before
     * the reload.
     */
    public void onEventMainThread(UpdataUserInfo updataUserInfo) {
        pageSize = 0;
        islogin();

    }


}
