/*
 * Serves as both adapter and page-change listener of a CustomViewPager, showing a looping carousel
 * from a fixed list of page objects. The constructor builds every page up front, then binds itself
 * to the pager. getCount reports Integer.MAX_VALUE and instantiateItem folds any position onto the
 * item list by modulo, so swiping never reaches an end. Optional auto-switching schedules a task
 * on the shared executor that posts a one-page advance to the Handler. Touching the pager pauses
 * it until the finger lifts or the gesture is cancelled. onPageSelected reduces the pager position
 * back to a data index for the ViewPagerChange listener.
 */
package com.zennolio.mylibrary.View.Control;

import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ViewPagerControl<ItemData> extends PagerAdapter implements ViewPager.OnPageChangeListener{

    /**
     * The same views serve every position, since destroyItem leaves them in the container.
     */
    public List<viewPagerItem> mItems;//viewpager提前加载所有视图
    private CustomViewPager mViewPager;
    private ViewPagerChange mChangeListener;

    //自动轮播
    private Runnable mSwitchPager;//自动切换viewpager要加载的任务
    private boolean mUseAutoSwitchPager;//是否自动切换viewpager
    private volatile ScheduledFuture mSwitchPagerFuture;
    private ScheduledThreadPoolExecutor mExecutor;
    /**
     * In milliseconds, used as both the initial delay and the period of the switch task.
     */
    private int mAutoSwitchTime;//自动切换viewpager的间隔时间
    private Handler mHandler;
    /**
     * Number of data entries. It can be smaller than mItems.size(), as when two entries become
     * four items.
     */
    private int mDataCount;
    public ViewPagerControl(CustomViewPager pager,ViewPagerChange l,int autoSwitchTime,Handler handler,Class<? extends viewPagerItem> currViewPagerItem,List<ItemData> datas,ScheduledThreadPoolExecutor threadPoolExecutor){
        // Each data item gets one instance of currViewPagerItem via its public no-arg constructor;
        // a failing item is logged and skipped, so mItems can be shorter than datas. Two items are
        // made twice, as the pages on both sides of the shown one each need a view of their own.
        int size = datas.size();
        mDataCount = size;
        mItems = new ArrayList<>(size);
        // With three entries the loop builds three items. With two it builds four, using datas
        // indexes 0, 1, 0, 1 through i % size.
        for(int i=0;i<(size == 2 ? 4 : size);i++){
            try {
                // getConstructor only finds a public no-argument constructor, so a subclass
                // without one throws here and gets no item.
                Constructor<? extends viewPagerItem> constructor = currViewPagerItem.getConstructor();
                viewPagerItem<ItemData> item = constructor.newInstance();
                item.createAndFillData(pager.getContext(),datas.get(i % size));
                mItems.add(item);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mExecutor = threadPoolExecutor;
        mAutoSwitchTime = autoSwitchTime;
        mViewPager = pager;
        mChangeListener = l;
        mHandler = handler;
        initViewPagerSetting();
    }

    //设置自动切换图片
    public void UseAutoSwitchPager(){
        // Only sets the flag. StartUpdate must still be called to begin switching.
        mUseAutoSwitchPager = true;
    }

    public void NonAutoSwitchPager(){
        mUseAutoSwitchPager = false;
    }


    void initViewPagerSetting(){
        mViewPager.setAdapter(this);
        // With one item or none, paging is turned off and neither the page listener nor the touch
        // handling is installed.
        if(mItems.size() > 1){//当里面的元素大于1时，才加载滚动的功能
            mViewPager.setScanScroll(true);
            mViewPager.setOnPageChangeListener(this);
            // Starting at 100 leaves room to swipe backwards. 100 % mItems.size() picks the first
            // page shown: item 1 for three items, item 0 for four.
            mViewPager.setCurrentItem(100);
            mViewPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(mUseAutoSwitchPager){
                        if(event.getAction() == MotionEvent.ACTION_DOWN){
                            StopUpdate();
                        }else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                            StartUpdate();
                        }
                    }
                    // Returning false lets the ViewPager still handle the touch, so manual swiping
                    // works while switching is paused.
                    return false;
                }
            });
        }else{//当图片少于等于1的时候，不能进行滚动
            mViewPager.setScanScroll(false);
        }
    }

    public void StopUpdate(){
        if(mUseAutoSwitchPager && mSwitchPagerFuture != null){
            // Removes the scheduled task from the executor queue rather than cancelling the
            // future, and the field keeps the old future.
            mExecutor.getQueue().remove(mSwitchPagerFuture);
        }
    }

    public void StartUpdate(){
        // Runs only when auto-switching is enabled. A restart drops the previous schedule before
        // scheduling again.
        if(mUseAutoSwitchPager && mItems != null && mItems.size()!=1){//items为null的时候，viewpager不需要动
            if(mSwitchPager == null){
                mSwitchPager = new Runnable() {
                    @Override
                    public void run() {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Each step moves to the next position. The huge count means it
                                // never wraps, and instantiateItem maps the new position back onto
                                // an item.
                                mViewPager.setCurrentItem(mViewPager.getCurrentItem()+1);
                            }
                        });
                    }
                };
            }
            StopUpdate();
            mSwitchPagerFuture = mExecutor.scheduleAtFixedRate(mSwitchPager,mAutoSwitchTime,mAutoSwitchTime, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The key returned by instantiateItem is the page view itself, so identity comparison is
        // enough.
        return view == o;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    /**
     * Left empty, so page views stay in the container and the same View objects are returned when
     * their positions come back.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // Example: with three items, position 101 maps to item 2 (101 % 3).
        int index = 0;
        if(mItems.size() != 0)
            index = position % mItems.size();
        View view = mItems.get(index).mView;
        // ViewGroup.addView throws when the view already has a parent, as a reused view still
        // attached does. The exception is swallowed and that view is returned.
        try{
            ((ViewPager)container).addView(view,0);
        }catch (Exception e){

        }
        return view;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if(mChangeListener != null){
            // With two entries doubled to four items, position 103 gives 103 % 4 = 3, then 3 % 2 =
            // 1, the second entry.
            int pos = position%mItems.size()%mDataCount;//获得真正的图片位置
            mChangeListener.PagerChange(pos);
        }
    }

    public interface ViewPagerChange{
        void PagerChange(int position);
    }
}
