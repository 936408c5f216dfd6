/*
 * Hosts fragments inside a navigation-drawer layout and stacks them on the fragment back stack.
 * onCreate sets the layout, wires the drawer fragment to the drawer layout, and opens a
 * TestSlideFragment as the first screen. Every OpenFragment variant adds into R.id.content and
 * records a back-stack entry, so the back key and SmoothCloseFragment can later close the topmost
 * one.
 */
package com.zennolio.mylibrary.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;

import com.zennolio.mylibrary.Fragment.BaseFragment;
import com.zennolio.mylibrary.Fragment.NavigationDrawerFragment;
import com.zennolio.mylibrary.Fragment.TestSlideFragment;
import com.zennolio.mylibrary.R;

import java.util.List;

public class BaseActionBarActivity extends BaseActivity implements IFragmentActivity, NavigationDrawerFragment.NavigationDrawerCallbacks {
    private NavigationDrawerFragment mNavigationDrawerFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activitymain);
        mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        // setUp must follow setContentView; before it, neither the drawer fragment nor the drawer
        // layout exists to be found.
        mNavigationDrawerFragment.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));
        OpenFragment(new TestSlideFragment());
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {

    }

    @Override
    public boolean KeyDown(int keyCode, KeyEvent event) {
        boolean isDisposed = false;
        // 4 is KeyEvent.KEYCODE_BACK, so only Back is handled and every other key returns false to
        // the caller.
        if(4 == keyCode){
            if (isExistFragment()){
                SmoothCloseFragment();
                isDisposed = true;
            }
        }
        return isDisposed;
    }

    /**
     * True while at least one back-stack entry exists.
     */
    boolean isExistFragment(){
        return getSupportFragmentManager().getBackStackEntryCount() > 0;
    }

    @Override
    public void CloseFragment() {
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public final void OpenFragment(Fragment fragment) {
        // add keeps earlier fragments in the container under the new one; the back-stack entry
        // lets popBackStack remove it again.
        getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).addToBackStack(null).commit();
    }

    @Override
    public final void OpenFragmentLeft(Fragment fragment) {
        // setCustomAnimations takes enter, exit, pop-enter and pop-exit: the new fragment slides
        // in when added and out when popped, and 0 means no animation for the other two.
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.push_left_in,0,0,R.anim.push_left_out)
                .add(R.id.content, fragment).addToBackStack(null).commit();
    }

    @Override
    public final void OpenFragmentUp(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.push_up_in,0,0,R.anim.push_up_out)
                .add(R.id.content, fragment).addToBackStack(null).commit();
    }

    @Override
    public void SmoothCloseFragment() {
        // Walks from the end of the fragment list and acts only on the last non-null entry: a
        // BaseFragment is asked to finish, anything else pops the back stack, and break stops
        // after that one.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment when = fragments.get(i);
            if (when == null) continue;
            if (when instanceof BaseFragment) {
                ((BaseFragment) when).finish();
            } else {
                getSupportFragmentManager().popBackStack();
            }
            break;
        }
    }
}
