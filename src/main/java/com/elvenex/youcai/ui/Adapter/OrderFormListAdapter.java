/*
 * Shows a user's orders as list rows whose layout and actions depend on the shared
 * OrderFormItem.state. In state 0, tapping a row fetches the order with OrderInfoTask and hands
 * its goods to PayFragment to order again. In state 1, tapping a row opens MyOrderInfoFragment. A
 * row's delete icon goes through smallImageViewdelete, which asks for confirmation in a
 * ClearPopup, sends DeleteOrderTask and, on success, removes the row and posts an EventBus event.
 * getView stamps the adapter onto each ViewHolder so that row callbacks act on the adapter that
 * drew the row.
 */
package com.elvenex.youcai.ui.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Entity.Event.UpdataUserInfo;
import com.elvenex.youcai.Entity.Manager.AddressManager;
import com.elvenex.youcai.Entity.OrderFormItem;
import com.elvenex.youcai.Entity.ShopCardGood;
import com.elvenex.youcai.Entity.UserInfo;
import com.elvenex.youcai.Entity.UserManager;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.Net.task.DeleteOrderTask;
import com.elvenex.youcai.Net.task.OrderInfoTask;
import com.elvenex.youcai.R;
import com.elvenex.youcai.common.Util;
import com.elvenex.youcai.ui.Fragment.FamliyInfoFragment;
import com.elvenex.youcai.ui.Fragment.MyOrderInfoFragment;
import com.elvenex.youcai.ui.Fragment.OrderEvaluationFragment;
import com.elvenex.youcai.ui.Fragment.PayFragment;
import com.elvenex.youcai.ui.Fragment.ProductdetailsFragment;
import com.elvenex.youcai.ui.activity.MainActivity;
import com.elvenex.youcai.ui.view.Popup.ClearPopup;
import com.elvenex.youcai.ui.view.Popup.PopupListener;
import com.ypy.eventbus.EventBus;
import com.zennolio.mylibrary.Adapter.BaseViewHolder;
import com.zennolio.mylibrary.Adapter.ListAdapter;
import com.zennolio.mylibrary.Annotation.ViewInject;
import com.zennolio.mylibrary.Mananger.ImageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Most state lives in static fields, so the newest instance overwrites the context, list and uid
 * used by static methods such as smallImageViewdelete; a delete or reorder removes the row from
 * the adapter whose row was tapped.
 */
public class OrderFormListAdapter extends ListAdapter<OrderFormListAdapter.ViewHolder, OrderFormItem> {

    /**
     * User id parsed in the constructor and sent with every delete request; Integer.valueOf throws
     * NumberFormatException if the stored uid is not numeric.
     */
    static int uid;
    static Context context;
    public static OrderFormListAdapter adapter;
    static ListView list;
    /**
     * Maps order id to a selection flag; each constructor replaces it with an empty map, and
     * initDate fills it.
     */
    public static HashMap<Integer, Boolean> isSelected;
    /**
     * Callback fired by getisdeletebtn; it must be set through setisdeleteinter first, or that
     * call throws NullPointerException.
     */
    public static Isdeleteinter isdeleteinter;
    /**
     * Copy of OrderFormItem.state taken in fillData; smallImageViewdelete reads it to choose the
     * delete endpoint and the event to post afterwards.
     */
    static int status;


    public void setisdeleteinter(Isdeleteinter isdeleteinter) {
        OrderFormListAdapter.isdeleteinter = isdeleteinter;
    }

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        OrderFormListAdapter.isSelected = isSelected;
    }

    /**
     * Repoints the static list, context and ListView to this instance's values, and resets the
     * selection map. UserManager must already hold a user, since its uid is read here.
     */
    public OrderFormListAdapter(Context context, ListView mListView, List<OrderFormItem> datas) {
        super(context, mListView, datas);
        isSelected = new HashMap<Integer, Boolean>();
        OrderFormListAdapter.datas = datas;
        OrderFormListAdapter.context = context;
        OrderFormListAdapter.list = mListView;
        uid = Integer.valueOf(UserManager.getUserInfo().uid);
        adapter = OrderFormListAdapter.this;
    }

    /**
     * Puts false for each order id, so every order starts unselected; orders that share an id
     * collapse into one key.
     */
    private void initDate() {
        for (int i = 0; i < datas.size(); i++) {

            getIsSelected().put(datas.get(i).getId(), false);
        }
    }

    /**
     * The list given to the newest constructor, shared through a static field like the other
     * state.
     */
    static List<OrderFormItem> datas;

    /**
     * Forwards to the registered callback with no other work.
     */
    public static void getisdeletebtn() {
        isdeleteinter.isdelete();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The owner is set on every call because convertView may be a recycled row from another
        // adapter instance; the delete listener reads owner at click time.
        View view = super.getView(position, convertView, parent);
        ((ViewHolder) view.getTag()).owner = this;
        return view;
    }

    @Override
    protected int getAdapterLayoutID() {
        return R.layout.item_orderform;
    }

    @Override
    public void ClickItem(OrderFormItem data) {

        // Ignores a second tap that arrives too soon, so a fast double tap does not open two
        // fragments or start two requests.
        if (Util.isFastDoubleClick()) {
            return;
        }
        // Switches on the static state shared by all rows, not on a field of the tapped item; any
        // state other than 0 or 1 does nothing on tap.
        switch (OrderFormItem.state) {
            case 0:
                // State 0 starts the reorder flow, which also removes this row once the order
                // details arrive.
                getShopCardGood(data.getId(), data);
                break;
            case 1:
                // State 1 opens the order detail page with the order id, the current state and the
                // product count.
                MyOrderInfoFragment uFragment = new MyOrderInfoFragment();
                Bundle mbundle = new Bundle();
                mbundle.putInt("OrderId", data.getId());
                mbundle.putInt("state", OrderFormItem.state);
                mbundle.putString("AllProductCount", data.getAllProductCount());
                uFragment.setArguments(mbundle);
                MainActivity.Instance.OpenFragmentLeft(uFragment);
                break;
        }


    }


    public static class ViewHolder extends BaseViewHolder<OrderFormItem> {
        @ViewInject(id = R.id.iv_itemorderform)
        ImageView mImageView;
        @ViewInject(id = R.id.tv_timeorderformtextname)
        TextView mNameView;
        @ViewInject(id = R.id.tv_timeorderformweigth)
        TextView mWeightView;
        @ViewInject(id = R.id.tv_timeorderformprice)
        TextView mPriceView;
        @ViewInject(id = R.id.tv_itemorderformquantity)
        TextView mQuantityView;
        @ViewInject(id = R.id.tv_itemorderformtotalprice)
        TextView mTalpriceView;
        @ViewInject(id = R.id.iv_orderformdelete)
        ImageView mDeleteView;
        @ViewInject(id = R.id.tv_orderformstatus)
        TextView mStatusView;
        @ViewInject(id = R.id.tv_orderformtime)
        TextView mTimeView;
        @ViewInject(id = R.id.tv_orderformnumber)
        TextView mNumberView;
        @ViewInject(id = R.id.btn_goevaluation)
        Button mGoEvaluationBtn;
        @ViewInject(id = R.id.layout_goevaluation)
        LinearLayout mGoEvaluationlayout;
        OrderFormItem mdata;
        OrderFormListAdapter owner;

        /**
         * Loads the product image and wires the image tap. productType 0 opens FamliyInfoFragment
         * with an int productId and the store id of the current address. Any other type opens
         * ProductdetailsFragment with productId as a string, and the type passed under
         * "isaddbuttomshow".
         */
        @Override
        public void loadImage(final OrderFormItem data) {
            // 初始加载网络图片
            ImageManager.DisplayImageView(HttpUtil.getImageURL(data.getShowImage()), mImageView);

            mImageView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    if (Util.isFastDoubleClick()) {
                        return;
                    }
                    if (data.productType == 0) {

                        FamliyInfoFragment itemFragment = new FamliyInfoFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("productId", data.ProductId);
                        bundle.putInt("storeId", AddressManager.Intance.getAddressValue().StoreId);
                        bundle.putString("Name", data.name);
                        itemFragment.setArguments(bundle);
                        MainActivity.Instance.OpenFragmentLeft(itemFragment);
                    } else {
                        ProductdetailsFragment itemFragment = new ProductdetailsFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("productId", data.ProductId + "");
                        bundle.putInt("isaddbuttomshow", data.productType);
                        itemFragment.setArguments(bundle);
                        MainActivity.Instance.OpenFragmentLeft(itemFragment);
                    }
                }
            });
        }

        @Override
        public void fillData(final OrderFormItem data) {
            mdata = data;
            // Every filled row writes the same value here, because state is static.
            status = OrderFormItem.state;
            switch (status) {
                case 0:
                    // State 0 hides the order number and the evaluation controls and shows the
                    // creation time; it leaves the status view and the delete icon as they are.
                    mNumberView.setVisibility(View.GONE);
                    mGoEvaluationlayout.setVisibility(View.GONE);
                    mGoEvaluationBtn.setVisibility(View.GONE);
                    mTimeView.setText("创立时间:" + data.getCreateTime());
                    mNameView.setText(data.getName());
                    // An empty stateweight falls back to the 份 unit. For example, weigth 250 with
                    // stateweight "" prints "250g/份".
                    if ("".equals(data.stateweight)) {
                        mWeightView.setText(data.getWeigth() + "g/份");
                    } else {
                        mWeightView.setText(data.getWeigth() + "g/" + data.stateweight);
                    }

                    // State 0 prints the prices without the ￥ prefix that states 1 and 2 add.
                    mPriceView.setText(data.getProductStoreMoney());
                    mQuantityView.setText(data.getAllProductCount());
                    mTalpriceView.setText(data.getSurplusMoney());
                    break;
                case 1:

                    mStatusView.setVisibility(View.GONE);
                    // The delete icon is shown only when RealState equals 140 and is hidden for
                    // any other value; both branches are logged.
                    if (data.RealState == 140) {
                        Log.v("AA", data.RealState + "mDeleteView+VISIBLE");
                        mDeleteView.setVisibility(View.VISIBLE);
                    } else {
                        mDeleteView.setVisibility(View.GONE);
                        Log.v("AA", data.RealState + "mDeleteView+GONE");
                    }
                    mGoEvaluationlayout.setVisibility(View.GONE);
                    mGoEvaluationBtn.setVisibility(View.GONE);
                    mNumberView.setText("订单编号:" + data.getNumber());
                    mTimeView.setText("付款时间:" + data.getPaytime());
                    mNameView.setText(data.getName());
                    if ("".equals(data.stateweight)) {
                        mWeightView.setText(data.getWeigth() + "g/份");
                    } else {
                        mWeightView.setText(data.getWeigth() + "g/" + data.stateweight);
                    }
                    mPriceView.setText("￥" + data.getProductStoreMoney());
                    mQuantityView.setText(data.getAllProductCount());
                    mTalpriceView.setText("￥" + data.getSurplusMoney());
                    break;
                // State 2 fills the same fields as state 1 but does not set the visibility of the
                // delete icon or the evaluation controls.
                case 2:
                    mStatusView.setVisibility(View.GONE);
                    mNumberView.setText("订单编号:" + data.getNumber());
                    mTimeView.setText("付款时间:" + data.getPaytime());
                    mNameView.setText(data.getName());
                    if ("".equals(data.stateweight)) {
                        mWeightView.setText(data.getWeigth() + "g/份");
                    } else {
                        mWeightView.setText(data.getWeigth() + "g/" + data.stateweight);
                    }
                    mPriceView.setText("￥" + data.getProductStoreMoney());
                    mQuantityView.setText(data.getAllProductCount());
                    mTalpriceView.setText("￥" + data.getSurplusMoney());
                    break;
            }
            // The listeners are rebound on each fill, so a recycled row acts on the item it now
            // shows, not the one it showed before.
            mDeleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Util.isFastDoubleClick()) {
                        return;
                    }
                    smallImageViewdelete(owner, data);
                }
            });
            // The evaluation screen gets the order id under the lowercase key "orderId".
            mGoEvaluationBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Util.isFastDoubleClick()) {
                        return;
                    }
                    OrderEvaluationFragment oFragment = new OrderEvaluationFragment();
                    Bundle mbundle = new Bundle();
                    mbundle.putInt("orderId", data.getId());
                    oFragment.setArguments(mbundle);
                    MainActivity.Instance.OpenFragmentLeft(oFragment);
                }
            });
        }
    }


    /**
     * Only builds and shows the popup; the request runs later, when the user confirms. The popup
     * is anchored to the ListView from the newest constructor.
     */
    public synchronized static void smallImageViewdelete(final OrderFormListAdapter owner, final OrderFormItem formItem) {
        ClearPopup popup = new ClearPopup(context, new PopupListener() {

            @Override
            public void SubmitListener() {
                MainActivity.Instance.ShowLoading("加载中...");

                String url;

                // status is read when the user confirms, not when the popup opens: state 0 uses
                // DropOrder, and any other value uses HideOrder.
                if (status == 0) {
                    url = "DropOrder";
                } else if (status == 1) {
                    url = "HideOrder";
                } else {
                    url = "HideOrder";
                }
                // The uid and order id are logged before the request is sent.
                Log.v("AA", "uid:" + uid + "formItem.getId():" + formItem.getId());
                new DeleteOrderTask(context, uid, formItem.getId(), url) {

                    @Override
                    public void success(JSONObject result) {
                        Log.v("AA", result.getString("message"));
                        if (result.getString("status").equals("success")) {
                            // Removes the captured item from the adapter whose row was tapped and
                            // redraws that adapter; the static datas list is not touched.
                            owner.mData.remove(formItem);
                            owner.notifyDataSetChanged();

                            // The loading indicator is hidden here and on a non-success
                            // response.
                            MainActivity.Instance.HideLoading();
                            // After a deletion, status 1 posts UserInfo, any other non-zero status
                            // posts UpdataUserInfo, and status 0 posts nothing.
                            if (status != 0) {
                                if (status == 1) {
                                    EventBus.getDefault().post(new UserInfo());
                                } else {
                                    EventBus.getDefault().post(new UpdataUserInfo());
                                }
                            }
                            MainActivity.Instance.showTopMsg("删除成功~");
                        } else {
                            MainActivity.Instance.HideLoading();
                            MainActivity.Instance.showTopMsg("删除失败~");
                        }
                    }

                    @Override
                    public void fail() {
                        // A network failure shows the same message as a non-success response and
                        // hides the loading indicator.
                        MainActivity.Instance.showTopMsg("删除失败~");
                        MainActivity.Instance.HideLoading();
                    }
                }.exeRequest();

            }

            @Override
            public void CancelListener() {

            }
        });
        popup.setClearOrder();
        popup.ShowPopup(list);
    }

    /**
     * Reorder flow: fetches the full order by id, then on success drops the row from this adapter
     * and passes the order's goods, its company flag and the order id to PayFragment. Both
     * callbacks hide the loading indicator.
     */
    public void getShopCardGood(final int OrderId, final OrderFormItem data) {

        MainActivity.Instance.showTopMsg("加载中~请稍候");

        OrderInfoTask task = new OrderInfoTask(context, OrderId) {
            @Override
            public void success(OrderFormItem orderFormItem) {

                mData.remove(data);
                notifyDataSetChanged();

                // The cast needs getShopCardGood to return an ArrayList at run time; any other
                // List type throws ClassCastException.
                ArrayList<ShopCardGood> shopcardgoodlist = (ArrayList<ShopCardGood>) orderFormItem.getShopCardGood();
                boolean iscompany;
                // IsCompany 0 becomes false, and any other value, such as 1, becomes true.
                if (orderFormItem.IsCompany == 0) iscompany = false;
                else iscompany = true;
                PayFragment.AddShopCardThenPayOrderThenReOrder(shopcardgoodlist, iscompany, OrderId);

                MainActivity.Instance.HideLoading();
            }

            @Override
            public void fail() {
                MainActivity.Instance.HideLoading();
            }
        };
        task.exeRequest();

    }

    /**
     * Callback that getisdeletebtn calls through the static isdeleteinter field.
     */
    public interface Isdeleteinter {
        void isdelete();
    }
}
