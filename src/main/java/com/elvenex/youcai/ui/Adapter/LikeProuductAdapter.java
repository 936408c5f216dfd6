/*
 * Binds Hotdishes entries to a RecyclerView of suggested products. Each row shows the name, the
 * weight with a gram suffix, the shop price, a struck-through market price, and an image with
 * corner radii set on a RoundImageView. Holders are built from one item layout and look up their
 * views once, and binding reads the entry's fields directly. Clicks use the listener interface
 * declared in HotdishesAdapter, so one listener implementation can serve both lists.
 */
package com.elvenex.youcai.ui.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvenex.youcai.Entity.Hotdishes;
import com.elvenex.youcai.R;
import com.elvenex.youcai.ui.view.RoundImageView;
import com.zennolio.mylibrary.Mananger.ImageManager;

import java.util.List;

/**
 * 订单详情也可能喜欢的适配器
 */

public class LikeProuductAdapter extends RecyclerView.Adapter<LikeProuductAdapter.MyViewHolder> {
    protected Context mContext;
    protected List<Hotdishes> mData;
    protected LayoutInflater mInflater;
    /**
     * Set through setItemClicklisternter; rows bound while it is null do not react to taps.
     */
    private HotdishesAdapter.OnItemClickListenter mOnListenter;

    public LikeProuductAdapter(Context Context, List<Hotdishes> Data) {
        mContext = Context;
        mData = Data;
        // The inflater is only created for a non-null context, and onCreateViewHolder needs it, so
        // a null context only works for an adapter that never creates rows.
        if(Context!=null)
        mInflater = LayoutInflater.from(Context);
    }


    /**
     * 设置ITEm监听
     *
     * @param Listenter
     */
    public void setItemClicklisternter(HotdishesAdapter.OnItemClickListenter Listenter) {
        mOnListenter = Listenter;
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewholder, int pos) {
        viewholder.mName.setText(mData.get(pos).name);
        // A weight string of "250" is shown as "250g".
        viewholder.mWeihgt.setText(mData.get(pos).itemhtdishesweightStr + "g");
        viewholder.mShopPirce.setText(mData.get(pos).itemhtdisShopPirceStr);
        // setFlags replaces every flag the TextView's paint held with strike-through alone; this
        // is set on every bind because holders are recycled.
        viewholder.mMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // A marketprice of 12.5 is shown as ￥12.5.
        viewholder.mMarketPrice.setText("￥" + mData.get(pos).marketprice);
        ImageManager.DisplayImageView(mData.get(pos).getImageurl(),viewholder.mImageview);
        viewholder.mImageview.setCornerRadiiDP(10,10,0,0);
        setUpitemEvent(viewholder);

    }

    /**
     * Draws the drawable at its intrinsic size onto a new bitmap. PixelFormat.OPAQUE is -1, so
     * opaque drawables get RGB_565 with no alpha and all others get ARGB_8888. A drawable with no
     * intrinsic size reports -1, which createBitmap rejects.
     */
    public Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                drawable.getOpacity() != -1 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_youmayalsolike, parent, false);
        MyViewHolder viewholder = new MyViewHolder(view);
        return viewholder;
    }

    protected void setUpitemEvent(final MyViewHolder holder) {
        if (mOnListenter != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, so it stays correct after rows
                    // shift.
                    int Layoutpos = holder.getPosition();
                    mOnListenter.onItemClisk(holder.itemView, Layoutpos);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int Layoutpos = holder.getPosition();
                    mOnListenter.onItemLongClick(holder.itemView, Layoutpos);
                    return true;
                }
            });
        }
    }


    /**
     * Caches the row's name, weight, both price views and the rounded image so binding does no
     * view lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mName;
        TextView mWeihgt;
        TextView mShopPirce;
        TextView mMarketPrice;
        RoundImageView mImageview;

        public MyViewHolder(View view) {
            super(view);
            mImageview = (RoundImageView) view.findViewById(R.id.iv_likeproduct);
            mName = (TextView) view.findViewById(R.id.tv_likename);
            mWeihgt = (TextView) view.findViewById(R.id.tv_likeweihgt);
            mShopPirce = (TextView) view.findViewById(R.id.tv_likeshoppirce);
            mMarketPrice = (TextView) view.findViewById(R.id.tv_likemarketprice);

        }
    }
}
