/*
 * Shows sale products with name and weight, sold count, an optional quantity limit, a current
 * price and a struck-through market price, and an image. It opens ProductdetailsFragment when a
 * row is tapped. ListAdapter builds the rows from the layout id and binds each GoodProduct through
 * ViewHolder.fillData. fillData also loads the image, and loadImage does nothing.
 */
package com.elvenex.youcai.ui.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvenex.youcai.Entity.GoodProduct;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.R;
import com.elvenex.youcai.ui.Fragment.ProductdetailsFragment;
import com.elvenex.youcai.ui.activity.MainActivity;
import com.zennolio.mylibrary.Adapter.BaseViewHolder;
import com.zennolio.mylibrary.Adapter.ListAdapter;
import com.zennolio.mylibrary.Annotation.ViewInject;
import com.zennolio.mylibrary.Mananger.ImageManager;

import java.util.List;

public class GoodGoodsSaleAdapter extends ListAdapter<GoodGoodsSaleAdapter.ViewHolder, GoodProduct> {

    public GoodGoodsSaleAdapter(Context context, ListView parent,
                                List<GoodProduct> data) {
        super(context, parent, data);
    }

    @Override
    public void ClickItem(GoodProduct data) {
        // The details fragment gets the product id as a string and isaddbuttomshow set to 1.
        ProductdetailsFragment productdetailsFragment = new ProductdetailsFragment();
        Bundle data1 = new Bundle();
        data1.putString("productId", data.ProductId + "");
        data1.putInt("isaddbuttomshow",1);
        productdetailsFragment.setArguments(data1);
        MainActivity.Instance.OpenFragmentLeft(productdetailsFragment);
    }

   @Override
    protected int getAdapterLayoutID() {
        return R.layout.item_good_googs_sale;
    }

    static public class ViewHolder extends BaseViewHolder<GoodProduct> {

        @ViewInject(id = R.id.goods_sale_img)
        ImageView goods_sale_img;
        @ViewInject(id = R.id.goods_sale_name)
        TextView goods_sale_name;
        @ViewInject(id = R.id.goods_sale_num)
        TextView goods_sale_num;
        @ViewInject(id = R.id.goods_sale_price)
        TextView goods_sale_price;
        @ViewInject(id = R.id.goods_sale_price_old)
        TextView goods_sale_price_old;
        @ViewInject(id = R.id.goods_sale_allnum)
        TextView goods_sale_allnum;
        @ViewInject(id = R.id.haoguo_Description)
        TextView haoguo_Description;

        @Override
        public void fillData(GoodProduct data) {
            haoguo_Description.setText(data.Description);
            // Name and weight are joined with no space, so Name "X" and Weigth 500 give "X500g/份".
            goods_sale_name.setText(new StringBuilder(
                    String.valueOf(data.Name)).append(data.Weigth)
                    .append("g/份").toString());
            goods_sale_num.setText("已售" + data.SaleCount + "份");

            // With no limit the limit line is hidden, and it is made visible again for a
            // limited item, so a recycled row shows it.
            if (data.Limt == 0) {
                goods_sale_allnum.setVisibility(View.GONE);
            } else {
                goods_sale_allnum.setVisibility(View.VISIBLE);
            }

            String LimitCount = String.valueOf(data.Limt);
            String info = String.format("(限量%s份)", LimitCount);

            ForegroundColorSpan span = new ForegroundColorSpan(
                    Color.BLUE);
            SpannableString builder = new SpannableString(info);
            // Index 3 is just past the three-character prefix, so the span covers only the number:
            // a limit of 25 gives "(限量25份)" with indices 3 and 4 in blue.
            builder.setSpan(span, 3, 3 + LimitCount.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            goods_sale_allnum.setText(builder);
            // Both prices get the same ￥ prefix and use Java's default string form of their
            // fields.
            goods_sale_price.setText("￥" + data.ShopPirce);
            goods_sale_price_old.setText("￥" + data.MarketPrice);
            // setFlags replaces the paint's whole flag set, so strike-through is the only flag
            // left on the old price.
            goods_sale_price_old.getPaint().setFlags(
                    Paint.STRIKE_THRU_TEXT_FLAG);

            ImageManager.DisplayImageView(HttpUtil.getImageURL(data.Image),
                    goods_sale_img);
        }

        @Override
        public void loadImage(GoodProduct data) {
        }
    }
}
