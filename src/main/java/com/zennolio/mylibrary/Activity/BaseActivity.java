/*
 * Base for the library's activities. Every setContentView overload runs initView, which creates
 * the shared Handler, reads the animation type passed in the intent, and runs LayoutActivityInject
 * on the activity. Two static maps keep fragments by class simple name, one strongly and one
 * through soft references. OpenActivityLeft and OpenActivityUp tag the target's extras with an
 * animation type so the opened activity plays the matching exit animation on Back. onKeyDown
 * offers keys first to the topmost fragment and, with an empty back stack, then to KeyDown and a
 * double-click-exit helper.
 */
package com.zennolio.mylibrary.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.View;

import com.zennolio.mylibrary.Annotation.LayoutActivityInject;
import com.zennolio.mylibrary.Fragment.Interface.KeyEventFragment;
import com.zennolio.mylibrary.Helper.DoubleClickExitHelper;
import com.zennolio.mylibrary.R;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseActivity extends FragmentActivity {
    /**
     * Extra key shared by the opening activity, which writes it, and the opened one, which reads
     * it in initView.
     */
    private static final String UseAnimation = "UseAnimation";

    private static final int LeftAnimation =1 ;
    private static final int UpAnimation = 2;
    /**
     * Stays 0 when the extra is absent, so onBackPressed then plays no custom exit animation.
     */
    private int UseAnimationType;
    /**
     * Static, so shared by every activity in the process and keyed by getSimpleName: two fragment
     * classes with the same simple name in different packages share one slot.
     */
    private static Map<String,Fragment> fragments = new HashMap<>();
    /**
     * Soft references let the garbage collector reclaim cached fragments under memory pressure;
     * getFragmentByCache then builds a new one.
     */
    private static Map<String,SoftReference<Fragment>> cacheFragments = new HashMap<>();
    /**
     * One Bundle shared by all activities; see getBundle for how it is reused.
     */
    private static Bundle InnerBundle;
    protected static Handler handler;

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload is final and calls initView after the layout is set, so every subclass
        // gets the setup whichever overload it uses.
        initView();
    }

    public final void setContentView(View view, ActionBar.LayoutParams params) {
        super.setContentView(view, params);
        initView();
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        initView();
    }




    /**
     * Returns the strongly held fragment for the class's simple name, creating and storing one on
     * first use; throws when createFragment yields null.
     */
    public Fragment getFragmentByClass(Class<? extends Fragment> clazz) throws Exception {
        Fragment fragment = null;
        String fragmentName = clazz.getSimpleName();
        if(fragments.containsKey(fragmentName)){
            fragment = fragments.get(fragmentName);
            if(fragment!= null){
                return fragment;
            }
        }
        fragment = createFragment(clazz);
        if(fragment==null) throw new Exception("Fragment不能实例化");
        fragments.put(fragmentName,fragment);
        return fragment;
    }



    public Fragment getFragmentByCache(Class<? extends Fragment> clazz) throws Exception {
        Fragment fragment = null;
        String fragmentName = clazz.getSimpleName();
        if(cacheFragments.containsKey(fragmentName)){
            SoftReference<Fragment> softFragment = cacheFragments.get(fragmentName);
            // The referent is read once into fragment, so an entry cleared by the collector after
            // the check cannot be returned as null.
            if(softFragment!= null&&(fragment = softFragment.get())!=null){
            return fragment;
            }
        }
        fragment = createFragment(clazz);
        if(fragment==null) throw new Exception("Fragment不能实例化");
        cacheFragments.put(fragmentName,new SoftReference<>(fragment));
        return fragment;
    }


    /**
     * newInstance needs an accessible no-argument constructor; any failure is printed and null
     * returned, which both callers turn into an Exception.
     */
    Fragment createFragment(Class<? extends Fragment> clazz) {
        Fragment fragment = null;
        try {
            fragment = clazz.newInstance();
            } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;

    }

    final void initView(){
        // The static Handler is created once, on the first initView, and is bound to the thread
        // that runs it.
        if(handler==null)
        handler = new Handler();
        Intent intent  = getIntent();
        // The field changes only when the extra is present; otherwise it keeps its value.
        if(intent.hasExtra(UseAnimation)){
             UseAnimationType = intent.getIntExtra(UseAnimation,0);
        }
        new LayoutActivityInject(this);
    }



    public void OpenActivity(Class<? extends BaseActivity> clazz){
        OpenActivity(clazz,null);
    }

    public void OpenActivity(Class<? extends BaseActivity> clazz,Bundle bundle){
        Intent o = new Intent(this,clazz);
        if(bundle!=null)
            o.putExtras(bundle);
        startActivity(o);
    }

    public void OpenActivityLeft(Class<? extends BaseActivity> clazz){
        OpenActivityLeft(clazz,null);
    }
    public void OpenActivityLeft(Class<? extends BaseActivity> clazz,Bundle bundle){
        // Without a caller bundle, getBundle supplies the shared, freshly cleared one, so the new
        // activity receives only the animation type.
        if(bundle==null)
            bundle = getBundle();
        bundle.putInt(UseAnimation,LeftAnimation);
        OpenActivity(clazz,bundle);
        // The enter animation is set right after startActivity, where overridePendingTransition
        // applies to that transition.
        UseLeftAnimation();
    }

    public void OpenActivityUp(Class<? extends BaseActivity> clazz){
            OpenActivityUp(clazz,null);
    }

    public void OpenActivityUp(Class<? extends BaseActivity> clazz,Bundle bundle){
        if(bundle==null)
            bundle = getBundle();
        bundle.putInt(UseAnimation,UpAnimation);
        OpenActivity(clazz,bundle);
        UseUpAnimation();
    }

    void UseLeftAnimation(){
        overridePendingTransition(R.anim.push_left_in,-1);
    }

    void UseUpAnimation(){
        overridePendingTransition(R.anim.push_up_in,-1);
    }





    /**
     * Lazily fills the static bundle from this intent's extras or a new Bundle, then clears it on
     * every call and returns the same object, so a bundle taken by an earlier call loses its
     * contents.
     */
    public Bundle getBundle(){
        if(InnerBundle==null) {
            InnerBundle = getIntent().getExtras();
            if(InnerBundle==null)
                InnerBundle = new Bundle();
        }
        InnerBundle.clear();
        return InnerBundle;
    }

    protected void finishUpAnimation() {
        overridePendingTransition(-1, R.anim.push_up_out);
    }
    protected void finishLeftAnimation() {
        overridePendingTransition(-1, R.anim.push_left_out);
    }

    @Override
    public void onBackPressed() {
        // After the default Back handling, the exit animation matching the type passed in when
        // this activity was opened is applied.
        super.onBackPressed();
        if(UseAnimationType ==LeftAnimation){
            finishLeftAnimation();
        }else if(UseAnimationType  ==UpAnimation){
            finishUpAnimation();
        }
    }

    protected void Entey(){

    }

    protected void Pause(){

    }


    /**
     * Asks only the last non-null fragment in the manager's list: a KeyEventFragment decides the
     * result, any other fragment or an empty list gives false.
     */
    public boolean handlerKeyEvent(int keyCode, KeyEvent event) {
        int size;
        boolean flag = false;
        FragmentManager manager = getSupportFragmentManager();
        List<Fragment> fragments = manager.getFragments();
        if((size=fragments.size())>0){
            for(int i=size-1;i>=0;i--){
                Fragment when = fragments.get(i);
                if(when==null) continue;
                else{
                    if(when instanceof KeyEventFragment){
                        flag = ((KeyEventFragment)when).HandlerKeyDown(keyCode,event);
                    }
                }
                return flag;
            }
        }
        return flag;
    }

    /**
     * Looks only at the last entry of the fragment list and removes it when it is null, returning
     * whether it did.
     */
    boolean ReMoveTopEmptyFragment(){
        FragmentManager manager = getSupportFragmentManager();
        List<Fragment> fragments = manager.getFragments();
        int size = fragments.size();
        int i = size-1;
        Fragment when = fragments.get( i );
        if(when==null){
            fragments.remove( i );
            return true;
        }
        return false;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back-stack count minus one: with one entry this is 0 and the fragment path is taken;
        // with none it is -1.
        int enteyCount  = getSupportFragmentManager().getBackStackEntryCount()-1;
        if(enteyCount>=0){//有Fragment 走概念
            // With back-stack entries the top fragment may consume the key; otherwise default
            // activity handling runs.
            if(!handlerKeyEvent(keyCode, event)){
                return super.onKeyDown(keyCode, event);
            }
        }else {//Activity自己管理概念
            // With no entries the chain is the top fragment, then the KeyDown hook, then the
            // lazily created double-click-exit helper, and finally the default handling.
            if(!handlerKeyEvent(keyCode, event)){
                 if(!KeyDown(keyCode, event)){
                     if(keyHelper==null)
                     keyHelper = new DoubleClickExitHelper(this);
                     if(!keyHelper.onKeyDown(keyCode, event)){
                         return super.onKeyDown(keyCode, event);
                     }
                 }
            }
        }
        // Returning true reports that one of the handlers consumed the key.
        return true;
    }

    private DoubleClickExitHelper keyHelper;

    /**
     * Hook for subclasses, called only when the back stack is empty and no fragment consumed the
     * key; returning true stops the chain.
     */
    protected boolean KeyDown(int keyCode, KeyEvent event) {
       return false;
    }



}
