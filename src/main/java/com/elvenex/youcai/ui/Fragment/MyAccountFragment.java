/*
 * Shows the user's balance and a paged list of account entries. setViewData registers with
 * EventBus, checks for a user id, shows a balance passed in the arguments and calls getData. The
 * GetAccountTask callback in getData fills the history total and builds or extends
 * MyAccountAdapter. Bottom pulls fetch the next page, and a posted UserInfo event resets paging
 * and reloads from page 0. The EventBus registration made in setViewData is undone in
 * onDestroyView.
 */
package com.elvenex.youcai.ui.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elvenex.youcai.Entity.Account;
import com.elvenex.youcai.Entity.AccountList;
import com.elvenex.youcai.Entity.UserInfo;
import com.elvenex.youcai.Entity.UserManager;
import com.elvenex.youcai.Net.task.GetAccountTask;
import com.elvenex.youcai.R;
import com.elvenex.youcai.ui.Adapter.MyAccountAdapter;
import com.elvenex.youcai.ui.activity.MainActivity;
import com.zennolio.mylibrary.Annotation.ViewInject;
import com.zennolio.mylibrary.Fragment.BaseCustomBarFragment;
import com.zennolio.mylibrary.View.ActionBar.BaseActionBar;
import com.zennolio.mylibrary.View.ActionBar.DefaultActionBar;
import com.zennolio.mylibrary.View.RefreshView.RefreshLayout;
import com.zennolio.mylibrary.View.RefreshView.SwipyRefreshLayoutDirection;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MyAccountFragment extends BaseCustomBarFragment implements DefaultActionBar.ActionBarListener, RefreshLayout.OnRefreshListener {
    @ViewInject(id = R.id.account_layout_integral_history)
    TextView account_layout_integral_history;
    @ViewInject(id = R.id.account_layout_integral_count)
    TextView account_layout_integral_count;
    @ViewInject(id = R.id.account_fragment_listview)
    ListView vListView;
    @ViewInject(id=R.id.account_tip)
    TextView account_tip;
        @ViewInject(id = R.id.account_refreshlayout)
        RefreshLayout refreshLayout;
        MyAccountAdapter accountAdapter;
    @ViewInject( id = R.id.account_btn,Click = "account_btn")
    Button account_btn;
    /**
     * Balance taken from the ACCOUNT argument; it stays 0.0 when there are no arguments, and
     * events never change it.
     */
    double priceCount;
    UserInfo user;
    int uid;
    /**
     * Page counter: 0 for the first page, plus one for each bottom pull, and reset to 0 by a
     * UserInfo event.
     */
    int pageSize;
    private final String ACCOUNT ="account";
    List<AccountList> list = new ArrayList<>();
    @Override
    protected BaseActionBar getCustomActionBar() {
        DefaultActionBar defaultActionBar = new DefaultActionBar(getActivity());
        defaultActionBar.setActionBarListener(this);
        defaultActionBar.setshowline();
        return defaultActionBar;
    }

    @Override
    protected void setViewData() {
        // Registration must come before any UserInfo is posted, or onEventMainThread is not
        // called.
        EventBus.getDefault().register(this);
        refreshLayout.setColorSchemeColors(getActivity().getResources().getColor(R.color.rose_red));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
        user = UserManager.getUserInfo();
        if (user.getUid()== null || "".equals(user.getUid())){
            MainActivity.Instance.showTopMsg("请先登录!");
            finish();
        }else{
            // user.uid must parse as a decimal int, or Integer.valueOf throws
            // NumberFormatException.
            uid = Integer.valueOf(user.uid);
            if (getArguments()!= null){
                 // getDouble returns 0.0 when the key is absent, so such arguments show "0.0"; a
                 // value of 12 shows as "12.0".
                 priceCount = getArguments().getDouble(ACCOUNT);
                account_layout_integral_count.setText(new StringBuilder(String.valueOf(priceCount)).toString());
            }
            getData();
        }
    }


    @Override
    protected View CreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.acount_fragment_layout,null,false);
    }


    /**
     * Under the EventBus naming convention, this runs on the main thread for each posted UserInfo.
     * It shows priceCount plus AvailableMoney, e.g. 10.0 + 5.5 shows "15.5". priceCount itself is
     * not updated, so a second event with 5.5 shows "15.5" again. Clearing the adapter and the
     * page counter makes the next success build a fresh adapter starting from page 0.
     */
    public void onEventMainThread(UserInfo user) {
        account_layout_integral_count.setText(new StringBuilder(String.valueOf(priceCount+ user.AvailableMoney)).toString());
        pageSize = 0;
        accountAdapter = null;
        getData();
    }
    @Override
    public String getActionBarTitle() {
        return "余额";
    }

    @Override
    public void clickSearch() {

    }

    @Override
    public void clickBack() {
        finish();
    }

    @Override
    public boolean hideSearch() {
        return true;
    }

    @Override
    public boolean hideBack() {
        return false;
    }
    @Override
    protected int getActivityActionBarColor() {
        // Reads the color through the static MainActivity.Instance rather than through
        // getActivity().
        return MainActivity.Instance.getStatusBarColor();
    }
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // The spinner is stopped right after the request starts, for every direction; loading
        // progress goes through ShowLoading.
        if (direction ==SwipyRefreshLayoutDirection.BOTTOM){
            pageSize +=1;
            getData();
        }
        refreshLayout.setRefreshing(false);

    }
    /**
     * Requests one page for uid and pageSize; loading is shown first and hidden on every callback
     * path.
     */
    public void getData(){
        MainActivity.Instance.ShowLoading("加载中...请稍候");
        new GetAccountTask(uid,pageSize,getActivity()) {
            @Override
            public void success(Account result) {
                // CountMoney is applied only when it is non-null and non-empty, and before the
                // empty-list check, so even an empty first page can update the total.
                if (result.CountMoney != null && !result.CountMoney.equals("")){
                    account_layout_integral_history.setText(result.CountMoney);
                }
                // Nothing on the first page: show the empty tip instead of the list
                if ((result.listAccountList == null || result.listAccountList.size()==0) && MyAccountFragment.this.pageSize == 0) {
                    account_tip.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                    MainActivity.Instance.HideLoading();
                }else{
                    if (accountAdapter == null){
                        accountAdapter = new MyAccountAdapter(MyAccountFragment.this.getActivity(),vListView,result.listAccountList);
                    }else{
                        // Later pages are appended only when they hold entries; after an event
                        // reset the adapter is null, so the next response creates it again.
                        if (result.listAccountList!= null && result.listAccountList.size() != 0 ){
                            accountAdapter.AddLastData(result.listAccountList);
                        }
                    }
                    refreshLayout.setVisibility(View.VISIBLE);
                    account_tip.setVisibility(View.GONE);
                    refreshLayout.setEnabled(true);
                    MainActivity.Instance.HideLoading();
                }
            }

            // On failure only the loading indicator is hidden.
            @Override
            public void fail() {
                MainActivity.Instance.HideLoading();
            }
        }.exeRequest();
    }

    /**
     * Adds nothing beyond the base class's onResume.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    // Click handler bound by name through @ViewInject on account_btn
    public void account_btn(){
        // Opens AddMoneyFragment through the shared MainActivity instance.
        MainActivity.Instance.OpenFragmentLeft(new AddMoneyFragment());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters only while this fragment is still registered, which pairs with the register
        // call in setViewData.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }

    }
}
