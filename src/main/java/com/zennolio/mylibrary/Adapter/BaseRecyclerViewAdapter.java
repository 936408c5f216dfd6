package com.zennolio.mylibrary.Adapter;

import android.support.v7.widget.RecyclerView;

/**
 * 自定义RecyclerAdapter
 */
public abstract class BaseRecyclerViewAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder>
{
}
