/*
 * Runs a shake-for-a-reward screen with a daily limit. After a login check it fetches how many
 * shakes the user has already used and starts listening to the accelerometer. On a strong shake it
 * vibrates and animates two images, then asks the server for a reward two seconds later and shows
 * it in a popup. The remaining count is kept in count, which is shared by the sensor callback, the
 * network callbacks and the popup buttons; these decide whether the listener is registered again.
 */
package com.elvenex.youcai.ui.Fragment;

import android.app.Service;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvenex.youcai.Entity.Event.UpdataUserInfo;
import com.elvenex.youcai.Entity.Manager.UserAndAddress;
import com.elvenex.youcai.Entity.SnakeCount;
import com.elvenex.youcai.Entity.UserInfo;
import com.elvenex.youcai.Entity.UserManager;
import com.elvenex.youcai.Net.task.GetShakeTask;
import com.elvenex.youcai.Net.task.GetSnakeCountTask;
import com.elvenex.youcai.R;
import com.elvenex.youcai.ui.activity.MainActivity;
import com.elvenex.youcai.ui.view.Popup.SnakePopup;
import com.zennolio.mylibrary.Annotation.ViewInject;
import com.zennolio.mylibrary.Fragment.BaseCustomBarFragment;
import com.zennolio.mylibrary.View.ActionBar.BaseActionBar;
import com.zennolio.mylibrary.View.ActionBar.DefaultActionBar;
import com.zennolio.mylibrary.View.ActionBar.HideActionBar;
import com.ypy.eventbus.EventBus;

public class ShakeFragment extends BaseCustomBarFragment implements DefaultActionBar.ActionBarListener
{

    @ViewInject(id = R.id.parent_shake_fragment)
    private RelativeLayout rlParent;
    @ViewInject(id = R.id.phone_shake_fragment)
    private ImageView ivPhone;
    @ViewInject(id = R.id.phone_down_shake_fragment)
    private ImageView ivPhoneDown;
    @ViewInject(id = R.id.phone_up_shake_fragment)
    private ImageView ivPhoneUp;
    @ViewInject(id = R.id.user_count)
    private TextView textView;
    @ViewInject(id = R.id.phone_ll_shake_fragment)
    private LinearLayout llPhone;

    View view;

    /**
     * Static, like shakeListener, so every instance of this fragment shares them; the static stop
     * and register helpers need initShakeListener to have set both first.
     */
    private static SensorManager mSensorManager;
    private Vibrator vibrator;
    private static ShakeListener shakeListener;
    /**
     * Shakes left today. It is zero until the count request returns, so an early shake only
     * vibrates and swaps the images. It is set to -1 once the server reports the limit is used up.
     */
    private int count;
    UserInfo info;
    int uid;
    @ViewInject(id = R.id.JS)
    ScrollView JS;
    SnakePopup sPopup;

    /**
     * The annotation binds this button's click to onsnake by name, so renaming that method breaks
     * the binding.
     */
    @ViewInject(Click = "onsnake", id = R.id.return_snake)
    ImageButton return_snake;

    @Override
    protected BaseActionBar getCustomActionBar()
    {
        HideActionBar actionBar = new HideActionBar(getActivity());
        return actionBar;
    }

    @Override
    protected void setViewData()
    {

        info = UserManager.getUserInfo();
        // When the user is not logged in, the fragment closes before any listener or request is
        // set up, so the sensor helpers must not be called on that path.
        if(!UserAndAddress.IsLogin())
        {
            MainActivity.Instance.showTopMsg("请先登录!");
            finish();

        }else {
            uid=Integer.valueOf(info.getUid());
            // Listening starts before the used-shake count arrives, so a shake in that gap sees
            // count still at zero.
            initShakeListener();
            new GetSnakeCountTask(uid) {
                @Override
                public void success(SnakeCount result) {
                    // Three shakes are allowed per day: if the server reports 1 used, count
                    // becomes 2. If it reports 3 or more, count is pinned to -1, listening stops,
                    // and the scroll view moves to a tenth of the screen height (192 px on a 1920
                    // px screen).
                    count = 3 - result.count;
                    textView.setText("今日可摇"+count+"次");
                    if (count <= 0) {
                        count = -1;
                        mSensorManagerStop();
                        JS.scrollTo(0, getScreenHeight() / 10);
                    }
                }

                @Override
                public void fail() {
                    // A failed count request closes the screen, but the listener registered just
                    // above stays registered until onDestroy.
                    MainActivity.Instance.showTopMsg("罢工了~!");
                    finish();
                }
            }.exeRequest();
        }

    }

    @Override
    protected View CreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_shake, container, false);
        return view;
    }

    @Override
    public String getActionBarTitle()
    {
        return "摇一摇";
    }

    @Override
    public void clickSearch()
    {
        MainActivity.Instance.OpenFragment(new CouponFragment());

    }

    @Override
    public void clickBack()
    {
        MainActivity.Instance.CloseFragment();
    }

    @Override
    public boolean hideSearch()
    {
        return false;
    }

    @Override
    public boolean hideBack()
    {
        return false;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Runs on every start, so the parent height follows the current display width each time
        // the fragment becomes visible.
        resetViewSize();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }
    /**
     * Bundle key for the argument lookcoupon passes to CouponFragment.
     */
    public final String TO_COUPON_FROM_USER = "O_COUPON_FROM_USER";
    private void initShakeListener()
    {
        //获取Vibrator震动服务
        vibrator = (Vibrator) getActivity().getSystemService(Service.VIBRATOR_SERVICE);
        //创建传感器监听
        shakeListener = new ShakeListener();
        //获取传感器管理服务
        mSensorManager = (SensorManager) getActivity().getSystemService(Service.SENSOR_SERVICE);
        // 加速度传感器
        mSensorManagerResig();
    }

    private void resetViewSize()
    {
        WindowManager wm = this.getActivity().getWindowManager();
        int w = wm.getDefaultDisplay().getWidth();
        // Keeps a 640:1350 aspect ratio. For example, a width of 1080 gives 1080 / 640 * 1350 =
        // 2278.125, truncated to 2278.
        int h = (int)(w / 640.0f * 1350);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
        rlParent.setLayoutParams(lp);
    }

    @Override
    protected int getActivityActionBarColor()
    {
        return MainActivity.Instance.getStatusBarColor();
    }

    @Override
    protected int getBgColor()
    {
        return getResources().getColor(R.color.rose_red);
    }


    public void startAnim()
    {
        // Stops listening so the shake that triggered the animation cannot retrigger it while it
        // plays.
        mSensorManagerStop();

        //蛇上
        AnimationSet animup = new AnimationSet(true);
        // Each image moves half its own height over one second and then back over the next second.
        // Because the second translation starts at a 1000 ms offset and adds to the first, the
        // image ends where it began after 2000 ms. The two images move in opposite directions.
        TranslateAnimation mytranslateanimup0 = new TranslateAnimation(//
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,//
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -0.5f);
        mytranslateanimup0.setDuration(1000);
        TranslateAnimation mytranslateanimup1 = new TranslateAnimation(//
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,//
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.5f);
        mytranslateanimup1.setDuration(1000);
        mytranslateanimup1.setStartOffset(1000);
        animup.addAnimation(mytranslateanimup0);
        animup.addAnimation(mytranslateanimup1);
        ivPhoneUp.startAnimation(animup);
        //蛇下
        AnimationSet animdn = new AnimationSet(true);
        TranslateAnimation mytranslateanimdn0 = new TranslateAnimation(//
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,//
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.5f);
        mytranslateanimdn0.setDuration(1000);
        TranslateAnimation mytranslateanimdn1 = new TranslateAnimation(//
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,//
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -0.5f);
        mytranslateanimdn1.setDuration(1000);
        mytranslateanimdn1.setStartOffset(1000);
        animdn.addAnimation(mytranslateanimdn0);
        animdn.addAnimation(mytranslateanimdn1);
        ivPhoneDown.startAnimation(animdn);

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (mSensorManager != null)
        {
            mSensorManagerStop();
            // Drops any pending delayed shake message so no reward request is sent after the
            // fragment is destroyed. This runs only when the sensor manager was created, meaning
            // the login path ran.
            shakeListener.h.removeMessages(0);
        }
    }

    public  static  void  mSensorManagerStop()
    {
        // Throws a NullPointerException if called before initShakeListener has assigned
        // mSensorManager.
        mSensorManager.unregisterListener(shakeListener);
    }

    public static  void mSensorManagerResig()
    {
        mSensorManager.registerListener(shakeListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_GAME);
    }



    /**
     * The popup gets the reward type, money and the already decremented count. Each button
     * dismisses it and, depending on count, turns shake listening off or back on before
     * navigating.
     */
    public void AlertSnakePupup(SnakeCount snakeCount)
    {
            sPopup = new SnakePopup(getActivity(),snakeCount.type,count,snakeCount.money) {
                @Override
                public void lookjifen() {
                    sPopup.dismiss();
                    if(count<=0)
                    {
                        mSensorManagerStop();
                    }
                    mSensorManagerResig();
                    IntegralFragment in=new IntegralFragment();
                    Bundle bundle=new Bundle();
                    // Passes the user's current PayCredits to IntegralFragment under the
                    // "PayCredit" key.
                    bundle.putInt("PayCredit", UserManager.getUserInfo().PayCredits);
                    in.setArguments(bundle);
                    MainActivity.Instance.OpenFragment(in);
                }

                @Override
                public void lookcoupon() {
                    sPopup.dismiss();
                    if(count<=0)
                    {
                        mSensorManagerStop();
                    }
                    mSensorManagerResig();
                    CouponFragment couponfragment = new CouponFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt(TO_COUPON_FROM_USER, 12);
                    couponfragment.setArguments(bundle);
                    MainActivity.Instance.OpenFragment(couponfragment);
                }

                @Override
                public void back_main() {
                    // Closes the fragment in both branches; only the sensor state left behind
                    // differs.
                    sPopup.dismiss();
                    if(count<=0)
                    {
                        mSensorManagerStop();
                        finish();
                    }else{
                        mSensorManagerResig();
                        finish();
                    }
                }

                @Override
                public void Go_one() {
                    sPopup.dismiss();
                    // Resumes listening only while shakes remain, so the user can shake again from
                    // the same screen.
                    if(count<=0)
                    {
                        mSensorManagerStop();
                    }else{
                        mSensorManagerResig();
                    }
                }

                @Override
                public void onDismiss() {

                }
            };
        sPopup.showAtLocation(rlParent, Gravity.CENTER, 0, 0);
    }


    public int getScreenHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        return dm.heightPixels;
    }

     class ShakeListener implements SensorEventListener
    {
        /**
         * The no-argument Handler binds to the looper of the thread that constructs the listener.
         * Message 0 is the only case, and it triggers the reward request.
         */
        private Handler h = new Handler()
        {
            public void handleMessage(Message msg)
            {
                switch (msg.what)
                {
                    case 0:
                        shake();
                        break;
                }
            }
        };

        public void onAccuracyChanged(Sensor sensor, int accuracy)
        {
        }

        public void onSensorChanged(SensorEvent event)
        {
            int sensorType = event.sensor.getType();
            float[] values = event.values;
            if (sensorType == Sensor.TYPE_ACCELEROMETER)
            {
                // A shake counts when any axis exceeds 17 m/s², well above the roughly 9.8 of
                // gravity at rest, so holding or tilting the phone does not trigger it.
                if ((Math.abs(values[0]) > 17 || Math.abs(values[1]) > 17 || Math.abs(values[2]) > 17))
                {
                    ivPhone.setVisibility(View.INVISIBLE);
                    llPhone.setVisibility(View.VISIBLE);
                    // The first value is a delay, so the pattern waits 500 ms, vibrates 300 ms,
                    // waits 500 ms and vibrates 300 ms. Index -1 plays it once.
                    vibrator.vibrate(new long[]
                            {500, 300, 500, 300}, -1); // 震动
                    // The images swap and the phone vibrates even when no shakes remain; only with
                    // count above zero does the animation run and a request get scheduled.
                    if (count > 0)
                    {
                        startAnim();
                        Log.v("AA", "///////////" + getScreenHeight() / 2);
                        // Scrolls up by a fifth of the screen height, for example to -384 on a
                        // 1920 px screen.
                        JS.scrollTo(0, -getScreenHeight() / 5);
                        mSensorManagerStop();
                        // The two-second delay matches the length of the animation. Since
                        // listening has just stopped, one shake produces exactly one delayed
                        // message.
                        h.sendEmptyMessageDelayed(0, 2000);
                    }
                }
            }
        }

        private void shake()
        {
            MainActivity.Instance.ShowLoading("正在获取中~请稍候");
            new GetShakeTask(uid) {

                @Override
                public void success(SnakeCount result) {
                    // Decrements only while positive, so this path never takes count below zero;
                    // -1 comes only from the initial count check.
                    if (count > 0)
                    {
                      count--;
                    }
                    textView.setText("今日剩余" + count + "次");
                    MainActivity.Instance.HideLoading();
                    AlertSnakePupup(result);
                    // Broadcasts on the EventBus so any subscribers refresh user data after a
                    // reward.
                    EventBus.getDefault().post(new UpdataUserInfo());
                    if (count <= 0)
                    {
                        mSensorManagerStop();
                    }
                }

                @Override
                public void fail() {
                    // Listening was stopped when the shake was detected, so re-registering here
                    // lets the user retry after a failed request.
                    mSensorManagerResig();
                    MainActivity.Instance.HideLoading();
                    MainActivity.Instance.showBottomMsg("请求失败");
                }
            }.exeRequest();
        }
    }

    @Override
    public void Entey()
    {
        super.Entey();
        Log.v("AA","sdsdsdsdsdsds");
    }

    public void onsnake()
    {
        finish();
    }




}
