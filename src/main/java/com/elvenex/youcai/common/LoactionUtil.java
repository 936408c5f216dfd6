/*
 * Requests the device's city once through the Baidu location client and passes it to the
 * subclass's getCity callback. Constructing an instance at once creates the client, applies the
 * options from initLocation, registers locationListener and starts locating, so a subclass needs
 * no further calls; unRegister detaches the listener.
 */
package com.elvenex.youcai.common;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.List;

public abstract class LoactionUtil {
    Context context;

    public LoactionUtil(Context context)
    {
        this.context=context;
        // Field initializers run before this body, so locationListener is already assigned when
        // onCreate registers it.
        onCreate();
    }

    List<String > listString=new ArrayList<String>();
    public LocationClient mLocationClient = null;
    public void  onCreate()
    {
        mLocationClient = new LocationClient(context);
        // Runs before start so the request is made with these options.
        initLocation();
        mLocationClient.registerLocationListener( locationListener );    //注册监听函数
        mLocationClient.start();
    }


    public BDLocationListener locationListener=new BDLocationListener() {

        @Override             public void onReceiveLocation(BDLocation location) {
            // A location type of 61 or a network result passes the located city on; any other type
            // falls back to the fixed city "杭州", and a null result never reaches getCity.
            if(location==null)
            {
                System.out.println("null+null");
            }
            else if(location.getLocType()==61 || location.getLocType()==BDLocation.TypeNetWorkLocation)
            {
                getCity(location.getCity());
            }
            else {
                getCity("杭州");
            }
        }
    };


    public void unRegister()
    {
        if(mLocationClient!=null)
        {
            mLocationClient.unRegisterLocationListener(locationListener);
        }
    }

    //初始化定位信息
    public void initLocation(){
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
		option.setScanSpan(0);//设置发起定位请求的间隔
        option.setIsNeedAddress(true);//设置需要地址信息

        option.setOpenGps(true);//设置使用gps

        mLocationClient.setLocOption(option);
    }
    /**
     * 回调监听获取城市信息
     * @param city
     */
    public abstract  void  getCity(String city);


}
