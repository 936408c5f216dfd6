package com.zennolio.mylibrary.Adapter;

import android.view.View;
import android.widget.ImageView;

import com.zennolio.mylibrary.Annotation.LayoutInject;
import com.zennolio.mylibrary.Mananger.ImageManager;

/**
 * 自定义 Holder 及 Adapter 使用方法
 * 1. BaseViewHolder
 * 2. BaseAdapter<Data,ViewHolder>
 * 3. 存数据用List<Data>
 */
public abstract class BaseViewHolder<Data>
{

    // 初始化查找控件
    public void InitView(View view)
    {
        // 绑定自身
        view.setTag(this);
        // 注入视图
        new LayoutInject(this, view);
        // Runs after injection, so subclasses see fields already bound to the view.
        InitViewData(view);
    }

    // 初始化视图数据 子类重写
    protected void InitViewData(View view)
    {

    }
    // 填充数据辅助函数
    protected void showImage(ImageView image,String path)
    {
        ImageManager.DisplayImageView(path,image);
    }

    /**
     * Called with the row position before fillData; empty by default.
     */
    public void LoadIndexData(int index)
    {

    }

    // 填充数据 抽象
    public abstract void fillData(Data data);


    // 加载图片 抽象
    public abstract void loadImage(Data data);
}
