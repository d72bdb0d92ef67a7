/*
 * Callback interface that receives a Baidu location result.
 */
package com.brilalia.utils.map;

import com.baidu.location.BDLocation;

public interface MapListener {
    void onReceiveLocation(BDLocation location);
}
