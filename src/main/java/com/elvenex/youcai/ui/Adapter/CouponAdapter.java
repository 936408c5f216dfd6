/*
 * Renders coupon rows and lets the user pick a default coupon. fillData writes the expiry date and
 * shows a checkbox, checked from isDefault, only when the history flag is 0. It then picks a
 * background from the amount, the history flag and state. Ticking the checkbox hands the coupon to
 * CouponManager, redraws the whole list through the static adapter reference and passes the coupon
 * to the static listener. The constructor must run before any row is bound, since fillData reads
 * the static context.
 */
package com.elvenex.youcai.ui.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elvenex.youcai.Entity.Coupon;
import com.elvenex.youcai.Entity.CouponManager;
import com.elvenex.youcai.R;
import com.zennolio.mylibrary.Adapter.BaseViewHolder;
import com.zennolio.mylibrary.Adapter.ListAdapter;
import com.zennolio.mylibrary.Annotation.ViewInject;

import java.util.List;

public class CouponAdapter extends ListAdapter<CouponAdapter.ViewHolder, Coupon> {
    /**
     * Context, the adapter itself and the amount go into static fields so the static ViewHolder
     * can reach them. A newer adapter replaces the references of an older one.
     */
    public CouponAdapter(Context context, ListView list, List<Coupon> data, double money) {
        super(context, list, data);
        mContext = context;
        adapter = this;
        this.money = money;
    }

    static Context mContext;
    static double money;
    public static CouponAdapter adapter;

    /**
     * Only the context is released; adapter, money and the listener keep their values.
     */
    public static void ClearData() {
        mContext = null;
    }

    @Override
    public void ClickItem(Coupon data) {
    }

    @Override
    protected int getAdapterLayoutID() {
        return R.layout.coupon_item;
    }

    public static class ViewHolder extends BaseViewHolder<Coupon> {
        @ViewInject(id = R.id.check_coupon)
        CheckBox check_coupon;
        @ViewInject(id = R.id.coupon_date)
        TextView coupon_date;
        @ViewInject(id = R.id.coupon_image_back)
        View v;
        @ViewInject(id = R.id.vv)
        LinearLayout vv;
        int position;

        @Override
        public void InitView(View view) {
            super.InitView(view);
        }

        @Override
        public void fillData(final Coupon data) {
            coupon_date.setText("有效期截止：" + data.getEndDate());
            // Coupons whose history flag is not 0 get no checkbox, so they cannot be chosen as
            // default from this row.
            if (data.getIsHistory() == 0) {
                check_coupon.setVisibility(View.VISIBLE);
                if (data.isDefault) {
                    check_coupon.setChecked(true);
                } else {
                    check_coupon.setChecked(false);
                }
            } else {
                check_coupon.setVisibility(View.GONE);
            }
            // Only amounts of 5 and 10 choose a background. For each, a history flag of 0 picks
            // the active image, and otherwise state 2 and any other state pick two different
            // images.
            if (data.getMoenyNumber() == 5) {
                if (data.getIsHistory() == 0) {
                    v.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.coupons_01));
                } else {
                    if (data.state == 2) {
                        v.setBackgroundDrawable(mContext.getResources().getDrawable(
                                R.drawable.coupons_overdue_5));
                    } else {
                        v.setBackgroundDrawable(mContext.getResources().getDrawable(
                                R.drawable.coupons_overdue));
                    }
                }
            } else if (data.getMoenyNumber() == 10) {
                if (data.getIsHistory() == 0) {
                    v.setBackgroundDrawable(mContext.getResources().getDrawable(
                            R.drawable.coupons_02));
                } else {
                    if (data.state == 2) {
                        v.setBackgroundDrawable((mContext.getResources().getDrawable(R.drawable.coupons_used)));
                    } else {
                        v.setBackgroundDrawable(mContext.getResources().getDrawable(
                                R.drawable.coupons_used_guoqi));
                    }
                }
            }
            // A new listener is set on every bind so a click acts on the coupon this recycled row
            // currently shows.
            check_coupon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    position = CouponManager.setDefaultCoupon(data);

                    // The full refresh rebinds every row, so each checkbox is redrawn from its
                    // coupon's isDefault after setDefaultCoupon has run.
                    adapter.notifyDataSetChanged();
                    couponData.setCoupon(data);
                    CouponManager.Instance.setConpon(data);

                }
            });
        }

        @Override
        public void loadImage(Coupon data) {
        }

        /**
         * Stores one listener shared by all rows. It must be set before any checkbox is clicked,
         * since the click calls it without a check.
         */
        public static void setOnScrollListener(onSetCouponData couponData) {
            ViewHolder.couponData = couponData;
        }

        static onSetCouponData couponData;

        public interface onSetCouponData {
            void setCoupon(Coupon data);
        }

    }

}
