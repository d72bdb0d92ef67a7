// Stand-in for Baidu's map SDK initialiser (the renderer): the plain stand-in needs no set-up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
