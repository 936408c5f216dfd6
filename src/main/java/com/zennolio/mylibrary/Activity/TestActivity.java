/*
 * A test screen that sets the main layout, runs LayoutActivityInject on itself and offers three
 * public handlers that each show a short toast: fixed texts for Start and Stop, and the pressed
 * button's own label for Params.
 */
package com.zennolio.mylibrary.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.zennolio.mylibrary.Annotation.LayoutActivityInject;
import com.zennolio.mylibrary.R;

import java.util.concurrent.ScheduledFuture;

/**
 * 测试类
 * */
public class TestActivity  extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);
        // 必须紧跟着 setContentView 方法
        new LayoutActivityInject(this);
    }

    public void Start()
    {
        Toast.makeText(this,"按钮点击了",Toast.LENGTH_SHORT).show();
    }

    public void Stop()
    {
        Toast.makeText(this,"按钮长按了", Toast.LENGTH_SHORT).show();
    }

    public void Params(View view)
    {
        Button btn = (Button) view;
        // The cast assumes the view passed in is a Button; any other view type throws
        // ClassCastException.
        Toast.makeText(this,btn.getText(), Toast.LENGTH_SHORT).show();
    }

    ScheduledFuture<Integer > future;

    int i = 0;
    Runnable run = new Runnable()
    {
        @Override
        public void run()
        {
                    // Each run adds one to the shared counter i and prints it.
                    i++ ;
            System.out.println(" " + i);
        }
    };
}
