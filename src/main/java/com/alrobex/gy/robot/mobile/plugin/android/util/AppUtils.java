package com.alrobex.gy.robot.mobile.plugin.android.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class AppUtils {

    /**
     * The phone's device id (IMEI); the caller holds READ_PHONE_STATE.
     */
    public static String getIMEI(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }
}
