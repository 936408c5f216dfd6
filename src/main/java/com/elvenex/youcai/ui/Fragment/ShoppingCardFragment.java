/*
 * Shows the user's shopping cart as a swipe-to-delete list backed by the shared
 * ShoppingCardManager, with a select-all checkbox, footer totals, a pay button and an empty-cart
 * placeholder. Entey loads the cart from the server for the current user and store, replaces the
 * manager's list, builds or refreshes the adapter, and then UpdateUI recomputes the totals, the
 * pay button, the clear button and the tab badge. Deleting one item and clearing the whole cart
 * share one confirmation popup whose style decides which server task runs. On success, each task
 * changes the manager before the adapter and UpdateUI are refreshed. EventBus events drive the
 * same refresh path while the fragment is registered.
 */
package com.elvenex.youcai.ui.Fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.elvenex.youcai.Entity.Event.ClosePay;
import com.elvenex.youcai.Entity.Event.DelectGood;
import com.elvenex.youcai.Entity.Event.UpdateNotify1;
import com.elvenex.youcai.Entity.Event.UpdateShopCar;
import com.elvenex.youcai.Entity.Event.UpdateUI;
import com.elvenex.youcai.Entity.Manager.AddressManager;
import com.elvenex.youcai.Entity.Manager.UserAndAddress;
import com.elvenex.youcai.Entity.SelectProduct;
import com.elvenex.youcai.Entity.ShopCardGood;
import com.elvenex.youcai.Entity.ShoppingCardManager;
import com.elvenex.youcai.Entity.UserManager;
import com.elvenex.youcai.IInterface.RegisterEvent;
import com.elvenex.youcai.Net.task.AddShopCartTask;
import com.elvenex.youcai.Net.task.DropAllShopCartTask;
import com.elvenex.youcai.Net.task.DropShopCartTask;
import com.elvenex.youcai.Net.task.GetShopCartListTask;
import com.elvenex.youcai.R;
import com.elvenex.youcai.ui.Adapter.ShoppingCardFragmentAdapter;
import com.elvenex.youcai.ui.activity.MainActivity;
import com.elvenex.youcai.ui.view.Popup.ClearPopup;
import com.elvenex.youcai.ui.view.Popup.PopupListener;
import com.zennolio.mylibrary.Activity.BaseTabsActivity;
import com.zennolio.mylibrary.Annotation.ViewInject;
import com.zennolio.mylibrary.Fragment.BaseCustomBarFragment;
import com.zennolio.mylibrary.Fragment.Interface.ExitApp;
import com.zennolio.mylibrary.Utils.ViewUtils;
import com.zennolio.mylibrary.View.ActionBar.BaseActionBar;
import com.zennolio.mylibrary.View.ActionBar.DefaultActionBar;
import com.zennolio.mylibrary.View.SwipeListView.SwipeMenu;
import com.zennolio.mylibrary.View.SwipeListView.SwipeMenuCreator;
import com.zennolio.mylibrary.View.SwipeListView.SwipeMenuItem;
import com.zennolio.mylibrary.View.SwipeListView.SwipeMenuListView;
import com.zennolio.mylibrary.View.TabView;
import com.ypy.eventbus.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class ShoppingCardFragment extends BaseCustomBarFragment implements
		DefaultActionBar.ActionBarListener, RegisterEvent, ExitApp {
	
	@ViewInject(id = R.id.shopping_card_fragment_layout_listview)
	SwipeMenuListView mListView;
	@ViewInject(id = R.id.shopping_card_fragment_layout_all_slelect)
	CheckBox vAllSelect;
	@ViewInject(id = R.id.shopping_card_fragment_layout_shopping_count)
	TextView VeggieCount;
	@ViewInject(id = R.id.shopping_card_fragment_layout_money_count)
	TextView MoneyCount;
	@ViewInject(Click = "SkipPay", id = R.id.shopping_card_fragment_layout_pay)
	Button vPay;
	@ViewInject(id = R.id.shopping_card_fragment_layout_empty)
	ViewStub vEmpty;

	private ShoppingCardFragmentAdapter mAdapter;

	View vBarClearBtn;
	ClearPopup mClearPopup;
	
	View vEmptyLayout;

	
	/**
	 * Adds a right-side clear button and keeps it in vBarClearBtn, which setVisibleClearBut
	 * dereferences, so this bar must be built before UpdateUI first runs.
	 */
	@Override
	protected BaseActionBar getCustomActionBar() {
		DefaultActionBar bar = new DefaultActionBar(getActivity());
		// 设置事件监听
		bar.setActionBarListener(this);

		// 创建右边的清空按钮
		Button btn = new Button(getActivity());
		btn.setText("清空");
		btn.setBackgroundColor(android.R.color.transparent);
		btn.setTextColor(getActivity().getResources().getColor(
				android.R.color.white));
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ClearShoppingCard();
			}
		});
		bar.addActionRightView(btn, ViewUtils.DIP2PX(getActivity(), 5),
				ViewUtils.DIP2PX(getActivity(), 25));
		vBarClearBtn = btn;
		return bar;
	}

	/**
	 * Opens the shared popup in its clear-all style, anchored to the list; confirming runs
	 * ClearEmptyVeggie.
	 */
	void ClearShoppingCard() {
		InitClearPopup();

		mClearPopup.setClearEmptyStyle();
		mClearPopup.ShowPopup(mListView);
	}

	/**
	 * Opens the same popup in its delete style; confirming deletes the row stored in mDelectIndex.
	 */
	void DeleteShoppingCard() {
		InitClearPopup();
		mClearPopup.setDeleteStyle();

		mClearPopup.ShowPopup(mListView);
	}

	/**
	 * Builds the popup only once and reuses it afterwards. The submit callback reads mStyle when
	 * the user confirms, so whichever style was set last decides the action. Style 2 clears the
	 * cart, style 1 deletes one row, and cancel does nothing.
	 */
	void InitClearPopup() {
		if (mClearPopup == null) {
			mClearPopup = new ClearPopup(getActivity(), new PopupListener() {
				@Override
				public void SubmitListener() {
					// 2: 清空样式, 1: 删除样式
					if (mClearPopup.mStyle == 2) {
						ClearEmptyVeggie();
					} else if (mClearPopup.mStyle == 1) {
						DeleteVeggie();
					}
				}

				@Override
				public void CancelListener() {

				}
			});
		}
	}

	/**
	 * Position of the row whose swipe delete item was pressed. The value -1 means no row was
	 * picked, and DeleteVeggie then does nothing. It is not reset after a deletion.
	 */
	private int mDelectIndex = -1;

	/**
	 * Looks up the good at the stored position in the manager's list and deletes it by its ID, so
	 * the list must not have changed between the swipe and the confirmation.
	 */
	void DeleteVeggie() {
		if (mDelectIndex != -1) {
			DelectGood(((ShopCardGood) ShoppingCardManager.getManager().getShopCard()
					.get(mDelectIndex)).ID);
		}
	}

	/**
	 * The row is removed locally by ID only after the server confirms the drop. On failure the
	 * list is left unchanged and a toast is shown. The loading overlay is hidden in both
	 * callbacks.
	 */
	void DelectGood(final int id) {
		MainActivity.Instance.ShowLoading("加载数据中．．．");
		new DropShopCartTask(UserManager.getUserInfo().getUID(), id) {

			@Override
			public void success(Void result) {
				ShoppingCardManager.getManager().RemoveShopCarByID(id);// 删除单个对象

				mAdapter.notifyDataSetChanged();
				UpdateUI();
				MainActivity.Instance.HideLoading();
			}

			@Override
			public void fail() {
				MainActivity.Instance.HideLoading();
				Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
			}
		}.exeRequest();
	}

	// /清空购物车
	@SuppressWarnings("static-access")
	void ClearEmptyVeggie() {
		// On success this empties the local list, refreshes the footer, shows the empty
		// placeholder and hides the tab's count badge. A failure leaves everything unchanged, and
		// no loading overlay is shown here.
		new DropAllShopCartTask(UserManager.getUserInfo().getUID()) {

			@Override
			public void success(String result) {
				ShoppingCardManager.getManager().ClearShopCar();// 清空所有
				mAdapter.notifyDataSetChanged();
				UpdateUI();
				InitViewStub();
				MainActivity.Instance.hideShoppingCardNumner();
			}

			@Override
			public void fail() {

			}
		}.exeRequest();
	}

	@Override
	protected void setViewData() {
		vAllSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The tag is a one-shot flag. UpdateNotify1 sets it to true before unchecking the
				// box because one item was deselected, so this listener returns without cancelling
				// every selection. It is cleared to false on each change, so only the next uncheck
				// is skipped.
				boolean isReturn = false;
				if (vAllSelect.getTag() != null) {
					isReturn = (Boolean) vAllSelect.getTag();
					vAllSelect.setTag(false);
				}
				// Checking the box always selects every item; the flag only affects unchecking.
				if (isChecked) {
					ShoppingCardManager.getManager().SelectAll();
					HandlerSelectAll();
				} else {
					if (isReturn)
						return;
					ShoppingCardManager.getManager().CancelSelectAll();
					HandlerCancelSelectAll();
				}
			}
		});
	}

	void HandlerSelectAll() {
		mAdapter.notifyDataSetChanged();
		UpdateUI();
	}

	void HandlerCancelSelectAll() {
		mAdapter.notifyDataSetChanged();
		UpdateUI();
	}

	/**
	 * Recomputes the footer from the manager: a selected price of 12.5 shows as ¥12.50, and the
	 * label shows the total item count. The pay button turns pink and clickable only when at least
	 * one item is selected; otherwise it turns gray and ignores clicks.
	 */
	@SuppressLint("ResourceAsColor")
	void UpdateUI() {
		MoneyCount.setText(String.format("¥%.2f", ShoppingCardManager
				.getManager().getSelectPrice()));
		VeggieCount.setText("全选" + "("
				+ ShoppingCardManager.getManager().getShopCarCount() + ")");
		if (ShoppingCardManager.getManager().existSelect()) {
			vPay.setBackgroundColor(getActivity().getResources().getColor(
					R.color.bg_pink));
			vPay.setClickable(true);
		} else {
			vPay.setBackgroundColor(getActivity().getResources().getColor(
					R.color.gray_text));
			vPay.setClickable(false);
		}

		setVisibleClearBut();// 控制清空按钮显示
		setVisibleEmpleShopping();// 控制空布局显示
	}

	/**
	 * The first call creates the adapter over the manager's list, registers the adapter and this
	 * fragment with EventBus, and installs the swipe menu. Later calls only hand the adapter the
	 * manager's current list and redraw.
	 */
	void InitListView() {
		if (mAdapter == null) {
			mAdapter = new ShoppingCardFragmentAdapter(getActivity(),
					mListView, ShoppingCardManager.getManager().getShopCard());
			mAdapter.RegisterEvent();
			EventBus.getDefault().register(this);

			// Each row's swipe menu holds a single pink delete item 60dp wide, so the click
			// listener does not need to check the item index.
			SwipeMenuCreator creator = new SwipeMenuCreator() {

				@Override
				public void create(SwipeMenu menu) {
					SwipeMenuItem deleteItem = new SwipeMenuItem(
							getActivity());
					deleteItem.setBackground(R.color.bg_pink);
					deleteItem.setWidth(ViewUtils.DIP2PX(getActivity(), 60));
					deleteItem.setIcon(R.drawable.delete_icon);
					menu.addMenuItem(deleteItem);
				}
			};
			mListView.setMenuCreator(creator);
			mListView
					.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

						@Override
						public void onMenuItemClick(int position,
								SwipeMenu menu, int index) {
							// This only remembers the row and asks for confirmation; the deletion
							// runs when the popup is submitted.
							mDelectIndex = position;
							DeleteShoppingCard();
						}
					});

		} else {
			mAdapter.ResetData(ShoppingCardManager.getManager().getShopCard());
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected View CreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.shopping_card_fragment_layout, null,
				false);
	}

	@Override
	public String getActionBarTitle() {
		return "购物车";
	}

	@Override
	public void clickSearch() {

	}

	@Override
	public void clickBack() {

	}

	/**
	 * Closing the pay screen reloads the cart from the server.
	 */
	public void onEventMainThread(ClosePay close) {
		Entey();
	}

	/**
	 * A delete requested by event goes straight to the server-confirmed delete, without the popup.
	 */
	public void onEventMainThread(DelectGood good) {
		DelectGood(good.product.ID);
	}
	
	/**
	 * Rebuilds the list and footer from what the manager already holds, without fetching.
	 */
	public void onEventMainThread(UpdateShopCar update){
		InitListView();
		UpdateUI();
	}

	/**
	 * When the user is not logged in, this opens the login screen and loads nothing. Otherwise it
	 * fetches the cart for the current user and the selected address's store.
	 */
	@Override
	public void Entey() {
		if(!UserAndAddress.IsLogin()){
			UserAndAddress.GoLoginActivity();
		}else{
			MainActivity.Instance.ShowLoading("数据加载中...");
			new GetShopCartListTask(UserManager.getUserInfo().getUID(), AddressManager.getAddressManager().getAddressValue().StoreId, 0, 100) {

				@Override
				public void success(List<ShopCardGood> result) {
					// The placeholder is hidden first; UpdateUI shows it again if the new list is
					// empty.
					if (vEmptyLayout != null)
						ViewUtils.HideView(vEmptyLayout);
					
					// The manager's list must be replaced before InitListView so that the adapter
					// receives the new data.
					ShoppingCardManager.ResetGoodList(result);
					InitListView();
					UpdateUI();
					MainActivity.Instance.HideLoading();
				}

				@Override
				public void fail() {
					// The adapter exists only after a first successful load, so this is guarded.
					// UpdateUI still runs so that the footer and placeholder match the manager.
					if (mAdapter != null) {
						mAdapter.CloseEntityData();
						mAdapter.notifyDataSetChanged();
					}
					UpdateUI();
					MainActivity.Instance.HideLoading();
				}
			}.exeRequest();
		}
		
	}

	/**
	 * Sends only the selected products to the server, and nothing when none are selected. The uid
	 * is parsed with Integer.valueOf, so a non-numeric uid throws. Both outcomes only hide the
	 * loading overlay.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void Exit() {
		List<? extends SelectProduct> shoppings = ShoppingCardManager
				.getManager().getSelectProduct();
		if (shoppings.size() > 0) {
			MainActivity.Instance.ShowLoading("数据加载中...");
			new AddShopCartTask(getActivity(), Integer.valueOf(UserManager.getUserInfo()
					.getUid()), 1, shoppings) {

				@Override
				public void success(String result) {
					MainActivity.Instance.HideLoading();
				}

				@Override
				public void fail() {
					MainActivity.Instance.HideLoading();
				}
			}.exeRequest();
		}

	}

	@Override
	public boolean hideSearch() {
		return true;
	}

	@Override
	public boolean hideBack() {
		return true;
	}

	/**
	 * UpdateUI leaves the pay button clickable only when something is selected.
	 */
	void SkipPay() {

		PayFragment.FromShopCarFragment();
	}
	
	/**
	 * Keeps the checkbox in step with the selection. With 3 items and 3 selected, the box is
	 * checked; with 2 of 3 selected, the tag is set and the box is unchecked, so the other two
	 * stay selected. An empty cart (0 == 0) also counts as all selected.
	 */
	public void onEventMainThread(UpdateNotify1 event){
		int count = ShoppingCardManager.getManager().getShopCarCount();
		int select=ShoppingCardManager.getManager().getSelectCount();
		if(count == select){
			vAllSelect.setChecked(true);
		}else{
			vAllSelect.setTag(true);
			vAllSelect.setChecked(false);
		}
		UpdateUI();
	}
	
	
	/**
	 * A ViewStub can be inflated only once, so the inflated layout is cached and later calls just
	 * show it again.
	 */
	public void InitViewStub(){
		if(vEmptyLayout == null){
			vEmptyLayout = vEmpty.inflate();
			vBuy = (Button) vEmptyLayout.findViewById(R.id.shopping_card_empty_buy);
			vBuy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Switches to the first tab by reading MainActivity's private segment TabView.
					// It takes the first ImageButton in the TabView's Views array, fetches that
					// button's click listener through View's hidden getListenerInfo, and invokes
					// onClick directly. Any exception is swallowed, so if a field or method is
					// absent, nothing happens.
					getHandler().post(new Runnable() {
						// 通过反射触发第一个标签按钮的点击事件
						@Override
						@SuppressLint("NewApi")
						public void run() {
							try {
								Field field = BaseTabsActivity.class.getDeclaredField("segment");
								field.setAccessible(true);
								TabView tabView = (TabView) field.get(MainActivity.Instance);
								field = tabView.getClass().getDeclaredField("Views");
								field.setAccessible(true);
								View view = ((ImageButton[]) field.get(tabView))[0];
								Method getListenerInfo = View.class.getDeclaredMethod("getListenerInfo");
								getListenerInfo.setAccessible(true);
								Object listenerInfo = getListenerInfo.invoke(view);
								field = listenerInfo.getClass().getDeclaredField("mOnClickListener");
								field.setAccessible(true);
								Object click = field.get(listenerInfo);
								Method onClickMethod = click.getClass().getMethod("onClick", View.class);
								onClickMethod.invoke(click, view);
							} catch (Exception e) {
							}
						}
					});
				}
			});
		}else{
			ViewUtils.ShowView(vEmptyLayout);
		}
		
	}
	

	Button vBuy;	// 购物车为空的进入购买按钮

	@Override
	protected int getActivityActionBarColor() {
		// The cast means this fragment works only when hosted by MainActivity.
		return ((MainActivity)getActivity()).getStatusBarColor();
	}

	@Override
	protected int getBgColor() {
		return super.getBgColor();
	}

	@Override
	public void RegisterEvent() {
		EventBus.getDefault().register(this);
	}

	/**
	 * onDestroyView also unregisters when still registered, so no events reach a destroyed view.
	 */
	@Override
	public void UnRegisterEvent() {
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void exitApp() {

	}

	/**
	 * An empty cart hides the clear button and the tab badge; otherwise the badge shows the total
	 * count as text, for example "3".
	 */
	void setVisibleClearBut(){
		if (ShoppingCardManager.getManager().IsEmptyByShopCard()){
			vBarClearBtn.setVisibility(View.GONE);
			MainActivity.Instance.hideShoppingCardNumner();
		}
		else{
			vBarClearBtn.setVisibility(View.VISIBLE);
			MainActivity.Instance.setShoppingCardNumner(""+ShoppingCardManager.getManager().getShopCarCount());
		}
	}
	
	/**
	 * When the cart is not empty, the placeholder is hidden only if it has already been inflated.
	 */
	void setVisibleEmpleShopping(){
		if (ShoppingCardManager.getManager().IsEmptyByShopCard()){
			InitViewStub();
		} else if (vEmptyLayout != null) {
			ViewUtils.HideView(vEmptyLayout);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		if (EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().unregister(this);
	}
	
	/**
	 * Redraws the rows and then reuses the UpdateNotify1 handler to sync the checkbox and footer.
	 * mAdapter must already exist, which means InitListView has run.
	 */
	public void onEventMainThread(UpdateUI update){
		mAdapter.notifyDataSetChanged();
		onEventMainThread(new UpdateNotify1());
	}
	
	
	private boolean isNotifyChangeCheck;
}
