// Stand-in for Baidu's location SDK (the device): receives the fixes LocationClient reports.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
