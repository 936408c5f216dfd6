/*
 * Binds a list of hot-selling dishes to a RecyclerView. onCreateViewHolder inflates one item
 * layout per row, the holder looks up its four child views once, and onBindViewHolder fills them
 * from the list entry at that position and loads the image through ImageManager. The adapter keeps
 * the caller's list object itself. addData, addListData and deleteData change that list and then
 * send the matching insert or remove notice, so only the touched rows update. Click and long-click
 * go to an optional listener, which must be set before rows are bound.
 */
package com.elvenex.youcai.ui.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvenex.youcai.Entity.Hotdishes;
import com.elvenex.youcai.R;
import com.zennolio.mylibrary.Mananger.ImageManager;

import java.util.List;

/**
 * 热销菜的适配器
 */
public class HotdishesAdapter extends RecyclerView.Adapter<HotdishesAdapter.MyViewHolder> {
    protected Context mContext;
    protected List<Hotdishes> mData;
    protected LayoutInflater mInflater;
    /**
     * Null until setItemClicklisternter is called; rows bound while it is null get no click
     * handlers.
     */
    private OnItemClickListenter mOnListenter;

    public HotdishesAdapter(Context Context, List<Hotdishes> Data) {
        mContext = Context;
        mData = Data;
        mInflater = LayoutInflater.from(Context);
    }

    /**
     * 设置ITEm监听
     *
     * @param Listenter
     */
    public void setItemClicklisternter(OnItemClickListenter Listenter) {
        mOnListenter = Listenter;
    }

    public void addData(int pos, Hotdishes hotdishes) {
        mData.add(pos, hotdishes);
        // The notice must come after the list change and use the same index, or the RecyclerView's
        // row count falls out of step with getItemCount.
        notifyItemInserted(pos);
    }

    public void addListData(List<Hotdishes> addData) {
        // Each element is inserted at index 0, so the batch lands reversed at the front: adding
        // [a, b, c] to [x] gives [c, b, a, x], with one insert notice per item.
        for (int i = 0; i < addData.size(); i++) {
            addData(0, addData.get(i));
        }
    }

    public void deleteData(int pos) {
        mData.remove(pos);
        notifyItemRemoved(pos);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewholder, int pos) {
        try {
            viewholder.htdishestitleview.setText(mData.get(pos).name);
            viewholder.htdishespriceview.setText(mData.get(pos).getItemhtdisShopPirceStr());
            viewholder.htdishesweightview.setText(mData.get(pos).getItemhtdishesweightStr());
            ImageManager.DisplayImageView(mData.get(pos).getImageurl(), viewholder.mImageview);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setUpitemEvent(viewholder);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_hotdishes, parent, false);
        MyViewHolder viewholder = new MyViewHolder(view);
        return viewholder;
    }

    protected void setUpitemEvent(final MyViewHolder holder) {
        if (mOnListenter != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind time, so it
                    // reflects inserts and removes made after the row was bound.
                    int Layoutpos = holder.getPosition();
                    mOnListenter.onItemClisk(holder.itemView, Layoutpos);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int Layoutpos = holder.getPosition();
                    mOnListenter.onItemLongClick(holder.itemView, Layoutpos);
                    // Returning true consumes the long press, so no plain click follows it.
                    return true;
                }
            });
        }
    }

    /**
     * 设置OnClickItem的接口的监听
     */
    public interface OnItemClickListenter {
        void onItemClisk(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * This is a non-static inner class, so each holder keeps a reference to its adapter instance.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView htdishestitleview;
        TextView htdishespriceview;
        TextView htdishesweightview;
        ImageView mImageview;


        public MyViewHolder(View view) {
            super(view);
            htdishestitleview = (TextView) view.findViewById(R.id.tv_itemhtdishestitle);
            htdishespriceview = (TextView) view.findViewById(R.id.tv_itemhtdishesprice);
            htdishesweightview = (TextView) view.findViewById(R.id.tv_itemhtdishesweight);
            mImageview = (ImageView) view.findViewById(R.id.iv_itemhtdishesimage);

        }
    }
}
