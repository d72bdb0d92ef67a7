/*
 * Serializes device or location data to a JSON string for the key a caller asks for.
 */
package com.brilalia.core.react.utils;

import android.content.Context;

import com.welvevio.libs.utils.DeviceUtils;
import com.welvevio.libs.utils.GsonTools;
import com.welvevio.libs.utils.StringUtils;
import com.brilalia.Constant;

import java.util.HashMap;
import java.util.Map;

public class ProviderUtils {

    /**
     * 获取提供者数据
     *
     * @param welvevioInfo 信息
     * @return 数据的json字符串
     */
    public static final String getResult(Context context, String welvevioInfo) {
        String result = null;
        if (!StringUtils.isEmpty(welvevioInfo)) {
            switch (welvevioInfo) {
                case "WELVEVIO_DEVICE_INFO":
                    result = GsonTools.class2String(DeviceUtils.getDeviceInfo(context));
                    break;
                case "WELVEVIO_LOCATION_INFO":
                    // Location comes from the static Constant.bdLocation, so it reflects whatever
                    // was stored there last.
                    result = GsonTools.class2String(Constant.bdLocation);
                    break;
                // Any other non-empty key returns both: each part is serialized first, so the
                // outer JSON holds them as string values under device and location. Empty or null
                // input returns null.
                default:
                    Map<String, Object> maps = new HashMap<>();
                    maps.put("device", GsonTools.class2String(DeviceUtils.getDeviceInfo(context)));
                    maps.put("location", GsonTools.class2String(Constant.bdLocation));
                    result = GsonTools.class2String(maps);
                    break;
            }
        }
        return result;
    }
}
