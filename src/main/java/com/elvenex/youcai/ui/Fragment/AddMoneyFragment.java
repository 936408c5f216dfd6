/*
 * Runs the balance recharge screen, where the user picks an amount from a fixed list and a payment
 * way, then starts payment through ZhifubaoUtil or WeiXinPayUtil. The choice lives in way: 0 means
 * none, 1 uses ZhifubaoUtil and 2 uses WeiXinPayUtil. residual_add_money builds the order number
 * No and starts the payment. Results come back either as a handler message or as a PayStatus
 * event. Either path calls isResult, which queries RechargeResultTask with that same No, so No
 * must be set before any result arrives. EventBus registration in setViewData is paired with
 * unregistration in onDestroyView.
 */
package com.elvenex.youcai.ui.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.elvenex.youcai.Entity.AddMoney;
import com.elvenex.youcai.Entity.PayStatus;
import com.elvenex.youcai.Entity.RechageResult;
import com.elvenex.youcai.Entity.UserInfo;
import com.elvenex.youcai.Entity.UserManager;
import com.elvenex.youcai.Net.task.RechargeResultTask;
import com.elvenex.youcai.R;
import com.elvenex.youcai.common.Util;
import com.elvenex.youcai.common.WeiXinPayUtil;
import com.elvenex.youcai.common.ZhifubaoUtil;
import com.elvenex.youcai.pay.PayResult;
import com.elvenex.youcai.ui.Adapter.AddMoneyAdapter;
import com.elvenex.youcai.ui.activity.MainActivity;
import com.elvenex.youcai.ui.view.Popup.ClearPopup;
import com.elvenex.youcai.ui.view.Popup.PopupListener;
import com.zennolio.mylibrary.Annotation.ViewInject;
import com.zennolio.mylibrary.Fragment.BaseCustomBarFragment;
import com.zennolio.mylibrary.Utils.ViewUtils;
import com.zennolio.mylibrary.View.ActionBar.BaseActionBar;
import com.zennolio.mylibrary.View.ActionBar.DefaultActionBar;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/*资金充值*/
public class AddMoneyFragment extends BaseCustomBarFragment implements DefaultActionBar.ActionBarListener,
        CompoundButton.OnCheckedChangeListener {
    /**
     * Only one of the two payment checkboxes should end up checked, and onCheckedChanged keeps
     * them in step with way.
     */
    @ViewInject(id = R.id.add_money_layout_weixin_check)
    CheckBox vWeiXinCheck;
    @ViewInject(id = R.id.add_money_layout_zhifubao_check)
    CheckBox vZhifubaoCheck;
    @ViewInject(Click = "SelectWeixinLayout", id = R.id.add_money_layout_weixin_layout)
    View vWeixinLayout;
    @ViewInject(Click = "SelectZhifubaoLayout", id = R.id.add_money_layout_zhifubao_layout)
    View vZhifubaoLayout;
    @ViewInject(Click = "AddMoney", id = R.id.add_money_layout_top)
    View vAddMoneyLayout;
    @ViewInject(Click = "Submit", id = R.id.add_money_layout_bottom)
    View vAddMoneyLayoutSubmit;
    @ViewInject(id = R.id.add_money_layout_select_denomination)
    TextView vSelectDenomination;
    @ViewInject(id = R.id.add_money_layout_denomination_list)
    ListView vList;
    /**
     * Created lazily on the first AddMoney call, and null until then, which Submit treats as no
     * amount chosen.
     */
    AddMoneyAdapter adapter;
    List<String> mDenominationList;
    /**
     * 0 means no payment way is chosen, 1 pays through ZhifubaoUtil and 2 through WeiXinPayUtil.
     */
    int way;

    @ViewInject(Click = "residual_add_money", id = R.id.residual_add_money)
    Button residual_add_money;
    /*定义个支付宝*/
    ZhifubaoUtil util;
    /*定义个微信*/
    WeiXinPayUtil weiXinUtil;
    /*充值弹窗*/
    ClearPopup popup;
    /*充值的唯一性表示*/
    String No;

    /**
     * Registers this fragment as the bar's listener, so clickBack below closes it through
     * MainActivity.
     */
    @Override
    protected BaseActionBar getCustomActionBar() {
        DefaultActionBar defaultActionBar = new DefaultActionBar(getActivity());
        defaultActionBar.setActionBarListener(this);
        return defaultActionBar;
    }

    @Override
    protected int getActivityActionBarColor() {
        return MainActivity.Instance.getStatusBarColor();
    }

    @Override
    protected void setViewData() {
        // Registration is required for onEventMainThread to receive PayStatus events, and it is
        // undone in onDestroyView.
        EventBus.getDefault().register(this);
        addMoney = new AddMoney();
        // Needs a logged-in user, because the uid becomes part of the order number.
        addMoney.uid = UserManager.getUserInfo().uid;
        // The fixed amounts offered in the list, kept as strings. The chosen one is later written
        // into vSelectDenomination and parsed back as a double.
        mDenominationList = new ArrayList<>();
        mDenominationList.add("50");
        mDenominationList.add("100");
        mDenominationList.add("200");
        mDenominationList.add("300");
        mDenominationList.add("500");
        mDenominationList.add("800");
        mDenominationList.add("1000");
        // Routes direct taps on the checkboxes through the same selection logic as taps on their
        // surrounding layouts.
        vWeiXinCheck.setOnCheckedChangeListener(this);
        vZhifubaoCheck.setOnCheckedChangeListener(this);
    }

    @Override
    protected View CreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.add_money_layout, null, false);
    }

    @Override
    public String getActionBarTitle() {
        return "立即充值";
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
        return true;
    }

    @Override
    public boolean hideBack() {
        return false;
    }

    public void AddMoney() {
        // Toggles the amount list. The adapter is only built the first time the list opens.
        if (vList.getVisibility() == View.VISIBLE) {
            vList.setVisibility(View.GONE);
        } else {
            vList.setVisibility(View.VISIBLE);
            if (adapter == null) {
                // The overridden ClickItem hides the list after a pick and copies the chosen
                // amount into the label, which residual_add_money later reads.
                adapter = new AddMoneyAdapter(getActivity(), vList, mDenominationList) {
                    public void ClickItem(String data) {
                        super.ClickItem(data);
                        ViewUtils.HideView(vList);
                        vSelectDenomination.setText(adapter.getDenomination() + "");
                    }
                };
            }
        }
    }

    public void SelectZhifubaoLayout() {
        // Unchecking the other box triggers onCheckedChanged and briefly sets way to 0, but way is
        // set to 1 at the end of this method.
        vZhifubaoCheck.setChecked(true);
        vWeiXinCheck.setChecked(false);
        addMoney.ReWay = "支付宝";
        way = 1;

    }

    public void SelectWeixinLayout() {
        vZhifubaoCheck.setChecked(false);
        vWeiXinCheck.setChecked(true);
        addMoney.ReWay = "微信";
        way = 2;

    }

    public void Submit() {
        // Treats a missing adapter or a denomination of 0 as nothing selected. Otherwise the
        // amount is posted on EventBus as an Integer.
        if (adapter == null || adapter.getDenomination() == 0) {
            MainActivity.Instance.showTopMsg("请先选择要充值的面额");
        } else {
            EventBus.getDefault().post(new Integer(adapter.getDenomination()));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        // A check calls the matching Select method, which unchecks the other box. A re-entrant
        // call for the box that is already checked changes nothing and just sets way again.
        if (isChecked) {
            if (buttonView == vWeiXinCheck) {
                SelectWeixinLayout();
            } else if (buttonView == vZhifubaoCheck) {
                SelectZhifubaoLayout();
            }
        } else {
            // When a box is unchecked while the other is still checked, way is left alone.
            // Otherwise no box remains checked, and way drops to 0.
            if (vWeiXinCheck.isChecked() && vZhifubaoCheck.isChecked()) {

            } else {
                way = 0;
            }
        }
    }

    public void residual_add_money() {//立即充值事件
        // Payment starts only after a payment way and then an amount have been chosen, and each
        // failed check shows its own message.
        if (way == 0) {
            MainActivity.Instance.showBottomMsg("请选择支付方式");
            return;
        }
        String str = vSelectDenomination.getText().toString();
        // The label still holds this fixed prompt text until an amount is picked from the list.
        if (str.equals("选择充值金额")) {
            MainActivity.Instance.showBottomMsg("请选择支付金额");
            return;
        }

        addMoney.RePrice = Double.parseDouble(vSelectDenomination.getText().toString());
        Log.v("AA", Util.getBuyNumber() + "_" + addMoney.uid + "_" + addMoney.RePrice);
        // No joins the buy number, the uid and the amount truncated to an int with underscores, so
        // 100.0 gives something like "<buy number>_<uid>_100". isResult queries with this value.
        No = Util.getBuyNumber() + "_" + addMoney.uid + "_" + (int) addMoney.RePrice;
        if (way == 1) {
            // The handler passed in here is where this payment path's result message arrives.
            util = new ZhifubaoUtil(getActivity(), handler, No);
            String orderInfo = util.getOrderInfo("有菜充值", "有菜充值", addMoney.RePrice + "");
            util.pay(orderInfo);
        } else if (way == 2) {
            weiXinUtil = new WeiXinPayUtil(getActivity(), addMoney.RePrice, "充值", No);
            weiXinUtil.Pay();
        } else {
            MainActivity.Instance.showBottomMsg("请选择支付");
        }

    }

    /*获取充值的结果*/
    public void isResult() {
        MainActivity.Instance.ShowLoading("加载中...请稍候~");
        RechargeResultTask rechargeResultTask = new RechargeResultTask(No) {

            @Override
            public void success(RechageResult result) {
                MainActivity.Instance.HideLoading();
                // setInfo runs on both success and failure before the outcome is shown.
                setInfo();
                gO(result);
            }

            @Override
            public void fail() {
                setInfo();
                MainActivity.Instance.HideLoading();
                MainActivity.Instance.showBottomMsg("加载失败");
            }
        };
        rechargeResultTask.exeRequest();

    }

    /**
     * Posts a UserInfo whose AvailableMoney is the amount shown in the label, parsed as a double.
     */
    private void setInfo() {
        UserInfo info = new UserInfo();
        info.AvailableMoney = Double.parseDouble(vSelectDenomination.getText().toString());
        EventBus.getDefault().post(info);
    }

    /*根据充值结果展示不同的页面*/
    public void gO(RechageResult result) {
        // A RESULT_INFO of "0" shows the success popup over the recharge button. Any other value
        // opens ResultFragment with the result's type, content and info as arguments.
        if ("0".equals(result.RESULT_INFO)) {
            InitPopup();
            popup.setChargeMoneySuccess();
            popup.ShowPopup(residual_add_money);
        } else {
            ResultFragment fragment = new ResultFragment();
            Bundle bud = new Bundle();
            bud.putInt(fragment.RESULT_TYPE, result.result_type);
            bud.putString(fragment.RESULT_CONTENT, result.RESULT_CONTENT);
            bud.putString(fragment.RESULT_INFO, result.RESULT_INFO);
            fragment.setArguments(bud);
            MainActivity.Instance.OpenFragmentLeft(fragment);
        }
    }

    /**
     * Received on the main thread through EventBus. A status of 1 leads to the result query, and
     * anything else shows the failure popup.
     */
    public void onEventMainThread(PayStatus status) {
        if (status.mStatus == 1) {
            isResult();
        } else {
            PayFailureHint();
        }
    }



    /**
     * Handles the result messages from ZhifubaoUtil, and only what 1 is acted on.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // PayResult parses the raw result string carried in msg.obj into a result text
                    // and a status code.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Status "9000" shows a success message, posts the chosen amount as a UserInfo
                    // and queries the recharge result. Status "8000" only shows a message, and any
                    // other status shows the failure popup.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        MainActivity.Instance.showBottomMsg("支付成功");
                        UserInfo info = new UserInfo();
                        String str = vSelectDenomination.getText().toString();
                        info.AvailableMoney = Double.parseDouble(str);
                        EventBus.getDefault().post(info);
                        // 重新进行加载当前拥有金额
                        isResult();
                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            MainActivity.Instance.showBottomMsg("支付结果确认中");

                        } else {
                            PayFailureHint();
                        }
                    }
                    break;
                }

                default:
                    break;
            }
        }

    };

    /**
     * Builds the popup once and reuses it. Its Submit button dismisses it, and closes this
     * fragment only when the popup's mStyle is 17.
     */
    void InitPopup() {
        if (popup == null) {
            popup = new ClearPopup(getActivity(), new PopupListener() {
                public void SubmitListener() {
                    popup.dismiss();
                    if (popup.mStyle == 17) {
                        AddMoneyFragment.this.finish();
                    }
                }

                public void CancelListener() {
                }
            });
        }
    }

    /**
     * Reuses the same popup instance and switches it to the failure content before showing it over
     * the recharge button.
     */
    void PayFailureHint() {
        InitPopup();
        popup.setChargeMoneyFailure();
        popup.ShowPopup(residual_add_money);
    }

    /**
     * Created in setViewData, which must run before any method that reads uid, ReWay or RePrice.
     */
    AddMoney addMoney;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in setViewData, so a destroyed view stops receiving
        // PayStatus events.
        EventBus.getDefault().unregister(this);
    }
}
