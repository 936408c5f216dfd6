/*
 * Lists a user's history coupons in pages of 12 from GetCouponList with type "1". A reload from
 * page 0 is triggered by onResume, by UpdataUserInfo events, and by a top swipe; a bottom swipe
 * asks for the next page. The response handler decides between empty view, replace and append,
 * based on whether rows came back and whether pageSize is 0. Bus registration happens in
 * setViewData and is undone in onDestroyView.
 */
package com.elvenex.youcai.ui.Fragment;

import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvenex.youcai.Entity.Coupon;
import com.elvenex.youcai.Entity.Event.UpdataUserInfo;
import com.elvenex.youcai.Entity.UserInfo;
import com.elvenex.youcai.Entity.UserManager;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.Net.task.CouponTas;
import com.elvenex.youcai.Net.task.CouponTask;
import com.elvenex.youcai.R;
import com.elvenex.youcai.ui.Adapter.CouponAdapter;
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
 * 历史优惠券Fragment
 */
public class CouponHistoryFragment extends BaseNoActionBarRefreshFragment<Coupon> {
    /**
     * The page parsed from the latest response, not the full list shown.
     */
    List<Coupon> coupons;
    UserInfo info1;
    String getCouponpath = "";
    String uid = ""; //用户编号
    /**
     * Fixed at "1" for history; CouponFragment asks for type 0.
     */
    String type = "1";
    /**
     * A page index, not a size. Page n starts at row n*12, and 0 means the first page.
     */
    int pageSize = 0;
    CouponAdapter mCouponAdapter;
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {

        if(SwipyRefreshLayoutDirection.BOTTOM==direction){
            // After the first page, pageSize becomes 1 and the request asks from row 12, appending
            // the second page.
            pageSize++;
            getHistoryCouponList();
        }else if(SwipyRefreshLayoutDirection.TOP==direction){
            pageSize=0;
            getHistoryCouponList();
        }
        // Called right after the request starts, not when it finishes, so the spinner stops before
        // data arrives.
        setRefershSuccess();

    }
    @Override
    protected void setViewData() {
        super.setViewData();
        mRefreshLayout.setColorSchemeColors(getActivity().getResources().getColor(R.color.rose_red));
        pageSize = 0;
        EventBus.getDefault().register(this);
        mListView.setDividerHeight(0);
        mListView.setBackgroundColor(getResources().getColor(R.color.bg_color));
    }
    @Override
    protected int[] getRefreshColors() {
        int[] colors={R.color.bg_pink};
        return colors;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Reset on every resume, so returning to this tab reloads and replaces the list from the
        // first page.
        pageSize = 0;
        islogin();
    }
    public void islogin() {
        // Takes the uid from the stored user info and starts loading.
        info1 = UserManager.getUserInfo();
        uid = info1.getUid();
        getHistoryCouponList();
    }

    @Override
    public Class<? extends ListAdapter> getListAdapter() {
        return MyCouponListAdapter.class;
    }

    /**
     * 历史优惠券
     *
     */
    public void getHistoryCouponList() {
        ((MainActivity) getActivity()).ShowLoading("正在加载中~请稍候");
        // For pageSize 2 the query asks for maxRowNums=24&pageSize=12, which is rows from 24
        // onward.
        getCouponpath = "http://api.mall.example/api/IUser/GetCouponList?uid=" + uid + "&type=" + type + "&maxRowNums=" + pageSize*12 + "&pageSize=" + 12;

        // Offline: the loading indicator is hidden before the dialog, and no request is made
        // unless showdialog throws.
        if (!NetUtils.isConnected(getActivity()))
            try {
                MainActivity.Instance.HideLoading();
                CouponTas.showdialog();
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        HttpUtil.get(getActivity(), getCouponpath, null, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // If the fragment is no longer attached, loading is hidden through the static
                // activity instance and nothing else is touched.
                if (getActivity() == null) {
                    MainActivity.Instance.HideLoading();
                    return;
                }

                Log.e("AA", new String(responseBody));
                coupons = CouponTask.getCouponList(new String(responseBody));

                // The empty view replaces the list only on the first page. An empty later page
                // keeps the rows already shown.
                if ((coupons==null||coupons.size()==0)&&pageSize==0) {
                    InitAdapter(null);
                    setempty(0);
                } else {
                    HideEmptyView();
                }
                if (coupons != null && coupons.size() != 0) {
                    //有数据
                    HideEmptyView();
                    // Later pages are appended; page 0 replaces the adapter contents.
                    if (pageSize != 0) {
                        AddLastData(coupons);
                    } else {
                        InitAdapter(coupons);
                    }
                }
                ((MainActivity) getActivity()).HideLoading();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (getActivity() == null) {
                    MainActivity.Instance.HideLoading();
                    return;
                }
                // Any failure shows the no-data view, whatever page was being loaded.
                setempty(0);
                ((MainActivity) getActivity()).HideLoading();

            }
        });

    }
    /**
     * falg=0：无数据提醒
     * falg=1：无网络
     * 其他：需要登陆
     * @param falg
     */
    private void setempty(int falg) {

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        ViewGroup.LayoutParams lp_wrap = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout emptyView = new LinearLayout(getActivity());
        // The text view is built with the application context, while the image and layout use the
        // activity.
        TextView emptyViewText = new TextView(getActivity().getApplicationContext());
        emptyViewText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        emptyViewText.setGravity(Gravity.CENTER);
        ImageView emptyViewImage = new ImageView(getActivity());

        // Flag 0 and 1 share the text and differ only in image. Any other flag sets the login text
        // and leaves the image view empty.
        if (falg == 0) {
            emptyViewText.setText("暂无数据!~");
            emptyViewImage.setImageResource(R.drawable.icon_notcontext);
        } else if (falg == 1) {
            emptyViewText.setText("暂无数据!~");
            emptyViewImage.setImageResource(R.drawable.icon_notinternet);
        } else
            emptyViewText.setText("请先登录!~");

        emptyView.setGravity(Gravity.CENTER);
        emptyView.setOrientation(LinearLayout.VERTICAL);
        emptyView.addView(emptyViewImage, lp_wrap);
        emptyView.addView(emptyViewText, lp_wrap);
        setEmptyView(emptyView);
    }

    /**
     * 收到用户信息更新事件后从第一页重新加载
     *
     * @param UpdataUserInfo
     */
    public void onEventMainThread(UpdataUserInfo UpdataUserInfo) {
        Log.v("AA", "onEventMainThread+coupon");
        // Starts again from the first page so the list matches the updated user.
        pageSize = 0;
        getHistoryCouponList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Checking first avoids unregistering when setViewData never ran for this view.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
