/*
 * Shows a list of ShopCardGood items in a RecyclerView, one inflated row per item, with image,
 * name, description, price and count. onBindViewHolder fills a cached ViewHolder and stores the
 * item as the row's tag. The adapter itself is the click listener for every row, and it reads that
 * tag back to report which item was tapped. Each row's add-to-cart button gets its own listener
 * that holds the bound item. Both paths go to the one optional OnRecyclerViewItemClickListener.
 */
package com.elvenex.youcai.ui.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvenex.youcai.Entity.ShopCardGood;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.R;
import com.zennolio.mylibrary.Mananger.ImageManager;

import java.util.List;

/**
 * Acts as the data adapter and also as the shared OnClickListener for all row roots.
 */
public class ThisWeekRecyclerAdapter extends RecyclerView.Adapter<ThisWeekRecyclerAdapter.ViewHolder> implements View.OnClickListener {
    // data列表
    List<ShopCardGood> list;

    /**
     * Keeps the caller's list reference without copying it, so later setData calls append into
     * that same list.
     */
    public ThisWeekRecyclerAdapter(List<ShopCardGood> list) {
        this.list = list;
    }

    /**
     * Looks up the row's child views once, so rebinding a recycled row does not repeat the
     * findViewById calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout pubuliu;
        /** 商品的图片*/
        public ImageView this_week_showimageview;
        /** 商品名称*/
        public TextView this_week_name;
        /** 商品描述*/
        public TextView this_week_Description;
        /** 商品价格*/
        public TextView this_week_shopprice;
        /** 商品的规格重量*/
        public TextView this_week_weight;
        /** 商品月销量*/
        public TextView this_week_saleCount;
        /** 商品添加到购物车*/
        public ImageButton this_week_addcar;

        public ViewHolder(View view) {
            super(view);
            this_week_showimageview = (ImageView) view.findViewById(R.id.this_week_showimageview);
            this_week_name = (TextView) view.findViewById(R.id.this_week_name);
            this_week_Description = (TextView) view.findViewById(R.id.this_week_Description);
            this_week_shopprice = (TextView) view.findViewById(R.id.this_week_shopprice);
            this_week_weight = (TextView) view.findViewById(R.id.this_week_weight);
            this_week_saleCount = (TextView) view.findViewById(R.id.this_week_saleCount);
            this_week_addcar = (ImageButton) view.findViewById(R.id.this_week_addcar);
        }

    }
    /**
     * Stays null until setOnItemClickListener is called, and both click paths check for null, so
     * clicks before then are dropped.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * v is the row root registered in onCreateViewHolder, and its tag is the ShopCardGood set in
     * onBindViewHolder.
     */
    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (ShopCardGood) v.getTag());
        }
    }

    @Override
    public int getItemCount() {
        // 返回列表的长度
        return list.size();
    }

    /**
     * 给Adapter填充数据
     *
     * @param data
     */
    public void setData(List<ShopCardGood> data) {
        // With no list yet, the adapter adopts the given list. Otherwise the new items are
        // appended, so 10 shown items plus 5 new ones gives 15. notifyDataSetChanged then rebinds
        // every visible row.
        if (list == null) {
            list = data;
        } else {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ShopCardGood cardGood = list.get(position);
        // The full image address comes from HttpUtil.getImageURL applied to the item's Image
        // field.
        ImageManager.DisplayImageView(HttpUtil.getImageURL(cardGood.Image),holder.this_week_showimageview);
        holder.this_week_name.setText(cardGood.Name);
        holder.this_week_Description.setText(cardGood.Description);
        // Prefixes the price with the yuan sign, so a price of 12.5 shows as ￥12.5.
        holder.this_week_shopprice.setText("￥"+cardGood.ShopPirce);
        // Concatenating an empty string turns Num into text. Passing an int directly to setText
        // would be read as a string resource id.
        holder.this_week_saleCount.setText(cardGood.Num + "");
        // A new listener is attached on every bind and captures this bind's cardGood, so a
        // recycled button always reports the item it currently shows.
        holder.this_week_addcar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onclickAddShopCar(v,cardGood);
                }

            }
        });

        // The tag has to be reset on every bind because holders are reused across positions, and
        // onClick reads it.
        holder.itemView.setTag(cardGood);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = View.inflate(viewGroup.getContext(),
                R.layout.this_week_recycler_item, null);
        ViewHolder holder = new ViewHolder(v);
        // Registers the adapter once per created row rather than on every bind.
        v.setOnClickListener(this);
        return holder;
    }
    /**
     * onItemClick reports a tap on a whole row, and onclickAddShopCar reports a tap on that row's
     * cart button.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, ShopCardGood data);
        void onclickAddShopCar(View v,ShopCardGood data);
    }
}
