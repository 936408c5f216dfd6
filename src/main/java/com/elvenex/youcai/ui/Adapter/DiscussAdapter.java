/*
 * Binds product reviews to a RecyclerView. Each holder looks up its views once. Each bind fills
 * three rating bars, the avatar, name, date and message, then rebuilds a strip of review photos.
 * Tapping any photo opens a pager fragment with all of the review's photos. Items can be inserted
 * or removed with per-item notices, and an optional listener receives click and long-click
 * positions. The listener must be set before rows are bound, since click handlers are attached
 * only while binding.
 */
package com.elvenex.youcai.ui.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.elvenex.youcai.Entity.ProductReviews;
import com.elvenex.youcai.R;
import com.elvenex.youcai.ui.Fragment.ViewPagerImagesFragment;
import com.elvenex.youcai.ui.activity.MainActivity;
import com.elvenex.youcai.ui.view.CircleImageView;
import com.zennolio.mylibrary.Mananger.ImageManager;

import java.util.List;

public class DiscussAdapter extends RecyclerView.Adapter<DiscussAdapter.MyViewHolder>{
    protected LayoutInflater mInflater;
    protected List<ProductReviews> mData;
    protected Context mContext;
    private OnItemClickListenter mOnListenter;

    public DiscussAdapter(Context context,List<ProductReviews> data) {
        mContext = context;
        mData = data;
        mInflater = LayoutInflater.from(context);
    }

    public void setItemClicklisternter(OnItemClickListenter listenter) {
        mOnListenter = listenter;
    }

    /**
     * Inserts into the held list and notifies only that position instead of a full refresh. pos
     * must lie between 0 and the current size, or List.add throws.
     */
    public void addData(int pos, ProductReviews data) {
        mData.add(pos, data);
        this.notifyItemInserted(pos);
    }
    /**
     * Each element is inserted at position 0 in turn, so the batch lands at the top in reverse
     * order: adding [a, b, c] to [x] gives [c, b, a, x].
     */
    public void addListData(List<ProductReviews> list) {
        for(int i=0;i<list.size();i++){
            addData(0,list.get(i));
        }
    }

    /**
     * pos must be a valid index; the item is removed and later rows move up by one.
     */
    public void deleteData(int pos) {
        mData.remove(pos);
        this.notifyItemRemoved(pos);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
    @Override
    public void onBindViewHolder(MyViewHolder viewholder, int pos) {
        // A failure while filling views is printed and the row keeps whatever was set before it.
        // Click handlers are still attached afterwards.
        try {
            setview(viewholder, mData.get(pos));
        }catch (Exception e){
            e.printStackTrace();
        }
        setUpitemEvent(viewholder);
    }

    private void setview(MyViewHolder viewholder, final  ProductReviews mdata){
        viewholder.qualityView.setRating(mdata.quality);
        viewholder.speedView.setRating(mdata.deliveryspeed);
        viewholder.factionView.setRating(mdata.satisfaction);
        // A null or empty avatar path skips loading.
        if (mdata.avatar!=null&&mdata.avatar.length()>0){
            ImageManager.DisplayImageView(mdata.getAvatar(),viewholder.avatarView);
        }
        viewholder.nameView.setText(mdata.nickname);
        viewholder.timeView.setText(mdata.createdate);
        viewholder.contentsView.setText(mdata.message);
        // The images layout is cleared on every bind and refilled with this review's photos.
        viewholder.imageslayout.removeAllViews();
        // Null or empty photo paths are skipped, so the strip may hold fewer images than the array
        // has entries.
        if(mdata.showimage!=null) {
            for (int i = 0; i < mdata.showimage.length; i++) {
                if (mdata.showimage[i] != null&&mdata.showimage[i].length()>0) {
                final    ImageView image = new ImageView(mContext);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(10,10,0,0);
                    // Thumbnails are fixed at 250 by 250 pixels with a 10 pixel left and top
                    // margin, and are cropped to fill.
                    lp.height=250;
                    lp.width=250;
                    image.setLayoutParams(lp);
                    // Each path is appended to a fixed host prefix to form the image URL.
                    ImageManager.DisplayImageView("http://images.example" +  mdata.showimage[i], image);
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ViewPagerImagesFragment fragment = new ViewPagerImagesFragment();
                            Bundle bundle = new Bundle();
                            // The whole array, including any empty entries, is passed, not just
                            // the tapped photo.
                            bundle.putStringArray("showimage", mdata.showimage);
                            fragment.setArguments(bundle);
                            MainActivity.Instance.OpenFragmentLeft(fragment);

                        }
                    });
                    viewholder.imageslayout.addView(image);
                }
            }

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = mInflater.inflate(R.layout.item_discuss, parent, false);
        MyViewHolder viewholder = new MyViewHolder(view);
        return viewholder;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        CircleImageView avatarView;
        TextView nameView;
        TextView timeView;
        RatingBar qualityView;
        RatingBar speedView;
        RatingBar factionView;
        TextView contentsView;
        LinearLayout imageslayout;

        /**
         * Views are found once here so binding does no lookups.
         */
        public MyViewHolder(View view) {
            super(view);
            avatarView = (CircleImageView) view.findViewById(R.id.iv_item_discussavatar);
            nameView = (TextView) view.findViewById(R.id.tv_item_dname);
            timeView = (TextView) view.findViewById(R.id.tv_item_dtime);
            qualityView = (RatingBar) view.findViewById(R.id.ratingbar_itemdiscuss_quality);
            speedView = (RatingBar) view.findViewById(R.id.ratingbar_itemdiscuss_Speed);
            factionView = (RatingBar) view.findViewById(R.id.ratingbar_itemdiscuss_faction);
            contentsView = (TextView) view.findViewById(R.id.tv_item_discuss_contents);
            imageslayout = (LinearLayout) view.findViewById(R.id.layout_itemdiscuss_images);
        }

    }

    /**
     * Handlers are attached only when a listener exists at bind time; rows bound earlier get none.
     */
    protected void setUpitemEvent(final MyViewHolder holder) {
        if (mOnListenter != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, so it reflects inserts and removals made
                    // after the row was bound.
                    int Layoutpos = holder.getPosition();
                    mOnListenter.onItemClisk(holder.itemView, Layoutpos);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    int Layoutpos = holder.getPosition();
                    mOnListenter.onItemLongClick(holder.itemView, Layoutpos);
                    // Returning true consumes the long press so no normal click follows.
                    return true;
                }
            });
        }

    }

    public interface OnItemClickListenter {
        void onItemClisk(View v, int position);

        void onItemLongClick(View v, int position);
    }
}
