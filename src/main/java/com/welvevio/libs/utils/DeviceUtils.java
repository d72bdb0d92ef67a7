/*
 * Collects device facts: the ANDROID_ID, read through BaseApplication.getInstance so the
 * application must already be created, and a map of identity and version fields.
 */
package com.welvevio.libs.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.welvevio.libs.BaseApplication;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 设备信息
 */
public class DeviceUtils {

    /**
     * The device's ANDROID_ID.
     */
    public static String getDeviceId() {
        return Settings.Secure.getString(BaseApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * deviceId, brand, model, systemVersion and appVersion, for Gson to write as JSON.
     */
    public static Map<String, String> getDeviceInfo(Context context) {
        // LinkedHashMap keeps insertion order, so the keys come out as deviceId, brand, model,
        // systemVersion, appVersion.
        Map<String, String> info = new LinkedHashMap<>();
        info.put("deviceId", getDeviceId());
        info.put("brand", Build.BRAND);
        info.put("model", Build.MODEL);
        info.put("systemVersion", Build.VERSION.RELEASE);
        try {
            info.put("appVersion", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info;
    }
}
