/*
 * Drives the screen for adding or editing a delivery address: a city list fetched from the network
 * feeds a grid of areas, and the selected area feeds four grids of villages. Loading is chained,
 * so setViewData starts loadCityListData, whose success starts loadCountryListData, whose success
 * starts loadVillageData. Picking another city or area restarts the chain from that step. The
 * click handlers and addAddress share selectedCity, countryAdapter.select, villages, selectVillage
 * and VillageRegionId. The fragment arguments in mBundle choose home page mode, detailed address
 * mode, company mode or edit mode, and a successful save posts an AddressValue through EventBus
 * and closes the fragment.
 */
package com.elvenex.youcai.ui.Fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Entity.AddressValue;
import com.elvenex.youcai.Entity.City;
import com.elvenex.youcai.Entity.Country;
import com.elvenex.youcai.Entity.UserInfo;
import com.elvenex.youcai.Entity.UserManager;
import com.elvenex.youcai.Entity.Village;
import com.elvenex.youcai.Net.task.AddAddressTask;
import com.elvenex.youcai.Net.task.GetAreasTask;
import com.elvenex.youcai.Net.task.GetCitiesTask;
import com.elvenex.youcai.Net.task.GetNeighBorhoodTask;
import com.elvenex.youcai.R;
import com.elvenex.youcai.ui.Adapter.CityGridAdapter;
import com.elvenex.youcai.ui.Adapter.CityListAdapter;
import com.elvenex.youcai.ui.Adapter.VillageGridAdapter;
import com.elvenex.youcai.ui.activity.MainActivity;
import com.elvenex.youcai.ui.view.AddAddressActionBar;
import com.zennolio.mylibrary.Annotation.ViewInject;
import com.zennolio.mylibrary.Fragment.BaseCustomBarFragment;
import com.zennolio.mylibrary.View.ActionBar.BaseActionBar;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own action bar listener: getCustomActionBar registers this fragment with the bar,
 * and clickBack and hideBack below are the listener methods.
 */
public class AddAddressFragment extends BaseCustomBarFragment implements AddAddressActionBar.AddAddressActionBarListener {
    AddAddressActionBar actionBar;
    @ViewInject(id = R.id.name_add_address_fragnebt) private EditText etName;
    @ViewInject(id = R.id.mobile_add_address_fragment) EditText etMobile;
    @ViewInject(id = R.id.address_add_address_fragment) private EditText etAddress;
    @ViewInject(id = R.id.business_address_add_address_fragment) private EditText etBusinessAddress;
    /**
     * Click names a public method of this class tied to the view; here addAddress validates the
     * form and submits it.
     */
    @ViewInject(Click = "addAddress", id = R.id.define_add_address_fragment) private Button btDefine;
    @ViewInject(Click = "showCityList", id = R.id.select_city_add_address_fragment) private TextView tvCity;
    @ViewInject(id = R.id.village_name_add_address_fragment) private TextView tvSelectVillageName;
    @ViewInject(id = R.id.addaddressscrollview) private ScrollView mScrollView;
    
    /**
     * The four header frames toggle the village groups 0 to 3 through initVillageGrid; a header is
     * hidden when its group has no villages.
     */
    @ViewInject(Click = "openA_G", id = R.id.a_g_fl_add_address_feagment) private FrameLayout flA_G;
    @ViewInject(Click = "openH_N", id = R.id.h_n_fl_add_address_feagment) private FrameLayout flH_N;
    @ViewInject(Click = "openO_T", id = R.id.o_t_fl_add_address_feagment) private FrameLayout flO_T;
    @ViewInject(Click = "openU_Z", id = R.id.u_z_fl_add_address_feagment) private FrameLayout flU_Z;
    
    /**
     * Group order is fixed: index 0 to 3 means the same group in villages, villageGridAdapters and
     * gridViews.
     */
    @ViewInject(id = R.id.a_g_add_address_fragment) private GridView gvA_G;
    @ViewInject(id = R.id.h_n_add_address_fragment) private GridView gvH_N;
    @ViewInject(id = R.id.o_t_add_address_fragment) private GridView gvO_T;
    @ViewInject(id = R.id.u_z_add_address_fragment) private GridView gvU_Z;
    /**
     * Shows the areas of selectedCity; the select field of its adapter holds the index of the
     * chosen area, which loadVillageData reads.
     */
    @ViewInject(id = R.id.country_grid_add_address_fragment) private GridView gvCountry;
    
    @ViewInject(id = R.id.id_layout_detailedaddress) private LinearLayout llDetailedAddress;
    @ViewInject(id = R.id.edit_bisiness_address_ll) private LinearLayout llBusinessAddress;
    @ViewInject(id = R.id.line_bisiness_address) private View lineBusiness;
    @ViewInject(id = R.id.layout_add_addressddetails) LinearLayout layouttop;
    
    private PopupWindow cityListPopWindow;
    private ListView cityList;
    private CityGridAdapter countryAdapter;
    private VillageGridAdapter a_gAdapter;
    private VillageGridAdapter h_nAdapter;
    private VillageGridAdapter o_tAdapter;
    private VillageGridAdapter u_zAdapter;
    
    /**
     * Four village lists from GetNeighBorhoodTask, indexed like the grids; each successful load
     * replaces the whole list.
     */
    private List<List<Village>> villages = new ArrayList<List<Village>>();
    private List<Country> countrys = new ArrayList<Country>();
    private List<City> cities = new ArrayList<City>();
    /**
     * Filled only by a successful village load, with exactly four entries each; initVillageGrid
     * returns early while it is empty, but selectVillage indexes it directly.
     */
    private List<VillageGridAdapter> villageGridAdapters = new ArrayList<VillageGridAdapter>();
    private List<GridView> gridViews = new ArrayList<GridView>();
    
    private City selectedCity;
    private Village selectVillage;
    private Bundle mBundle;
    /**
     * openIndex is the group currently expanded, or -1 when all are collapsed; addressid stays 0
     * for a new address and takes the id of the edited address otherwise.
     */
    private int openIndex = -1, addressid = 0;
    /**
     * ishomepage becomes false when the "ishomepage" argument is nonzero or when company mode is
     * on.
     */
    private boolean ischangeaddress, ishomepage = true;
    /**
     * Region id sent as the village on save; set by grid taps, by initVillageGrid for new
     * addresses, and from the edited address.
     */
    private int VillageRegionId;
    AddressValue addressvalue;
    private Handler mHandler = new Handler();
    
    @Override
    protected BaseActionBar getCustomActionBar() {
        // Kept in actionBar so that homepageto, changeaddress and the company branch can change
        // its title later.
        actionBar = new AddAddressActionBar(getActivity());
        actionBar.setActionBarListener(this);
        return actionBar;
    }
    
    @Override
    protected int getBgColor() {
        return getActivity().getResources().getColor(R.color.yellowish);
    }
    
    @Override
    protected void setViewData() {
        // The indicator is hidden in both the success and the fail path of the city and area
        // loads.
        MainActivity.Instance.ShowLoading("加载中...");
        // The request is asynchronous, so the code below sets up listeners and visibility before
        // any data arrives.
        loadCityListData();
        mBundle = this.getArguments();
        if (mBundle != null) {
            ischangeaddress = mBundle.getBoolean("ischange");
            int ihome = mBundle.getInt("ishomepage");
            // A missing key makes getInt return 0, so ishomepage is true; a value of 1 makes it
            // false.
            ishomepage = (ihome == 0) ? true : false;
        }
        // Runs before the company check, which can show the detailed section again and turn home
        // page mode off.
        homepageto();
        
        // With IsCompany missing or not 1, the business fields are hidden; with 1, they are shown
        // and ishomepage is forced false, so addAddress reads the editable name, mobile and
        // address fields.
        if (mBundle != null && 1 != mBundle.getInt(IsCompany, 0)) {
            llBusinessAddress.setVisibility(View.GONE);
            lineBusiness.setVisibility(View.GONE);
        } else if (mBundle != null) {
            llBusinessAddress.setVisibility(View.VISIBLE);
            lineBusiness.setVisibility(View.VISIBLE);
            llDetailedAddress.setVisibility(View.VISIBLE);
            actionBar.setTitleText("+\t请添加小区和企业名称");
            ishomepage = false;
        }
        
        if (mBundle != null) {
            // An "isshoppingcart" value of 1 hides the top layout; addAddress also reads this flag
            // to keep the original region when an address is edited.
            int isshoppingcart = mBundle.getInt("isshoppingcart");
            if (1 == isshoppingcart) {
                layouttop.setVisibility(View.GONE);
            }
            
        }
        
        gvCountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
                // Areas whose isExists is false ignore taps; an accepted tap marks the area as
                // selected and reloads the villages for it.
                if (countrys.get(position).isExists()) {
                    countryAdapter.select = position;
                    countryAdapter.notifyDataSetChanged();
                    loadVillageData();
                }
            }
        });
        
        gvA_G.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
                selectVillage(0, position);
                // The region id comes from the tapped village; the three listeners below do the
                // same for groups 1 to 3.
                VillageRegionId = villages.get(0).get(position).getId();
                Log.v("AA", VillageRegionId + "//////////////");
            }
        });
        
        gvH_N.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
                selectVillage(1, position);
                VillageRegionId = villages.get(1).get(position).getId();
                Log.v("AA", VillageRegionId + "//////////////");
            }
        });
        
        gvO_T.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
                selectVillage(2, position);
                VillageRegionId = villages.get(2).get(position).getId();
                Log.v("AA", VillageRegionId + "//////////////");
            }
        });
        
        gvU_Z.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
                selectVillage(3, position);
                VillageRegionId = villages.get(3).get(position).getId();
                Log.v("AA", VillageRegionId + "//////////////");
            }
        });
        
        // Runs last, so the edited values fill the form; because ischangeaddress is true, later
        // initVillageGrid calls keep the VillageRegionId set here.
        changeaddress();
        
    }
    
    /**
     * Posts a scroll to the bottom of the ScrollView that runs 100 ms later instead of right away.
     */
    public void todowm() {
        mHandler.postDelayed(new Runnable() {
            
            @Override
            public void run() {
                mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                
            }
        }, 100);
        
    }
    
    /**
     * 更改页面
     * 
     */
    private void homepageto() {
        // In home page mode the detailed section stays hidden, and addAddress uses the village
        // name as the address.
        if (ishomepage) {
            llDetailedAddress.setVisibility(View.GONE);
        } else {
            actionBar.setTitleText("+\t请选择小区及地址");
            llDetailedAddress.setVisibility(View.VISIBLE);
        }
    }
    
    private void changeaddress() {
        if (ischangeaddress) {
            // Edit mode needs the "addressdata" serializable in the arguments; its fields fill the
            // form.
            addressvalue = (AddressValue) mBundle.getSerializable("addressdata");
            etName.setText(addressvalue.name);
            etMobile.setText(addressvalue.phone);
            etAddress.setText(addressvalue.detailedaddress);
            addressid = addressvalue.id;
            // The region id is stored as a string in AddressValue and parsed here, so "12" becomes
            // 12.
            VillageRegionId = Integer.valueOf(addressvalue.regionId);
            actionBar.setTitleText("修改地址");
            // With no default given, a missing IsCompany reads as 0, so the company name is filled
            // only when the value is 1.
            if (1 == mBundle.getInt(IsCompany)) {
                etBusinessAddress.setText(addressvalue.Alias);
            }
        }
    }
    
    private void loadCityListData() {
        new GetCitiesTask() {
            public void fail() {
                MainActivity.Instance.HideLoading();
            }
            
            @Override
            public void success(List<City> result) {
                cities = result;
                // The first city becomes the default selection, and its areas are requested right
                // after.
                selectedCity = cities.get(0);
                tvCity.setText(cities.get(0).getCityName());
                loadCountryListData();
                // The popup is built only after the cities arrive, because its adapter is given
                // that list.
                initCityListPopWindow();
                MainActivity.Instance.HideLoading();
            }
        }.exeRequest();
    }
    
    @Override
    protected View CreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_add_address, container, false);
        return root;
    }
    
    @Override
    public String getActionBarTitle() {
        // Reads ischangeaddress at the moment of the call, so the title depends on whether the
        // arguments were read yet.
        return ischangeaddress ? "+\t修改地址" : "+\t请选择小区";
    }
    
    @Override
    public void clickBack() {
        MainActivity.Instance.CloseFragment();
    }
    
    @Override
    protected int getActivityActionBarColor() {
        return MainActivity.Instance.getStatusBarColor();
    }
    
    @Override
    public boolean hideBack() {
        return false;
    }
    
    /**
     * Argument key; a value of 1 turns on company mode, which shows the business name field and
     * makes it required.
     */
    public static final String IsCompany = "IsCompany";
    
    @SuppressWarnings("deprecation")
    @SuppressLint("InflateParams")
    private void initCityListPopWindow() {
        View dropView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_city_list, null);
        // Width is 150 pixels, and -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the height fits
        // the list.
        cityListPopWindow = new PopupWindow(dropView, 150, -2);
        cityList = (ListView) dropView.findViewById(R.id.city_list_pop);
        // A background drawable is set together with outside touchable, so that a touch outside
        // the popup closes it.
        cityListPopWindow.setBackgroundDrawable(new BitmapDrawable());
        cityListPopWindow.setOutsideTouchable(true);
        cityListPopWindow.setFocusable(true);
        // The adapter is bound to cityList through its constructor; choosing a city updates the
        // label, closes the popup and reloads the areas, which reloads the villages in turn.
        new CityListAdapter(getActivity(), cityList, cities) {
            @Override
            public void ClickItem(City data) {
                tvCity.setText(data.getCityName());
                selectedCity = data;
                cityListPopWindow.dismiss();
                loadCountryListData();
            }
        };
    }
    
    private void loadCountryListData() {
        // Requests the areas of the city currently in selectedCity.
        new GetAreasTask(selectedCity.getRegionId()) {
            @Override
            public void success(List<Country> result) {
                Log.i("nate", "areas------------------>" + result.toString());
                countrys = result;
                countryAdapter = new CityGridAdapter(countrys,
                        AddAddressFragment.this.getActivity());
                gvCountry.setAdapter(countryAdapter);
                // The grid height is computed after the adapter is set, because the computation
                // measures the adapter's views.
                setListViewHeightBasedOnChildren(gvCountry);
                // The village request uses whatever index countryAdapter.select holds for the new
                // adapter.
                loadVillageData();
                countryAdapter.notifyDataSetChanged();
                MainActivity.Instance.HideLoading();
            }
            
            @Override
            public void fail() {
                MainActivity.Instance.HideLoading();
                // On failure the area list is set to null and no villages are loaded.
                countrys = null;
                countryAdapter = new CityGridAdapter(countrys,
                        AddAddressFragment.this.getActivity());
                gvCountry.setAdapter(countryAdapter);
                setListViewHeightBasedOnChildren(gvCountry);
                countryAdapter.notifyDataSetChanged();
            }
        }.exeRequest();
    }
    
    private void loadVillageData() {
        // Region id of the area at index countryAdapter.select in countrys.
        new GetNeighBorhoodTask(countrys.get(countryAdapter.select).getRegionId())
        {
            @Override
            public void success(List<List<Village>> result) {
                villages = result;
                // Both lists are cleared before they are rebuilt, so each holds exactly four
                // entries in group order.
                villageGridAdapters.clear();
                gridViews.clear();
                // Reads indexes 0 to 3 of the result, so the result must contain four lists.
                a_gAdapter = new VillageGridAdapter(villages.get(0),
                        AddAddressFragment.this.getActivity());
                h_nAdapter = new VillageGridAdapter(villages.get(1),
                        AddAddressFragment.this.getActivity());
                o_tAdapter = new VillageGridAdapter(villages.get(2),
                        AddAddressFragment.this.getActivity());
                u_zAdapter = new VillageGridAdapter(villages.get(3),
                        AddAddressFragment.this.getActivity());
                
                villageGridAdapters.add(a_gAdapter);
                villageGridAdapters.add(h_nAdapter);
                villageGridAdapters.add(o_tAdapter);
                villageGridAdapters.add(u_zAdapter);
                
                gridViews.add(gvA_G);
                gridViews.add(gvH_N);
                gridViews.add(gvO_T);
                gridViews.add(gvU_Z);
                
                // An empty group hides its header but still gets its adapter, so its old grid
                // content is replaced.
                if (a_gAdapter.getCount() != 0) {
                    flA_G.setVisibility(View.VISIBLE);
                    gvA_G.setAdapter(a_gAdapter);
                } else {
                    flA_G.setVisibility(View.GONE);
                    gvA_G.setAdapter(a_gAdapter);
                }
                if (h_nAdapter.getCount() != 0) {
                    flH_N.setVisibility(View.VISIBLE);
                    gvH_N.setAdapter(h_nAdapter);
                } else {
                    flH_N.setVisibility(View.GONE);
                    gvH_N.setAdapter(h_nAdapter);
                }
                if (o_tAdapter.getCount() != 0) {
                    flO_T.setVisibility(View.VISIBLE);
                    gvO_T.setAdapter(o_tAdapter);
                } else {
                    flO_T.setVisibility(View.GONE);
                    gvO_T.setAdapter(o_tAdapter);
                }
                if (u_zAdapter.getCount() != 0) {
                    flU_Z.setVisibility(View.VISIBLE);
                    gvU_Z.setAdapter(u_zAdapter);
                } else {
                    flU_Z.setVisibility(View.GONE);
                    gvU_Z.setAdapter(u_zAdapter);
                }
                // The first nonempty group supplies the default village: for group sizes 0, 3, 5,
                // 2, i is 1, village 0 of group 1 is chosen and group 1 opens. If every group is
                // empty, selectVillage keeps its previous value.
                for (int i = 0; i < 4; ++i) {
                    if (villages.get(i).size() > 0) {
                        selectVillage = villages.get(i).get(0);
                        // Because initVillageGrid toggles, a group that is already open when the
                        // data reloads gets collapsed instead of opened.
                        initVillageGrid(i);
                        villageGridAdapters.get(i).select = 0;
                        break;
                    }
                }
            }

            @Override
            public void fail() {
                // On failure the village lists are emptied and the selection is cleared, so
                // initVillageGrid(0) shows the no-selection text.
                for (int i = 0; i < villages.size(); ++i)
                    villages.get(i).clear();
                selectVillage = null;
                initVillageGrid(0);
            }
        }.exeRequest();
    }
    
    /**
     * Shows the selected village name (or the "none selected" text) and opens the group with index
     * open (0 to 3), closing the others. It reads villageGridAdapters and gridViews, which get
     * four entries each from a successful village load; before that it only sets the text.
     */
    private void initVillageGrid(int open) {
        if (selectVillage != null) {
            // When editing, the region of the edited address is kept until the user taps a
            // village.
            if (!ischangeaddress) {
                VillageRegionId = selectVillage.getId();
            }
            tvSelectVillageName.setText(selectVillage.getName());
        } else {
            tvSelectVillageName.setText("未选择小区");
        }
        if (villageGridAdapters.isEmpty()) {
            return;
        }
        // Tapping the open group again collapses everything: each adapter gets count 6, and
        // openIndex goes back to -1.
        if (open == openIndex) {
            openIndex = -1;
            for (int i = 0; i < 4; ++i) {
                villageGridAdapters.get(i).count = 6;
                villageGridAdapters.get(i).notifyDataSetChanged();
                // The height is computed again after count changes, because each grid's height is
                // set by setListViewHeightBasedOnChildren.
                setListViewHeightBasedOnChildren(gridViews.get(i));
            }
            return;
        }
        // The chosen group gets count -1 and the other groups get count 6.
        openIndex = open;
        for (int i = 0; i < 4; ++i) {
            if (i == open) {
                villageGridAdapters.get(i).count = -1;
            } else {
                villageGridAdapters.get(i).count = 6;
            }
            villageGridAdapters.get(i).notifyDataSetChanged();
            setListViewHeightBasedOnChildren(gridViews.get(i));
        }
    }
    
    /**
     * Puts the highlight on item c of group p and sets -1 on the other groups, so only one village
     * is marked across all grids. VillageRegionId is set by the calling listener, not here.
     */
    private void selectVillage(int p, int c) {
        for (int i = 0; i < 4; ++i) {
            if (p == i) {
                villageGridAdapters.get(i).select = c;
            } else {
                villageGridAdapters.get(i).select = -1;
            }
            villageGridAdapters.get(i).notifyDataSetChanged();
        }
        selectVillage = villages.get(p).get(c);
        tvSelectVillageName.setText(selectVillage.getName());
    }
    
    public void openA_G() {
        initVillageGrid(0);
    }
    
    public void openH_N() {
        initVillageGrid(1);
    }
    
    public void openO_T() {
        initVillageGrid(2);
    }
    
    public void openU_Z() {
        initVillageGrid(3);
    }
    
    /**
     * Builds the name, mobile and address from the mode, checks the login, validates the form in
     * order, then sends AddAddressTask.
     */
    public void addAddress() {
        UserInfo info = UserManager.getUserInfo();
        final String businessAddress = etBusinessAddress.getText().toString().trim();
        String name, mobile, address;
        // Home page mode does not use the form fields: the address is the village label, the name
        // is a fixed string, and the mobile comes from the logged-in user.
        if (ishomepage) {
            address = (String) tvSelectVillageName.getText();
            name = "有菜啊";
            mobile = UserManager.getUserInfo().getUserPhone();
        } else {
            name = etName.getText().toString().trim();
            mobile = etMobile.getText().toString().trim();
            address = etAddress.getText().toString().trim();
        }
        // Final copies so that the anonymous task class can write them into the AddressValue on
        // success.
        final String s2 = address;
        final String s1 = mobile;
        final String s = name;
        // The login check comes before the validation; with no uid, nothing else runs.
        if (info.getUid() == null || "".equals(info.getUid())) {
            MainActivity.Instance.showTopMsg("请先登录!");
            return;
        }
        int uid = Integer.parseInt(info.getUid());
        // An empty bundle lets the getInt calls below return their defaults instead of failing on
        // null.
        if (mBundle == null) {
            mBundle = new Bundle();
        }
        // The checks run in order (village, company name, name, mobile, address), and only the
        // first one that fails shows a message.
        if (selectVillage == null) {
            ShowTopToast("您还未选择小区");
        } else if (1 == mBundle.getInt(IsCompany, -1)
                && (businessAddress == null || "".equals(businessAddress))) {
            MainActivity.Instance.showTopMsg("请填写企业全称");
        } else if (name == null || "".equals(name)) {
            MainActivity.Instance.showTopMsg("请填写收货人姓名");
        } else if (mobile == null || "".equals(mobile)) {
            MainActivity.Instance.showTopMsg("请填写收货人电话");
        } else if (address == null || "".equals(address)) {
            MainActivity.Instance.showTopMsg("请填写详细收货地址");
        } else {
            // The button is disabled here and enabled again in both success and fail, which blocks
            // repeat submits while the request is running.
            btDefine.setEnabled(false);
            int NewRegionId;
            // When an address is edited from the shopping cart, its original region is kept;
            // otherwise the region chosen in the grids is sent.
            if (ischangeaddress && 1 == mBundle.getInt("isshoppingcart")) {
                NewRegionId = Integer.valueOf(addressvalue.regionId);
            } else {
                NewRegionId = VillageRegionId;
            }
            // The company name is sent only when IsCompany is 1, otherwise an empty string; the
            // last argument is the IsCompany value, with 0 when the key is missing.
            new AddAddressTask(getActivity(), addressid, uid, NewRegionId, 0,
                    1 == mBundle.getInt(IsCompany, -1) ? businessAddress : "", // 公司名
                    name, mobile, "",
                    "",
                    "",
                    address, mBundle.getInt(IsCompany)) {
                @Override
                public void success(JSONObject result) {
                    Log.i("nate", result.toString());
                    // Success is decided by the status field of the reply compared with
                    // SuccessTag; otherwise the server's message is shown.
                    if (SuccessTag.equals(result.getString(StatusTag))) {
                        // The AddressValue in the arguments is updated in place with the entered
                        // name, phone, address and company name, but not the region. With no such
                        // value, a new empty AddressValue is posted instead.
                        AddressValue addressValue = (AddressValue) mBundle.getSerializable("addressdata");
                        if (addressValue != null) {
                            addressValue.name = s;
                            addressValue.phone = s1;
                            addressValue.detailedaddress = s2;
                            if (1 == mBundle.getInt(IsCompany, -1)) {
                                addressValue.Alias = businessAddress;
                            }
                        } else {
                            addressValue = new AddressValue();
                        }
                        EventBus.getDefault().post(addressValue);
                        MainActivity.Instance.CloseFragment();
                    } else {
                        MainActivity.Instance.showTopMsg(result.getString("message"));
                    }
                    btDefine.setEnabled(true);
                }
                
                @Override
                public void fail() {
                    MainActivity.Instance.showTopMsg("当前网络异常请稍候再试!");
                    btDefine.setEnabled(true);
                }
            }.exeRequest();
        }
    }
    
    /**
     * The popup exists only after the cities have loaded, so a tap before that does nothing.
     */
    public void showCityList() {
        if (cityListPopWindow != null) {
            cityListPopWindow.showAsDropDown(tvCity);
        }
    }
    
    @SuppressLint("NewApi")
    private void setListViewHeightBasedOnChildren(GridView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        
        int totalHeight = 0;
        int i = 0;
        int index = 3;// 表示有3列
        for (int len = listAdapter.getCount(); i < len; i += index) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs, so each item reports its natural size.
            listItem.measure(0, 0);
            // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight();
            // 统计所有子项的总高度
            totalHeight += listView.getVerticalSpacing();
        }
        
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // params.height最后得到整个ListView完整显示需要的高度
        params.height = totalHeight;
        listView.setLayoutParams(params);
    }
}
