/*
 * Lists the products of one order; each row shows the name, the weight per unit, the price and the
 * count, and tapping a row opens that product's details. Products with productType 0 open
 * FamliyInfoFragment and all others open ProductdetailsFragment. The StoreId given to the
 * constructor is kept in a field, while the FamliyInfoFragment route reads the store id from
 * AddressManager.
 */
package com.elvenex.youcai.ui.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvenex.youcai.Entity.Manager.AddressManager;
import com.elvenex.youcai.Entity.ShopCardGood;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.R;
import com.elvenex.youcai.common.Util;
import com.elvenex.youcai.ui.Fragment.FamliyInfoFragment;
import com.elvenex.youcai.ui.Fragment.ProductdetailsFragment;
import com.elvenex.youcai.ui.activity.MainActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennolio.mylibrary.Adapter.BaseViewHolder;
import com.zennolio.mylibrary.Adapter.ListAdapter;
import com.zennolio.mylibrary.Annotation.ViewInject;

import java.util.List;

public class OrderInfoProductAdapter extends ListAdapter<OrderInfoProductAdapter.ViewHolder, ShopCardGood> {
    int StoreId;

    /**
     * The list and the ListView go to the base ListAdapter, which builds rows from the
     * orderinfo_product layout.
     */
    public OrderInfoProductAdapter(Context context, ListView mListView, List<ShopCardGood> datas, int StoreId) {

        super(context, mListView, datas);

        this.StoreId = StoreId;

    }

    @Override
    protected int getAdapterLayoutID() {

        return R.layout.orderinfo_product;

    }

    public static class ViewHolder extends BaseViewHolder<ShopCardGood> {
        @ViewInject(id = R.id.orderProduct_image)
        ImageView orderProduct_image;
        @ViewInject(id = R.id.orderProduct_name)
        TextView orderProduct_name;
        @ViewInject(id = R.id.orderProduct_weigth)
        TextView orderProduct_weigth;
        @ViewInject(id = R.id.orderProduct_price)
        TextView orderProduct_price;
        @ViewInject(id = R.id.orderProduct_number)
        TextView orderProduct_number;

        @Override
        public void fillData(ShopCardGood data) {
            orderProduct_name.setText(data.Name);
            // An empty stateWeight falls back to the 份 unit. For example, Weigth 300 with
            // stateWeight "" shows "300g/份", and with "盒" shows "300g/盒".
            if ("".equals(data.stateWeight)) {
                orderProduct_weigth.setText(data.Weigth + "g/份");
            } else {
                orderProduct_weigth.setText(data.Weigth + "g/" + data.stateWeight);
            }

            orderProduct_price.setText("￥" + data.ShopPirce);
            // The count is printed with an "x " prefix, so a SelectCount of 2 reads "x 2".
            orderProduct_number.setText("x " + data.SelectCount);
        }

        @Override
        public void loadImage(ShopCardGood data) {
            ImageLoader.getInstance().displayImage((HttpUtil.getImageURL(data.Image)), orderProduct_image);
        }
    }

    @Override
    public void ClickItem(final ShopCardGood data) {

        // Drops a repeated tap that comes too soon, so one tap opens only one details fragment.
        if (Util.isFastDoubleClick()) {
            return;
        }
        if (data.productType == 0) {

            FamliyInfoFragment itemFragment = new FamliyInfoFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("productId", data.ProductId);
            bundle.putInt("storeId", AddressManager.Intance.getAddressValue().StoreId);
            bundle.putString("Name", data.Name);
            itemFragment.setArguments(bundle);
            MainActivity.Instance.OpenFragmentLeft(itemFragment);
        } else {
            ProductdetailsFragment itemFragment = new ProductdetailsFragment();
            Bundle bundle = new Bundle();
            // ProductdetailsFragment takes productId as a string, while FamliyInfoFragment takes
            // it as an int; productType is forwarded as "isaddbuttomshow".
            bundle.putString("productId", data.ProductId + "");
            bundle.putInt("isaddbuttomshow", data.productType);
            itemFragment.setArguments(bundle);
            MainActivity.Instance.OpenFragmentLeft(itemFragment);
        }
    }

}
