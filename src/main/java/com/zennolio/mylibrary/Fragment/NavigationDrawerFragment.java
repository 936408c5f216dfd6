/*
 * Drawer content: a ListView of the section names from R.array.lib_drawer_sections. A tap closes
 * the drawer and passes the row position, which is the index into that array, to the host. The
 * host gets the callback through onAttach, and setUp must be called afterwards to link the
 * DrawerLayout and the drawer's container view.
 */
package com.zennolio.mylibrary.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zennolio.mylibrary.R;

/**
 * Drawer with a list of sections; a tap closes the drawer and reports the position to the host,
 * which implements NavigationDrawerCallbacks.
 */
public class NavigationDrawerFragment extends Fragment {
    private NavigationDrawerCallbacks mCallbacks;
    private DrawerLayout mDrawerLayout;
    private View mFragmentContainerView;

    public interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int position);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the hosting context does not implement
        // NavigationDrawerCallbacks.
        mCallbacks = (NavigationDrawerCallbacks) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Nulling this stops callbacks after detach; the click handler checks for null.
        mCallbacks = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        list.setBackgroundColor(getResources().getColor(R.color.lib_drawer_bg));
        list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.lib_drawer_sections)));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Before setUp has run, a tap still reports the position but leaves the drawer
                // open.
                if (mDrawerLayout != null) {
                    mDrawerLayout.closeDrawer(mFragmentContainerView);
                }
                if (mCallbacks != null) {
                    mCallbacks.onNavigationDrawerItemSelected(position);
                }
            }
        });
        return list;
    }

    /** 绑定抽屉 */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        // This requires the fragment to be attached, since getActivity() is used to find the
        // container by id. The container view found here is the one closeDrawer is given.
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
    }
}
