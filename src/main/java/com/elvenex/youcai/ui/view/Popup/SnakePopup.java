/*
 * Shows a full-screen popup reporting the result of one shake: out of tries, a miss, a points
 * prize or a coupon prize. The constructor inflates the layout, finds its three text views and two
 * buttons, then calls initView, which picks the texts and button wiring from count and
 * ShakeStatus. Each button hands control to one of four abstract hooks that a subclass supplies.
 * Tapping the content view dismisses the popup, and first calls into ShakeFragment when tries
 * remain.
 */
package com.elvenex.youcai.ui.view.Popup;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvenex.youcai.Entity.UserManager;
import com.elvenex.youcai.R;
import com.elvenex.youcai.ui.Fragment.ShakeFragment;
import com.elvenex.youcai.ui.activity.MainActivity;

import java.util.Random;

public abstract class SnakePopup extends PopupWindow implements PopupWindow.OnDismissListener{

    private Context context;
    View v = null;

    /**
     * Read by initView as 0 for no prize, 1 for points and 2 for a coupon; any other value with
     * count above 0 leaves the layout's own texts and buttons untouched.
     */
    private int ShakeStatus = 0;
    /**
     * count is compared with 0 and 1 to pick the out-of-tries branch and the dismiss behaviour;
     * money is shown in the prize text and, for status 1, added to the user's credits.
     */
    int count = 0,money = 0;
    TextView tv1,tv2,tv3;
    Button Go_one,back_main ;
    public SnakePopup(Context context,int ShakeStatus,int count,int money){
        this.context = context;

        this.ShakeStatus = ShakeStatus;
        this.count = count;
        this.money = money;
        v = LayoutInflater.from(context).inflate(R.layout.shakepopup, null, false);
        tv1 = (TextView)v.findViewById(R.id.tv1);
        tv2 = (TextView)v.findViewById(R.id.tv2);
        tv3 = (TextView)v.findViewById(R.id.tv3);
        Go_one = (Button) v.findViewById(R.id.Go_one);
        back_main = (Button) v.findViewById(R.id.back_main);


        this.setContentView(v);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setOutsideTouchable(true);
        // Focusable lets the popup take key input such as Back, and outside-touchable lets touches
        // outside it dismiss it.
        this.setFocusable(true);


        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With count 0 the static ShakeFragment call is skipped, so only a popup that
                // still has tries runs it before dismissing.
                if(count>=1)
                    ShakeFragment.mSensorManagerResig();
                dismiss();
            }
        });
        // initView runs last because it reads count, ShakeStatus, money and the view fields
        // assigned above.
        initView();
    }

    public abstract void back_main();

    public abstract void Go_one();

    public abstract void lookjifen();

    public abstract void lookcoupon() ;

    public void initView(){
        // nextInt(2) yields 0 or 1, so a is 1 or 2 and picks one of the two miss messages below.
        int a = new Random().nextInt(2)+1;
        // This test comes first, so a count of 0 or less shows the out-of-tries message even when
        // ShakeStatus reports a prize.
        if(count<=0){
            tv1.setText("非常遗憾");
            tv2.setText("摇一摇次数已用完~");
            tv3.setText("明天继续努力哦");
            Go_one.setVisibility(View.GONE);
            back_main.setVisibility(View.VISIBLE);
            back_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    back_main();
                }
            });
        }
        else if(ShakeStatus==0&&count>0){
            Go_one.setVisibility(View.VISIBLE);
            back_main.setVisibility(View.VISIBLE);
            Go_one.setText("再来一次");
            back_main.setText("返回主页");
            back_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    back_main();
                }
            });
            Go_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Go_one();
                }
            });

            if(a==1){
                tv1.setText("真可惜!");
                tv2.setText("您跟大奖擦肩而过了呢!");
                tv3.setText("再试一次!");
            }else{
                tv1.setText("再来一次吧!");
                tv2.setText("大奖正奔向你的怀抱呢!");
                tv3.setText("继续努力!");
            }
        }
        else if (ShakeStatus==1){
            tv1.setText("太幸运啦~");
            tv2.setText("恭喜您,获得"+money+"积分!");
            tv3.setVisibility(View.GONE);
            Go_one.setVisibility(View.GONE);
            back_main.setVisibility(View.VISIBLE);
            back_main.setText("查看积分");
            back_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //增加本地积分
                    UserManager.getUserInfo().PayCredits+=money;
                    lookjifen();
                }
            });
        }else if(ShakeStatus ==2){
            tv1.setText("太幸运啦~");
            tv2.setText("恭喜您,获得"+money+"元优惠券!");
            tv3.setVisibility(View.GONE);
            Go_one.setVisibility(View.GONE);
            back_main.setVisibility(View.VISIBLE);
            back_main.setText("查看优惠券");
            back_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lookcoupon();

                }
            });
        }

    }

    /**
     * Casts context to MainActivity, so the popup must have been built with a MainActivity or this
     * throws ClassCastException; returns the current display width in pixels.
     */
    public int getScreenWidth(){
        DisplayMetrics dm = new DisplayMetrics();
        ((MainActivity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);

        return dm.widthPixels;
    }

    /**
     * Same cast and lookup as getScreenWidth, returning the display height in pixels instead.
     */
    public int getScreenHeight(){
        DisplayMetrics dm = new DisplayMetrics();
        ((MainActivity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);

        return dm.heightPixels;
    }

}
