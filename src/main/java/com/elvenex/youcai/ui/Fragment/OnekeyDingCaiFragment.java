/*
 * Hosts the dish-ordering screen that dingcaiControl builds, in company mode (type 1) or one-key
 * mode (type 2). The static openers check login and the address kind, then pass the type in the
 * sType argument and open the fragment through MainActivity; otherwise they send the user to login
 * or to adding an address. CreateView requires that argument, sets the title and isCompany, and
 * returns the control's root view. onStart registers the control's events, and onDestroyView saves
 * the shopping list cache when isFrimOrder is set and then clears the control. The action bar
 * hides search, and its back button closes the fragment.
 */
package com.elvenex.youcai.ui.Fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvenex.youcai.Entity.Manager.UserAndAddress;
import com.elvenex.youcai.Entity.dingcaiCache;
import com.elvenex.youcai.ui.activity.MainActivity;
import com.elvenex.youcai.ui.view.dingcaiControl;
import com.zennolio.mylibrary.Fragment.BaseCustomBarFragment;
import com.zennolio.mylibrary.View.ActionBar.BaseActionBar;
import com.zennolio.mylibrary.View.ActionBar.DefaultActionBar;

// 一键订菜

public class OnekeyDingCaiFragment extends BaseCustomBarFragment implements DefaultActionBar.ActionBarListener{

    // 参数键：订菜类型（1 企业订购，2 一键订菜）
    private static final String sType = "sType";

    /**
     * True only for type 1; passed to dingcaiCache.saveCache.
     */
    boolean isCompany ;

    /**
     * Created in CreateView; onStart and onDestroyView use it, so they rely on CreateView having
     * run.
     */
    private dingcaiControl mControl;

    /**
     * Public so the system can rebuild the fragment; instances are built through OpenfirmDingGou
     * and OpenOneKeyDingCai, which supply the required sType argument.
     */
    public OnekeyDingCaiFragment() {
    }

    @Override
    protected BaseActionBar getCustomActionBar() {
        DefaultActionBar actionBar  = new DefaultActionBar(getActivity());
        actionBar.setActionBarListener(this);
        return actionBar;
    }

    /**
     * Left empty; the view is built in CreateView.
     */
    @Override
    protected void setViewData() {

    }

    ////// 打开企业订购
    public static void OpenfirmDingGou(){

        // 如果用户没有登陆
        if (UserAndAddress.IsLogin() == false){
            // 登陆
            UserAndAddress.GoLoginActivity();

        }else if(UserAndAddress.IsCompanyAddress()){

            // Logged in with a company address: type 1 goes into the arguments.
            Bundle bundle = new Bundle();
            // The literal key matches the sType constant that CreateView reads.
            bundle.putInt("sType",1);

            OnekeyDingCaiFragment fragment = new OnekeyDingCaiFragment();
            fragment.setArguments(bundle);
            MainActivity.Instance.OpenFragmentLeft(fragment);

        }else{
            // Without a company address, opens address entry with 1, where the personal path
            // passes 0.
            UserAndAddress.GoAddNewAddress(false, 1);

        }
    }

    ////// 打开一键订菜
    public static void OpenOneKeyDingCai(){

        // 如果用户没有登陆
        if (UserAndAddress.IsLogin() == false){
            // 登陆
            UserAndAddress.GoLoginActivity();

        }else if(UserAndAddress.IsPessonAddress()){

            Bundle bundle = new Bundle();
            bundle.putInt("sType",2);

            OnekeyDingCaiFragment fragment = new OnekeyDingCaiFragment();
            fragment.setArguments(bundle);
            MainActivity.Instance.OpenFragmentLeft(fragment);

        }else{
            UserAndAddress.GoAddNewAddress(false,0);
        }
    }

    @Override
    protected View CreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        // Without the sType argument the fragment cannot pick a mode, so creation fails with
        // IllegalArgumentException.
        if (bundle == null || !bundle.containsKey(sType))
            throw new IllegalArgumentException("必须设置类型");

        int type = bundle.getInt(sType);

        // A type other than 1 or 2 sets no title and leaves isCompany false, yet still goes to
        // getDingCaiControl.
        if (type == 1) {
            isCompany = true;
            setTitle("企业订购");
        }else if(type == 2){
            setTitle("一键订菜");
        }

        mControl = dingcaiControl.getDingCaiControl(type,getActivity());

        return mControl.getRootView();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so registration repeats each time the fragment starts again.
        mControl.RegisterEvent();
    }

    @Override
    public void onDestroyView() {

        // 保存订菜缓存
        if (mControl.isFrimOrder)
            dingcaiCache.saveCache(getActivity(), mControl.mShoppingList, isCompany);

        // Cleared only after the cache is saved, since the save reads mShoppingList.
        mControl.ClearData();

        super.onDestroyView();
    }

    /**
     * Walks the view tree depth first; instanceof also matches TextView subclasses such as Button
     * and EditText, so they get the font too.
     */
    public static void setFont(ViewGroup mContainer, Typeface mFont) {

        final int mCount = mContainer.getChildCount();

        // Loop through all of the children.
        for (int i = 0; i < mCount; ++i) {
            final View mChild = mContainer.getChildAt(i);
            if (mChild instanceof TextView) {
                // Set the font if it is a TextView.
                ((TextView) mChild).setTypeface(mFont);
            } else if (mChild instanceof ViewGroup) {
                // Recursively attempt another ViewGroup.
                setFont((ViewGroup) mChild, mFont);
            }
        }
    }

    @Override
    public String getActionBarTitle() {
        // Returns the one-key title for both types; CreateView sets the per-type title through
        // setTitle.
        return "一键订菜";
    }

    @Override
    public void clickSearch() {

    }

    @Override
    public void clickBack() {
        MainActivity.Instance.CloseFragment();
    }

    @Override
    public boolean hideSearch() {
        // Search is hidden, so clickSearch is left empty.
        return true;
    }

    @Override
    public boolean hideBack() {
        return false;
    }

    @Override
    protected int getActivityActionBarColor() {
        // Casts the host, so the fragment must sit in a MainActivity.
        return ((MainActivity)getActivity()).getStatusBarColor();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void Exit(){
        super.Exit();
    }
}
