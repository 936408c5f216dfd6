/*
 * A two-tab coupon screen: current coupons first, then history, in the same order as the tab
 * titles. The tab titles get counts from the server. The counts are requested only from hideBack,
 * and only when the "O_COUPON_FROM_USER" argument is 12; in that case the back button is also
 * shown. Entey either sends the user to login or fetches the counts, and the success handler
 * rewrites both titles.
 */
package com.elvenex.youcai.ui.Fragment;

import android.os.Bundle;

import com.elvenex.youcai.Entity.Coupon;
import com.elvenex.youcai.Entity.Manager.UserAndAddress;
import com.elvenex.youcai.Entity.UserManager;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.Net.task.CouponTas;
import com.elvenex.youcai.Net.task.CouponTask;
import com.elvenex.youcai.R;
import com.elvenex.youcai.ui.activity.MainActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zennolio.mylibrary.Fragment.BaseFragment;
import com.zennolio.mylibrary.Fragment.BaseSegmentBarFragment;
import com.zennolio.mylibrary.Fragment.Interface.ExitApp;
import com.zennolio.mylibrary.Utils.NetUtils;

import org.apache.http.Header;

/**
 * 优惠券页面
 */
public class CouponFragment extends BaseSegmentBarFragment implements ExitApp {
    /**
     * The last parsed response; only its two count fields are used.
     */
    Coupon coupons;
    /**
     * Filled by the success handler and pushed to the segment bar as a pair.
     */
    String[] segmentTitles = new String[2];
    String getCouponpath;
    int uid;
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
        Bundle bundle=getArguments();
        // getInt returns 0 for a missing key, so only an explicit 12 loads the counts and shows
        // back.
        if(bundle!=null&&bundle.getInt("O_COUPON_FROM_USER")==12){
            Entey();
          return   false;
        }

        return true;
    }

    @Override
    protected int getActivityActionBarColor() {
        return ((MainActivity) getActivity()).getStatusBarColor();
    }

    @Override
    protected int getBgColor() {
        return super.getBgColor();
    }

    @Override
    protected BaseFragment[] getSegmentFragments() {
        MyCouponCurrListFragment f1 = new MyCouponCurrListFragment();
        CouponHistoryFragment f2 = new CouponHistoryFragment();
        return new BaseFragment[]{f1, f2};
    }

    @Override
    protected String[] getSegmentTitle() {
        return new String[]{"当前","历史"};
    }

    @Override
    public String getActionBarTitle() {
        return "优惠券";
    }


    @Override
    public void exitApp() {
    }

    @Override
    protected int getViewLineColor() {
        return R.color.gray_line;
    }

    @Override
    protected int getViewLineGone() {
        return 0;
    }

    @Override
    protected void setViewData() {
    }

    private void getCouponList() {
        // The query always asks for type 0 with 12 rows. For uid 7 the query ends in
        // uid=7&type=0&maxRowNums=12&pageSize=12.
        getCouponpath = "http://api.mall.example/api/IUser/GetCouponList?uid=" + uid+ "&type=" + 0 + "&maxRowNums=" + 12 + "&pageSize=" + 12;
        // When offline, a dialog is shown and no request is made. If showdialog throws, the trace
        // is printed and the request still goes out.
        if (!NetUtils.isConnected(getActivity()))
            try {
                CouponTas.showdialog();
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        HttpUtil.get(getActivity(), getCouponpath, null, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset before parsing.
                String coupon = new String(responseBody);
                coupons = CouponTask.getCoupon(coupon);
                // For counts 3 and 5 the titles become "当前(3)" and "历史(5)".
                segmentTitles[0] = "当前"+"("+coupons.NowCouponCount+")";
                segmentTitles[1] = "历史"+"("+coupons.HistoryCouponCount+")";
                segment.setViewTextTitle(segmentTitles);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }
    /**
     * 未登录时跳转登录页，已登录则获取优惠券数量
     */
   @Override
    public void Entey() {

         if(!UserAndAddress.IsLogin()){
             UserAndAddress.GoLoginActivity();
         }else {
               // The stored uid string is parsed as an integer; a non-numeric uid throws
               // NumberFormatException.
               uid = Integer.valueOf(UserManager.getUserInfo().getUid());
               getCouponList();
           }

   }

}
