/*
 * Shows the signed-in user's orders of state 0 as a paged pull-to-refresh list. setViewData
 * registers with EventBus and requires a uid, otherwise prompting for login and finishing. It then
 * forces state to 0 and loads page 0 through getOrderList. Pull-down resets pageSize to 0 and
 * pull-up increments it; each request passes pageSize*12, a non-empty first page replaces the
 * list, and a non-empty later page is appended. An UpdataUserInfo event rereads the uid and
 * reloads from page 0, while Entey writes state to the static OrderFormItem.state and points the
 * static OrderFormListAdapter.adapter at this tab's adapter.
 */
package com.elvenex.youcai.ui.Fragment;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvenex.youcai.Entity.Event.UpdataUserInfo;
import com.elvenex.youcai.Entity.OrderFormItem;
import com.elvenex.youcai.Entity.UserInfo;
import com.elvenex.youcai.Entity.UserManager;
import com.elvenex.youcai.Net.task.MyOrderListTask;
import com.elvenex.youcai.R;
import com.elvenex.youcai.ui.Adapter.OrderFormListAdapter;
import com.elvenex.youcai.ui.activity.MainActivity;
import com.zennolio.mylibrary.Adapter.ListAdapter;
import com.zennolio.mylibrary.Fragment.BaseNoActionBarRefreshFragment;
import com.zennolio.mylibrary.View.RefreshView.RefreshLayout;
import com.zennolio.mylibrary.View.RefreshView.SwipyRefreshLayoutDirection;
import com.ypy.eventbus.EventBus;

import java.util.List;

/**
 * 我的订单------未完成
 */
public class OFIncompleteFragment extends BaseNoActionBarRefreshFragment<OrderFormItem> implements RefreshLayout.OnRefreshListener{

    List<OrderFormItem> mdata;
    UserInfo info;
    int uid;
    /**
     * Public, and reset to 0 in setViewData; getOrderList sends it and setStatus copies it to the
     * shared static.
     */
    public int state=0;

    /**
     * Page index; page 1 requests with 12 and page 2 with 24.
     */
    int pageSize;

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Sets the shared static state before either request.
        setStatus();
        if (direction==SwipyRefreshLayoutDirection.BOTTOM) {
            // 上拉加载更多
            pageSize++;
         getOrderList();
        } else if (direction==SwipyRefreshLayoutDirection.TOP) {
            // 下拉加载
            pageSize=0;
          getOrderList();

        }
        setRefershSuccess();
    }


    @Override
    protected void setViewData() {
        super.setViewData();

        // Registered before the uid check, so the subscription stands even when the fragment
        // finishes.
        EventBus.getDefault().register(this);
        info = UserManager.getUserInfo();
        // A null or empty uid gives a login prompt and a finish, with no load.
        if (info.getUid() != null && !"".equals(info.getUid())) {
            uid = Integer.valueOf(info.getUid());
        } else {
            MainActivity.Instance.showTopMsg("请先登录!");
            finish();
            return;
        }

        // Set again so the first load uses state 0 even if the public field was changed earlier.
        state=0;
         getOrderList();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    public void setStatus() {
        OrderFormItem.state=state;
    }

    @Override
    protected int[] getRefreshColors() {
        return new int[]{getActivity().getResources().getColor(
                R.color.rose_red)};
    }

    @Override
    public Class<? extends ListAdapter> getListAdapter() {
        return OrderFormListAdapter.class;
    }



    /**
     * Shows the loading indicator, requests orders for uid and state at offset pageSize*12, and
     * hides the indicator on success or failure.
     */
    public void getOrderList() {
       MainActivity.Instance.ShowLoading("加载中...请稍候");
        new MyOrderListTask(uid, state,(pageSize*12),getActivity()){
            @Override
            public void success(List<OrderFormItem> result) {
                // 第一页没有数据时显示空视图
                if(result!=null&&result.size()==0&&pageSize==0){
                    setempty(0);
                }else {
                    HideEmptyView();
                }
                // 初始化
                if (result != null && result.size() > 0&&pageSize == 0) {
                  InitAdapter(result);
                    HideEmptyView();
                } else if (result != null && result.size() > 0&&pageSize > 0) {
                    AddLastData(result);
                    HideEmptyView();
                }
                MainActivity.Instance.HideLoading();
            }

            @Override
            public void fail() {
                // A failure shows the empty view whichever page was asked for.
                setempty(0);
                MainActivity.Instance.HideLoading();
            }
        }.exeRequest();
    }

    /**
     * Same empty view as the other order tabs, image centered above text; falg 0 picks the
     * no-content icon and other values the no-network icon.
     */
    private void setempty(int falg){//0是暂无数据，其他是没有网络
        ViewGroup.LayoutParams lp=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        ViewGroup.LayoutParams lp_wrap = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout emptyView = new LinearLayout(getActivity());
        TextView emptyViewText = new TextView(getActivity().getApplicationContext());
        emptyViewText.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        emptyViewText.setGravity(Gravity.CENTER);
        emptyViewText.setText("暂无数据!~");
        ImageView  emptyViewImage=new ImageView(getActivity());

        if(falg==0){
            emptyViewImage.setImageResource(R.drawable.icon_notcontext);
        }else{
            emptyViewImage.setImageResource(R.drawable.icon_notinternet);
        }

        // 使用LinearLayout居中显示图片与图片下方的文字
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setOrientation(LinearLayout.VERTICAL);
        emptyView.addView(emptyViewImage,lp_wrap);
        emptyView.addView(emptyViewText,lp_wrap);
        setEmptyView(emptyView);


    }

    @Override
    public void Entey(){
        setStatus();
        // Replaces the static adapter reference when this tab has an adapter.
        if(getAdapter()!=null){
            OrderFormListAdapter.adapter=(OrderFormListAdapter) getAdapter();
        }
    }

    /**
     * Keeps the previous uid when the new one is null or empty.
     */
    public void onEventMainThread(UpdataUserInfo event){
        info = UserManager.getUserInfo();
        if (info.getUid() != null && !"".equals(info.getUid())) {
            uid = Integer.valueOf(info.getUid());
        }
        // Reloading from page 0 sends the result to InitAdapter rather than appending it.
        pageSize = 0;
        getOrderList();
    }

    @Override
    public void onDestroyView() {
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

}
