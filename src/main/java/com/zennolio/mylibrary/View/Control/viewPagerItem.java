/*
 * Base for one carousel page. createAndFillData builds the view through getView and stores it in
 * mView before calling fillData, so fillData can use mView.
 */
package com.zennolio.mylibrary.View.Control;

import android.content.Context;
import android.view.View;

public  abstract class viewPagerItem<Data>{
    public View mView;//对应的实际视图
    public viewPagerItem(){

    }

    public abstract View getView(Context context);
    public void createAndFillData(Context context,Data data){
        mView = getView(context);
        fillData(data);
    }
    public abstract void fillData(Data data);

}
