/*
 * Shows the signed-in user's orders of state 1 as a paged pull-to-refresh list, with a bottom bar
 * that holds a select-all checkbox and a delete button. setViewData registers with EventBus and
 * reads the uid; when the uid is missing it shows a login prompt and finishes. Otherwise it
 * inflates the bar, sets this fragment as OrderFormListAdapter's static isdeleteinter, and loads
 * page 0 through setdataComplet. Pull-down reloads from page 0 and pull-up appends the next page,
 * stepping pageSize back when a later page brings nothing. Row selection lives in
 * OrderFormListAdapter's static isSelected map, keyed by order id, which selectall, the delete
 * button and isdelete all read or write.
 */
package com.elvenex.youcai.ui.Fragment;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.zennolio.mylibrary.Annotation.ViewInject;
import com.zennolio.mylibrary.Fragment.BaseNoActionBarRefreshFragment;
import com.zennolio.mylibrary.View.RefreshView.RefreshLayout;
import com.zennolio.mylibrary.View.RefreshView.SwipyRefreshLayoutDirection;
import com.ypy.eventbus.EventBus;

import java.util.List;
import java.util.Map;

/**
 * 我的订单------已完成
 */
public class OFCompletedFragment extends BaseNoActionBarRefreshFragment<OrderFormItem> implements RefreshLayout.OnRefreshListener,OrderFormListAdapter.Isdeleteinter {

    /**
     * Holds every row loaded so far, so select-all reaches the rows of all loaded pages.
     */
    List<OrderFormItem> mdata;
    UserInfo info;
    int uid;
    /**
     * Order state sent with every request; setStatus copies it into the static OrderFormItem.state
     * that every order tab writes.
     */
    int state=1;
    View view;


    /**
     * Page index; each request passes pageSize*12 as its third argument, so page 0 sends 0 and
     * page 2 sends 24.
     */
    int pageSize;

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Writes this tab's state into the shared static before either load starts.
        setStatus();
        if (direction==SwipyRefreshLayoutDirection.TOP) {
            //下拉刷新
            pageSize=0;
            setdataComplet();
        } else if (direction==SwipyRefreshLayoutDirection.BOTTOM) {
            //上拉刷新
            pageSize++;
            setdataComplet();
        }
        // 设置刷新完成
        setRefershSuccess();

    }

 @ViewInject(id = R.id.check_allbtn)
    CheckBox btn_select_all;
   /**
    * Taken from the inflated bottom bar; isdelete enables it only while some row is selected.
    */
   Button deletebtn;

    @Override
    protected void setViewData() {
        super.setViewData();

        // Registration happens before the uid check, so it stands even when the fragment finishes
        // right after.
        EventBus.getDefault().register(this);
        info = UserManager.getUserInfo();
        // With a null or empty uid, shows a login prompt, finishes and returns before the bar is
        // inflated or anything loads; uid then stays 0.
        if (info.getUid() != null && !"".equals(info.getUid())) {
            // Integer.valueOf throws NumberFormatException if the stored uid is not a decimal
            // integer.
            uid = Integer.valueOf(info.getUid());

        } else {
            MainActivity.Instance.showTopMsg("请先登录!");
            finish();
            return;
        }

        pageSize = 0;
        // Inflated without a parent and handed to AddBottomShowView; the success callback and
        // setempty toggle its visibility.
        view= ((LayoutInflater) getActivity().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.fragment_myofcompleted, null);
       AddBottomShowView(view);

        // The field is static, so only the last fragment to set it is held; this assignment
        // replaces any earlier tab's callback.
        OrderFormListAdapter.isdeleteinter=this;
        // Looked up in the inflated bar, which replaces any value the ViewInject annotation set.
        btn_select_all=(CheckBox) view.findViewById(R.id.check_allbtn);

        deletebtn=(Button)view.findViewById(R.id.btn_ofdelete);
        allcheckboxclick();
        deletebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Boolean.TRUE.equals counts an id with no map entry as unselected; each selected
                // row is handed, with this tab's adapter, to the static smallImageViewdelete.
                for (OrderFormItem item : mdata)
                    if (Boolean.TRUE.equals(OrderFormListAdapter.getIsSelected().get(item.id)))
                        OrderFormListAdapter.smallImageViewdelete((OrderFormListAdapter) getAdapter(), item);
            }
        });

     // First load runs with pageSize 0, so its result goes to InitAdapter.
     setdataComplet();
    }

    /**
     * OrderFormItem.state is static, so every reader sees the value set by whichever tab called
     * this last.
     */
    public void setStatus(){
        OrderFormItem.state=state;
    }


    //cheakbox全选与全部取消设置
    private void allcheckboxclick(){

        // Both branches pass isChecked on, so checking selects every loaded row and unchecking
        // clears every one.
        btn_select_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    selectall(isChecked);
                }else{
                    selectall(isChecked);
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    //选择全部
    private void selectall(boolean b){
        // The ids of every loaded row are set.
        for(int i=0;i<mdata.size();i++){
            // Writes the flag for each loaded row id, including rows from appended pages, then
            // redraws the list.
            OrderFormListAdapter.getIsSelected().put(mdata.get(i).id, b);
            dataChanged();
        }
        // Called once, after the whole map is updated.
        OrderFormListAdapter.getisdeletebtn();

    }
    // 当CheckBox 改变的时候，需要更新item
    private void dataChanged() {
        // Redraws the rows so each checkbox reflects the isSelected map.
        mAdapter.notifyDataSetChanged();}

    private void setdataComplet(){
         MainActivity.Instance.ShowLoading("加载中...请稍候");
        new MyOrderListTask(uid, state,(pageSize*12),getActivity()){
            @Override
            public void success(List<OrderFormItem> result) {
             // An empty first page shows the empty view and hides the bottom bar; any other
             // outcome, including a null result, hides the empty view.
             if(result!=null&&result.size()==0&&pageSize==0){
                    setempty(0);
                    view.setVisibility(View.GONE);
                }else {
                    HideEmptyView();
                }

                if(result!=null&&result.size()>0) {
                    // mdata is the adapter's list: the first page, to which AddLastData appends
                    // the later pages.
                    if(pageSize==0) mdata = result;
                    if(pageSize==0){

                    InitAdapter(result);
                        HideEmptyView();
                        // The bar comes back once rows are present.
                        view.setVisibility(View.VISIBLE);
                }else {
                      AddLastData(result);
                        HideEmptyView();
                        view.setVisibility(View.VISIBLE);
                    }

                }
                // Rolls back an empty or null later page so the next pull-up asks for it again: at
                // pageSize 3 with no rows it falls to 2, and the next pull-up requests offset 36
                // once more.
                if((result==null||result.size()==0)&&pageSize>0) pageSize--;
                MainActivity.Instance.HideLoading();
            }

            @Override
            public void fail() {
                setempty(0);
                // A failure shows the empty view and rolls back a later page the same way.
                if(pageSize>0) pageSize--;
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

    @Override
    public void isdelete() {
        boolean delete=false;
        // Any true entry enables the button; an empty map or all-false entries disable it.
        for (Map.Entry<Integer,Boolean> entry:OrderFormListAdapter.isSelected.entrySet()){
            if(entry.getValue())
                delete=true;
        }
        deletebtn.setEnabled(delete);
    }



    /**
     * Builds a centered vertical LinearLayout with the image above the text; falg 0 picks the
     * no-content icon and any other value the no-network icon, while the text stays the same.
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
        // Hiding the bottom bar here keeps select-all and delete off screen whenever the empty
        // view shows.
        view.setVisibility(View.GONE);
    }

    @Override
    public void Entey(){
        // Reasserts this tab's state each time the tab is entered.
        setStatus();
        // The static adapter is repointed to this tab's adapter when the tab has one.
        if(getAdapter()!=null){
            OrderFormListAdapter.adapter=(OrderFormListAdapter) getAdapter();
        }
    }

    /**
     * On a user-info update the adapter is given null, pageSize is reset, and page 0 is requested
     * with the uid read in setViewData.
     */
    public void onEventMainThread(UpdataUserInfo event){
        InitAdapter(null);
        pageSize = 0;
        setdataComplet();
    }

    @Override
    public void onDestroyView() {
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }
}
