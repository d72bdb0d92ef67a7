/*
 * Wraps a Baidu LocationClient. init sets high-accuracy mode with GPS, bd09ll coordinates and
 * addresses, and installs one listener that forwards each fix to the current MapListener. start or
 * updateLocation then asks for fixes. Calling start without init would run the client without
 * these options or the listener.
 */
package com.brilalia.utils.map;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位: each fix, with its address, goes to the MapListener.
 */
public class LocationUtils {

    private final LocationClient locationClient;
    private MapListener mapListener;

    public LocationUtils(Context context) {
        locationClient = new LocationClient(context);
    }

    public void init() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        locationClient.setLocOption(option);
        // Each init call registers one more listener on the same client.
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // The field is read on each fix, so setMapListener can come before or after init;
                // while it is null, fixes are dropped.
                if (mapListener != null) {
                    mapListener.onReceiveLocation(location);
                }
            }
        });
    }

    public void setMapListener(MapListener mapListener) {
        this.mapListener = mapListener;
    }

    public void start() {
        locationClient.start();
    }

    /**
     * 再次定位
     */
    public void updateLocation() {
        // A running client is asked for a new fix; a stopped one is started instead.
        if (locationClient.isStarted()) {
            locationClient.requestLocation();
        } else {
            locationClient.start();
        }
    }
}
