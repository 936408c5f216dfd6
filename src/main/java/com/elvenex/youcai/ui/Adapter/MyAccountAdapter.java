/*
 * Shows recharge records in a ListView through the library ListAdapter. Each row gets the record's
 * time and a sentence built from the payment way and the amount.
 */
package com.elvenex.youcai.ui.Adapter;

import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.elvenex.youcai.Entity.AccountList;
import com.elvenex.youcai.R;
import com.zennolio.mylibrary.Adapter.BaseViewHolder;
import com.zennolio.mylibrary.Adapter.ListAdapter;
import com.zennolio.mylibrary.Annotation.ViewInject;

import java.util.List;

/**
 * 我的账户记录
 */
public class MyAccountAdapter extends ListAdapter<MyAccountAdapter.ViewHolder, AccountList> {
    public MyAccountAdapter(Context mContext, ListView mListView, List<AccountList> data) {
        super(mContext, mListView, data);
    }

    @Override
    protected int getAdapterLayoutID() {
        return R.layout.account_item;
    }

    public static class ViewHolder extends BaseViewHolder<AccountList> {
        @ViewInject(id = R.id.account_item_time)
        TextView account_item_time;
        @ViewInject(id = R.id.account_item_desrciption)
        TextView account_item_desrciption;
        @Override
        public void loadImage(AccountList data) {

        }

        @Override
        public void fillData(AccountList data) {
            account_item_time.setText(data.ReTime);
            // Builds 通过<way>充值<price>元; for a ReWay of "card" and a RePrice of 50, the row reads
            // 通过card充值50元.
            account_item_desrciption.setText("通过"+data.ReWay+"充值"+data.RePrice+"元");
        }
    }

    /**
     * Tapping a recharge record does nothing.
     */
    @Override
    public void ClickItem(AccountList data) {

    }
}
