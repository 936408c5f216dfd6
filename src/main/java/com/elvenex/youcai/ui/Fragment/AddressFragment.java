/*
 * Shows the signed-in user's saved addresses as a list, lets them start adding a new address, and
 * can also act as an address picker. setViewData registers with EventBus, calls setflyme(true),
 * loads the list, attaches a bottom button and reads the select flag. clickBack and the back key
 * both reverse setflyme and close the fragment. The bottom button opens AddAddressPopup, whose
 * clicks go to itemsOnClick. Any AddressValue posted on the bus reloads the list, and in select
 * mode tapping a row posts that row's AddressValue before closing.
 */
package com.elvenex.youcai.ui.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.elvenex.youcai.Entity.AddressValue;
import com.elvenex.youcai.Entity.ShoppingCardManager;
import com.elvenex.youcai.Entity.UserManager;
import com.elvenex.youcai.Net.task.GetAddressListTask;
import com.elvenex.youcai.R;
import com.elvenex.youcai.ui.Adapter.AddressValueAdapter;
import com.elvenex.youcai.ui.activity.MainActivity;
import com.elvenex.youcai.ui.view.Popup.AddAddressPopup;
import com.zennolio.mylibrary.Adapter.ListAdapter;
import com.zennolio.mylibrary.Fragment.BaseRefreshFragment;
import com.zennolio.mylibrary.Fragment.Interface.KeyEventFragment;
import com.zennolio.mylibrary.View.ActionBar.BaseActionBar;
import com.zennolio.mylibrary.View.ActionBar.DefaultActionBar;
import com.zennolio.mylibrary.View.RefreshView.SwipyRefreshLayoutDirection;
import com.ypy.eventbus.EventBus;

import java.util.List;

/**
 * 我的常用地址
 */
public class AddressFragment extends BaseRefreshFragment<AddressValue> implements DefaultActionBar.ActionBarListener, KeyEventFragment {
    private String title = "我的常用地址";
    /**
     * Copied from the "mSelectAddress" argument. When true, tapping a row returns that address
     * instead of doing nothing.
     */
    private boolean mSelectAddress;
    /**
     * Holds the list from the last successful load; it is the same list passed to the adapter.
     */
    private List<AddressValue> mdata;
    /**
     * Created anew each time the bottom button is pressed; kept so the submit branch can dismiss
     * it.
     */
    AddAddressPopup addAddressPopup;
    /**
     * Only ever 0 or 1, as written below. It is forwarded as "IsCompany" to AddAddressFragment.
     */
    int isCompany=0;   //判断是个人还是商户
    /**
     * The two choice views only record the type. Only the submit view opens the form, so the last
     * choice made before submit is the one used.
     */
    private OnClickListener itemsOnClick = new OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.checkindividual_address_add_popup:
                    isCompany=0;
                    break;
                case R.id.checkcompany_address_add_popup:
                    isCompany=1;
                    break;
                case R.id.address_add_popup_submit:
                    AddAddressFragment addAddressFragment=new AddAddressFragment();
                    Bundle bundle= new Bundle();
                    bundle.putInt("IsCompany",isCompany);
                    // Always passed as 1 on this path, along with the chosen type.
                    bundle.putInt("ishomepage",1);
                    addAddressFragment.setArguments(bundle);
                    MainActivity.Instance.OpenFragmentLeft(addAddressFragment);
                    // The form is opened first, then the popup is removed so it does not stay over
                    // the new fragment.
                    addAddressPopup.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public String getActionBarTitle() {
        return title;
    }

    @Override
    public void clickSearch() {

    }

    /**
     * 打开一个 选择地址 的fragment
     */
    public static void OpenSelectAddress() {
        // Uses MainActivity.Instance, so it can only be called once that activity exists. The flag
        // put here is read back in setViewData.
        AddressFragment fragment = new AddressFragment();
        Bundle bun = new Bundle();
        bun.putBoolean("mSelectAddress", true);

        fragment.setArguments(bun);
        MainActivity.Instance.OpenFragmentLeft(fragment);
    }

    @Override
    protected View CreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.CreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void clickBack() {
        MainActivity.Instance.CloseFragment();
        // Reverses the setflyme(true) made in setViewData. HandlerKeyDown repeats the same two
        // steps for the hardware back key.
        MainActivity.Instance.setflyme(false);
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
    protected BaseActionBar getCustomActionBar() {
        DefaultActionBar bar = new DefaultActionBar(getActivity());
        bar.setActionBarListener(this);
        bar.setTitleColor(getResources().getColor(R.color.white));
        return bar;
    }

    @Override
    protected void setViewData() {
        super.setViewData();
        // Paired with the unregister in onDestroyView. Each new view registers again and each
        // destroyed view unregisters.
        EventBus.getDefault().register(this);
        MainActivity.Instance.setflyme(true);
         setData();
        addbottomview();
        // The flag is read after the load has started. The order does not matter, because
        // ClickItem checks it only when a row is tapped.
        Bundle bun = getArguments();
        if (bun != null && bun.containsKey("mSelectAddress")) {
            mSelectAddress = bun.getBoolean("mSelectAddress");
        }

    }

    /**
     * Any AddressValue posted on the bus, for example after an address is added, triggers a full
     * reload.
     */
    public void onEventMainThread(AddressValue event) {

        setData();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void addbottomview() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The inflated layout is given to the base class as a fixed bottom view holding the add
        // button.
        View bottomview = inflater.inflate(R.layout.fragment_myaddress, null);
        AddBottomShowView(bottomview);
        bottomview.findViewById(R.id.btn_toaddaddress).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the type, so every new popup starts as individual unless the merchant
                // choice is clicked.
                isCompany=0;
                 toaddaddressfragment();
            }
        });
    }
    private void toaddaddressfragment() {
        addAddressPopup = new AddAddressPopup(getActivity(), itemsOnClick);
        // Asking for the input method and resize mode lets the soft keyboard open for fields in
        // the popup and shrink the window instead of covering it.
        addAddressPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        addAddressPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        addAddressPopup.setBackgroundDrawable(null);
        // Shown centred over this fragment's root view.
        addAddressPopup.showAtLocation(getView(), Gravity.CENTER, 0, 0);
    }


    @Override
    protected int getActivityActionBarColor() {
        return getResources().getColor(R.color.rose_red);
    }

    @Override
    protected int getBgColor() {
        return getResources().getColor(R.color.yellowish);
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
    }


    @Override
    protected int[] getRefreshColors() {
        int[] colors = {getActivity().getResources().getColor(R.color.rose_red)};
        return colors;
    }

    /**
     * 获取数据后设置到适配器中
     */
    protected void setData() {
        // The loading indicator must be hidden on every path; both success and fail below do so.
        MainActivity.Instance.ShowLoading("加载中...");
        // The list is requested with the stored uid, so the user info must already be present in
        // UserManager.
        new GetAddressListTask(UserManager.getUserInfo().uid, 0, Integer.MAX_VALUE, -1) {

            @Override
            public void success(List<AddressValue> result) {
                try {
                    mdata = result;
                    // A new adapter is built for every load and replaces the previous one through
                    // InitAdapter.
                    AddressValueAdapter adapter = new AddressValueAdapter(getActivity(), getListView(), mdata) {
                        @Override
                        public void ClickItem(AddressValue data) {
                            if (mSelectAddress) {
                                // Posts the chosen address for whichever screen opened the picker,
                                // then closes this one.
                                EventBus.getDefault().post(data);
                                MainActivity.Instance.CloseFragment();
                            }
                        }
                    };
                    InitAdapter(adapter);
                    MainActivity.Instance.HideLoading();

                } catch (Exception e) {
                    e.printStackTrace();
                    //网络异常
                    MainActivity.Instance.HideLoading();
                    MainActivity.Instance.showTopMsg("网络异常,请再次尝试");
                }
            }

            @Override
            public void fail() {
                MainActivity.Instance.HideLoading();
            }
        }.exeRequest();
    }


    @Override
    public Class<? extends ListAdapter> getListAdapter() {
        return AddressValueAdapter.class;
    }


    void DeleteVeggie(AddressValue data) {

        deleteaddress(data);

    }

    /**
     * Empties the shared cart in ShoppingCardManager and redraws this list. mdata is not changed.
     */
    void ClearEmptyVeggie() {
        ShoppingCardManager.getManager().ClearShopCar();
        mAdapter.notifyDataSetChanged();
    }


    /**
     * 删除地址（目前只打印地址编号）
     *
     * @param data
     */
    private void deleteaddress(AddressValue data) {
        // Logs the address id under the tag "nate".
        Log.i("nate", data.id + "");
    }

    @Override
    public boolean HandlerKeyDown(int keyCode, KeyEvent event) {
        // Back closes the fragment the same way clickBack does. True is returned for every key, so
        // all key events count as handled here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MainActivity.Instance.CloseFragment();
            MainActivity.Instance.setflyme(false);
        }
        return true;
    }


}
