/*
 * Abstract ListView adapter over a List of Data that creates one holder per newly inflated row by
 * reading the subclass's first generic type argument, fills each row through that holder and sends
 * root clicks to ClickItem. The constructor attaches the adapter to the ListView as both adapter
 * and scroll listener. Images load inside getView only while the noScroll flag is set; each data
 * change sets it again, the first idle scroll clears it, and from then on images are loaded for
 * the visible rows whenever scrolling stops.
 */
package com.zennolio.mylibrary.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.lang.reflect.ParameterizedType;
import java.util.List;

/**
 * 自定义BaseViewHolder
 * 4. 继承 BaseAdapter 写一个 无参构造 ViewList
 * */
public abstract class ListAdapter<ViewHolder extends BaseViewHolder, Data>
        extends BaseAdapter implements View.OnClickListener, AbsListView.OnScrollListener
{
    protected Context mContext;

    private ListView list;

    public List<Data> mData;

    /**
     * When true, getView makes each newly inflated row's root call onClick; NonUseClickRoot()
     * turns it off for rows inflated after that call.
     */
    private boolean NonUseClickRoot = true;

    private boolean noScroll;

    /**
     * Keeps the application context for inflating rows; a null list attaches nothing, and data is
     * held as the same list object.
     */
    protected ListAdapter(Context context,ListView list, List<Data> data)
    {
        if (mContext == null)
        {
            mContext = context.getApplicationContext();
        }
        if (list != null)
        {
            list.setAdapter(this);
            list.setOnScrollListener(this);
        }
        this.list = list;
        mData = data;
        setNoScroll();
    }

    // 数据长度
    @Override
    public int getCount()
    {
        // A null list counts as empty.
        return mData == null ? 0 : mData.size();
    }

    public void AddFirstData(List<Data> datas)
    {
        if (mData == null)
        {
            mData = datas;
        } else
        {
            // The incoming list gets the old items after its own and becomes the backing list:
            // with [c, d] held and [a, b] passed, the caller's list object ends up as [a, b, c,
            // d].
            datas.addAll(mData);
            mData = datas;
        }
        setNoScroll();
        notifyDataSetChanged();
    }


    public void CloseEntityData()
    {
        if (mData != null)
        {
            // Clears the list in place; no change notification is sent here.
            mData.clear();
        }
    }

    public void AddLastData(List<Data> datas)
    {
        if (mData == null)
        {
            mData = datas;
        } else
        {
            // Appends into the current list object, so a list handed in earlier by the caller
            // grows as well.
            mData.addAll(datas);
        }
        setNoScroll();
        notifyDataSetChanged();
    }

    /**
     * 直接修改数据源
     * */
    public void ResetData(List<Data> datas)
    {
        mData = datas;
        setNoScroll();
        notifyDataSetChanged();
    }

    void setNoScroll()
    {
        noScroll = true;
    }

    @Override
    public Data getItem(int position)
    {
        // No range or null check; positions come from the ListView or from the row ids set in
        // getView.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        if (convertView == null)
        {
            try
            {
                convertView = View.inflate(mContext, getAdapterLayoutID(), null);
                // 通过泛型得到这个类 去 新建
                Class<ViewHolder> demo = null;
                // getChildClass lets a subclass name the class whose generic superclass carries
                // the holder type; for TestRefreshAdapter the first argument is
                // TestRefreshAdapter.ViewHolder.
                if (this.getChildClass() == null)
                {
                    demo = (Class<ViewHolder>) (((ParameterizedType) getClass()
                            .getGenericSuperclass()).getActualTypeArguments()[0]);
                } else
                {
                    demo = (Class<ViewHolder>) (((ParameterizedType) this.getChildClass()
                            .getGenericSuperclass()).getActualTypeArguments()[0]);
                }

                // Needs an accessible no-arg constructor, so a nested holder class must be static;
                // failures are caught and printed, leaving holder null.
                holder = demo.newInstance();
                holder.InitView(convertView);
                if (NonUseClickRoot)
                    convertView.setOnClickListener(this);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        // The id carries the row's current position, reset on each reuse, so onClick can map a
        // tapped view back to its item.
        convertView.setId(position);
        holder.LoadIndexData(position);
        holder.fillData(getItem(position));
        // Images load here only before the first idle scroll after a data change; after that
        // onScrollStateChanged loads them.
        if (noScroll)
        {
            holder.loadImage(getItem(position));
        }
        return convertView;
    }

    @Override
    public void onClick(View v)
    {
        // A single tap runs all three ClickItem overloads in this order.
        ClickItem(getItem(v.getId()));
        ClickItem(getItem(v.getId()), v);
        ClickItem(mData, v, v.getId());
    }

    protected void ClickItem(Data e,View view)
    {

    }

    protected void ClickItem(List datas,View view,int pos)
    {

    }

    public abstract void ClickItem(Data e);

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        if (scrollState == SCROLL_STATE_IDLE)
        {
            if (noScroll)
            {
                noScroll = false;
            }
            // Example: first visible position 10 with 5 children loads images for items 10 to 14;
            // i < len stops early when there are fewer items than children, and any exception
            // silently ends the loop.
            int count = view.getChildCount();
            int position = view.getFirstVisiblePosition();
            try
            {
                int len = getCount();
                for (int i = 0; i < count && i < len; i++)
                {
                    ViewHolder tag = (ViewHolder) view.getChildAt(i).getTag();
                    tag.loadImage(getItem(position + i));
                }
            } catch (Exception e)
            {

            }
        }

    }

    // 子类构造 注意在子类不要实现 OnItemClickListener

    /**
     * 调用该方法，取消Item根视图的点击响应
     */
    public void NonUseClickRoot()
    {
        NonUseClickRoot = false;
    }


    // 返回Item布局ID
    protected abstract int getAdapterLayoutID();


    public List<Data> getDatas()
    {
        return mData;
    }

    /**
     * The default null makes getView read the type argument from getClass().
     */
    protected Class<ListAdapter> getChildClass()
    {
        return null;
    }
}
