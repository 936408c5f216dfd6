/*
 * Abstract RecyclerView holder for rows of one Data type: subclasses write fillData for the row
 * content and loadImage for pictures, and may call showImage, which passes the path to
 * ImageManager.DisplayImageView.
 */
package com.zennolio.mylibrary.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.zennolio.mylibrary.Annotation.LayoutInject;
import com.zennolio.mylibrary.Mananger.ImageManager;

/**
 * 5.0中的RecyclerView的Holder
 */
public abstract class BaseRecyclerViewHolder<Data> extends RecyclerView.ViewHolder
{
    /**
     * InitView is not run by this constructor, so the caller must invoke it to tag the view with
     * this holder and run LayoutInject.
     */
    public BaseRecyclerViewHolder(View itemView)
    {
        super(itemView);
    }

    // 初始化查找控件
    public void InitView(View view)
    {
        // 绑定自身
        view.setTag(this);
        // 注入视图
        new LayoutInject(this, view);
    }


    // 填充数据辅助函数
    protected void showImage(ImageView image, String path)
    {
        ImageManager.DisplayImageView(path, image);
    }

    // 填充数据 抽象
    public abstract void fillData(Data data);


    // 加载图片 抽象
    public abstract void loadImage(Data data);
}
