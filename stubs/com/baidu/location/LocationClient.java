// Stand-in for Baidu's location SDK (the device): reports the platform LocationManager's last known fix
// (GPS provider, then network) on start() and requestLocation(), posted on the main thread. Coordinates are
// passed through as the platform gives them (no bd09ll conversion).
package com.baidu.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /** Starting a started client does nothing; requestLocation asks again. */
    public void start() {
        if (!started) {
            started = true;
            report();
        }
    }

    /** Reports still posted are dropped once stopped. */
    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    /** Only a started client answers. */
    public void requestLocation() {
        if (started) {
            report();
        }
    }

    private void report() {
        final BDLocation bdLocation = readFix();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(bdLocation);
                }
            }
        });
    }

    private BDLocation readFix() {
        BDLocation bdLocation = new BDLocation();
        if (context.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, Process.myPid(), Process.myUid())
                != PackageManager.PERMISSION_GRANTED) {
            bdLocation.setLocType(BDLocation.TypeCriteriaException);
            return bdLocation;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        int type = BDLocation.TypeGpsLocation;
        if (fix == null) {
            fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            type = BDLocation.TypeNetWorkLocation;
        }
        if (fix == null) {
            bdLocation.setLocType(BDLocation.TypeCriteriaException);
            return bdLocation;
        }
        bdLocation.setLocType(type);
        bdLocation.setLatitude(fix.getLatitude());
        bdLocation.setLongitude(fix.getLongitude());
        if (option.isNeedAddress()) {
            fillAddress(bdLocation);
        }
        return bdLocation;
    }

    private void fillAddress(BDLocation bdLocation) {
        List<android.location.Address> found;
        try {
            found = new Geocoder(context).getFromLocation(bdLocation.getLatitude(), bdLocation.getLongitude(), 1);
        } catch (IOException e) {
            return;
        }
        if (found == null || found.isEmpty()) {
            return;
        }
        android.location.Address a = found.get(0);
        bdLocation.setAddr(new Address(text(a.getCountryName()), text(a.getAdminArea()), text(a.getLocality()),
                text(a.getSubLocality()), text(a.getThoroughfare()), text(a.getSubThoroughfare())));
        if (a.getMaxAddressLineIndex() >= 0) {
            bdLocation.setAddrStr(a.getAddressLine(0));
        }
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
