/*
 * Shows the signed-in user's orders of state 2 as a paged pull-to-refresh list, following the same
 * pattern as the other order tabs. setViewData registers with EventBus, requires a uid, and loads
 * page 0 through setdataInordertoeval. Pull-down resets pageSize and pull-up increments it; each
 * request passes pageSize*12, and later pages are appended. Its EventBus handler takes a UserInfo
 * event, rereads the uid, gives the adapter null and reloads from page 0. Entey, Exit and onResume
 * log under the tag AA, and onDestroyView unregisters from EventBus after the base teardown.
 */
package com.elvenex.youcai.ui.Fragment;

import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
 * 我的订单------待评论
 */
public class OFInordertoevaluateFragment extends BaseNoActionBarRefreshFragment<OrderFormItem> implements RefreshLayout.OnRefreshListener {

    List<OrderFormItem> mdata;
    UserInfo info;
    int uid;
    /**
     * Sent with each request and copied to the static OrderFormItem.state by setStatus.
     */
    int state=2;

    /**
     * Page index; page 3 sends 36 as the task's third argument.
     */
    int pageSize;

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Sets the shared static state before either load.
        setStatus();
        if (direction==SwipyRefreshLayoutDirection.BOTTOM) {
            // 上拉加载更多
            pageSize++;
            setdataInordertoeval();
        } else if (direction==SwipyRefreshLayoutDirection.TOP) {
            // 下拉加载
            pageSize=0;
            setdataInordertoeval();
        }
        setRefershSuccess();
    }

    @Override
    protected void setViewData() {
        super.setViewData();
        // Registered before the uid check, so it stays registered even when the fragment finishes
        // here.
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

        setdataInordertoeval();
    }
    public void setStatus(){
        OrderFormItem.state=state;
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.v("AA","onResume()");
    }

    /**
     * EventBus picks handlers by parameter type, so this runs for posted UserInfo objects, not
     * UpdataUserInfo; the posted object is ignored and the uid comes from UserManager.
     */
    public void onEventMainThread(UserInfo info){
        Log.v("AA","sss");
        this.info = UserManager.getUserInfo();
        // Keeps the old uid when the new one is null or empty.
        if (this.info.getUid() != null && !"".equals(this.info.getUid())) {
            uid = Integer.valueOf(this.info.getUid());
        }
        InitAdapter(null);
        pageSize = 0;
        setdataInordertoeval();
    }

    /**
     * Shows the loading indicator, requests page pageSize for uid and state, and hides the
     * indicator when the request succeeds or fails.
     */
    private void setdataInordertoeval() {
        MainActivity.Instance.ShowLoading("加载中...请稍候");
        new MyOrderListTask(uid, state, (pageSize * 12), getActivity()) {
            @Override
            public void success(List<OrderFormItem> result) {
                // 第一页没有数据时显示空视图
                if(result!=null&&result.size()==0&&pageSize==0){
                    setempty(0);
                }else {
                    HideEmptyView();
                }
                // A non-empty first page replaces the list and a non-empty later page is appended;
                // an empty or null later page leaves both the list and pageSize unchanged.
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
                // Any failure shows the empty view, even on a later page.
                setempty(0);
                MainActivity.Instance.HideLoading();
            }
        }.exeRequest();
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
     * Centers the image above the text; falg 0 picks the no-content icon and other values the
     * no-network icon.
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
        // Points the static OrderFormListAdapter.adapter at this tab's adapter only when one
        // exists.
        if(getAdapter()!=null){
            OrderFormListAdapter.adapter=(OrderFormListAdapter) getAdapter();
        }
        Log.v("AA","Entey()");
    }
    /**
     * Runs the base Exit first, then logs.
     */
    @Override
    public void Exit(){
        super.Exit();
        Log.v("AA","Exit()");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters after the base teardown and without an isRegistered check.
        EventBus.getDefault().unregister(this);
    }
}
