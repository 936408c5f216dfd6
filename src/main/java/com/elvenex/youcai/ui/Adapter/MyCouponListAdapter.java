/*
 * Shows coupons in a ListView, choosing each row's background image from the coupon's amount,
 * whether it is a history entry, and its state. The constructor stores the context and the
 * instance in static fields, so the static ViewHolder can load drawables and other code can reach
 * the current adapter. ClearData drops the stored context.
 */
package com.elvenex.youcai.ui.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvenex.youcai.Entity.Coupon;
import com.elvenex.youcai.R;
import com.zennolio.mylibrary.Adapter.BaseViewHolder;
import com.zennolio.mylibrary.Adapter.ListAdapter;
import com.zennolio.mylibrary.Annotation.ViewInject;

import java.util.List;

/**
 * 优惠券列表
 */
public class MyCouponListAdapter extends ListAdapter<MyCouponListAdapter.ViewHolder, Coupon> {
    static Context context;
    /**
     * Points at the most recently constructed adapter; ClearData does not clear it.
     */
    public static MyCouponListAdapter adapter;
    public MyCouponListAdapter(Context mContext, ListView mListView, List<Coupon> data) {
        super(mContext, mListView, data);
        context=mContext;
        adapter=this;
    }

    @Override
    protected int getAdapterLayoutID() {
        return R.layout.my_list_coupon_item;
    }

    public static class ViewHolder extends BaseViewHolder<Coupon> {
        @ViewInject(id = R.id.coupon_date1)
        TextView coupon_date;
        @ViewInject(id = R.id.coupon_image_back1)
        View v;
        @Override
        public void loadImage(Coupon data) {

        }

        @Override
        public void fillData(Coupon data) {
            coupon_date.setText("有效期截止："+data.getEndDate());
            // Only amounts 5 and 10 have images; any other amount sets no background, so a
            // recycled row keeps its previous one.
            if(data.getMoenyNumber()==5){
                // An IsHistory of 0 gets the current-coupon image; otherwise state 2 picks one
                // history image and every other state picks the other.
                if(data.getIsHistory()==0){
                    v.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.coupons_01));
                }else {
                    if(data.state==2) {
                        v.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.coupons_overdue_5));
                    }else {
                        v.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.coupons_overdue));
                    }
                }
            }else if(data.getMoenyNumber()==10){
                if(data.getIsHistory()==0){
                    v.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.coupons_02));
                }else {
                    if(data.state==2) {
                        v.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.coupons_used));
                    }else {
                        v.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.coupons_used_guoqi));
                    }
                }
            }

        }
    }

    @Override
    public void ClickItem(Coupon data) {

    }

    public static void ClearData() {
      // fillData reads this context for amounts 5 and 10, so those rows must not be bound after
      // this call until a new adapter is constructed.
      context=null;
    }
}
