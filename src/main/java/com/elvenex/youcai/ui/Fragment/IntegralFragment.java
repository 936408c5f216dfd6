/*
 * Shows the logged-in user's points history as a paged list, with the point totals above it.
 * setViewData checks for a user id and then calls getData, which runs MyIntegralTask for the
 * current page counter. The task's setListDate callback either shows an empty tip or builds or
 * extends the IntegralAdapter. Pulling at the bottom of the RefreshLayout raises the page counter
 * and calls getData again, so the adapter and pageSize carry over between requests.
 */
package com.elvenex.youcai.ui.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elvenex.youcai.Entity.Integral;
import com.elvenex.youcai.Entity.UserInfo;
import com.elvenex.youcai.Entity.UserManager;
import com.elvenex.youcai.Net.task.MyIntegralTask;
import com.elvenex.youcai.R;
import com.elvenex.youcai.ui.Adapter.IntegralAdapter;
import com.elvenex.youcai.ui.activity.MainActivity;
import com.zennolio.mylibrary.Annotation.ViewInject;
import com.zennolio.mylibrary.Fragment.BaseCustomBarFragment;
import com.zennolio.mylibrary.View.ActionBar.BaseActionBar;
import com.zennolio.mylibrary.View.ActionBar.DefaultActionBar;
import com.zennolio.mylibrary.View.RefreshView.RefreshLayout;
import com.zennolio.mylibrary.View.RefreshView.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

public class IntegralFragment extends BaseCustomBarFragment implements DefaultActionBar.ActionBarListener, RefreshLayout.OnRefreshListener {
    @ViewInject(id = R.id.integral_layout_integral_history)
    TextView vIntegralHistory;
    @ViewInject(id = R.id.integral_layout_integral_count)
    TextView vCurrIntegral;
    @ViewInject(id = R.id.integra_fragment_listview)
    ListView vListView;
    @ViewInject(id = R.id.integra_refreshlayout)
    RefreshLayout refreshLayout;
    @ViewInject(id=R.id.integra_tip)
    TextView integra_tip;
    /**
     * Argument key under which a caller may pass the current point balance as an int.
     */
    private final String PAY_CREDIT = "PayCredit";
    IntegralAdapter adapter;
     /**
      * Page counter sent with each request: 0 (the int default) for the first page, plus one for
      * each bottom pull, and never reset in this class.
      */
     int pageSize ;
     /**
      * Stays empty until setViewData copies in a non-empty user id, so getData must not run before
      * that.
      */
     String uid ="";
    List<Integral> list = new ArrayList<>();
    private UserInfo info1;
    @Override
    protected BaseActionBar getCustomActionBar() {
        DefaultActionBar defaultActionBar = new DefaultActionBar(getActivity());
        defaultActionBar.setActionBarListener(this);
        defaultActionBar.setshowline();
        return defaultActionBar;
    }

    @Override
    protected void setViewData() {
        refreshLayout.setColorSchemeColors(getActivity().getResources().getColor(R.color.rose_red));
        refreshLayout.setOnRefreshListener(this);
        // Only bottom pulls are enabled, so the refresh gesture acts as "load the next page".
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
        info1 = UserManager.getUserInfo();
        Log.v("AA","msg:" + info1.getUid());
        // A null uid and an empty uid both count as logged out: the message reads "Please log in
        // first!" and the fragment finishes without requesting data.
        if (info1.getUid()== null|| "".equals(info1.getUid())){
            MainActivity.Instance.showTopMsg("请先登录!");
            finish();
        }else{
            uid = info1.getUid();
            getData();
            Bundle bundle = getArguments();
            if (bundle != null && bundle.containsKey(PAY_CREDIT)) {
                // Shows the passed balance at once, e.g. 150 becomes "150"; when setListDate takes
                // its non-empty branch, it overwrites this with Integral.AailPoint.
                vCurrIntegral.setText(new StringBuilder(String.valueOf(bundle.getInt(PAY_CREDIT))).toString());
            }
        }

    }
    /**
     * Requests one page for uid and pageSize; loading is shown before the task starts and hidden
     * again on every callback path, including Isfail.
     */
    public void  getData(){
        ((MainActivity)getActivity()).ShowLoading("加载中...请稍候");
        new MyIntegralTask(uid,pageSize,getActivity()) {
            @Override
            public void setListDate(List<Integral> result) {

                // Nothing on the first page: show the empty tip instead of the list
                if ((result==null || result.size()==0) && IntegralFragment.this.pageSize == 0){
                    integra_tip.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                    ((MainActivity)IntegralFragment.this.getActivity()).HideLoading();
                }else{
                    // The totals come from static fields of Integral, not from result, and are
                    // refreshed on each response that reaches this branch.
                    vIntegralHistory.setText(Integral.CountPoint);
                    vCurrIntegral.setText(Integral.AailPoint);
                    // The first response that reaches this branch creates the adapter with its
                    // page, and later ones append through AddLastData. Example: a second page
                    // returning an empty list has pageSize 1, so it lands here, keeps the list
                    // visible and appends nothing new.
                    if (adapter == null){
                        adapter = new IntegralAdapter(IntegralFragment.this.getActivity(),vListView,result);

                    }else{
                        if (result!= null){
                            adapter.AddLastData(result);
                        }
                    }
                    integra_tip.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    refreshLayout.setEnabled(true);
                    ((MainActivity)IntegralFragment.this.getActivity()).HideLoading();
                }
            }

            // On failure only the loading indicator is hidden; the tip, list and adapter keep
            // their current state.
            @Override
            public void Isfail() {
                ((MainActivity)IntegralFragment.this.getActivity()).HideLoading();
            }
        }.exeRequest();
    }
    @Override
    protected View CreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent and attachToRoot false, so the base class receives a
        // detached root view.
        return inflater.inflate(R.layout.integra_fragment_layout, null, false);
    }

    @Override
    public String getActionBarTitle() {
        return "我的积分";
    }

    @Override
    public void clickSearch() {

    }

    @Override
    public void clickBack() {
        ((MainActivity)getActivity()).CloseFragment();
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
        return ((MainActivity)getActivity()).getStatusBarColor();
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // setRefreshing(false) runs straight away for every direction, so the pull spinner stops
        // at once and progress shows through ShowLoading instead.
        if (direction ==SwipyRefreshLayoutDirection.BOTTOM){
            pageSize+=1;
            getData();
        }
        refreshLayout.setRefreshing(false);
    }
}
