/*
 * Spins a view once through 360 degrees over 1.5 seconds, choosing the axis from a position's
 * parity; the lazily created singleton holds no state.
 */
package com.elvenex.youcai.common;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 動畫管理類
 *
 */
public class AnimatorUtil {
    static AnimatorUtil instance=null;

    public static AnimatorUtil getInstance()
    {
        if(instance==null)
        {
            instance=new AnimatorUtil();
        }
        return instance;
    }


      public static   void  startRotation(View  mTarget,int position)
    {
            // Even positions turn around the Y axis and odd ones around X, so neighbouring items
            // such as positions 0 and 1 spin different ways.
            if(position%2==0)
            {
                ObjectAnimator  oa=ObjectAnimator.ofFloat(mTarget,"RotationY", 0.0F,360F);
                oa.setDuration(1500);
                oa.start();
            }else
            {
                ObjectAnimator  oa=ObjectAnimator.ofFloat(mTarget,"RotationX", 0.0F,360F);
                oa.setDuration(1500);
                oa.start();
            }

    }

    public static  void  startRotation(View[]  targets)
    {
    }
}
