package com.brilalia.core.react.reactpackage;

import com.brilalia.core.react.utils.ProviderUtils;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * 提供者模块: gives JS the device and location information as JSON.
 */
public class ProviderModule extends ReactContextBaseJavaModule {

    public ProviderModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "ProviderModule";
    }

    /**
     * @param welvevioInfo WELVEVIO_DEVICE_INFO, WELVEVIO_LOCATION_INFO, or anything else for both
     */
    @ReactMethod
    public void getResult(String welvevioInfo, Callback callback) {
        callback.invoke(ProviderUtils.getResult(getReactApplicationContext(), welvevioInfo));
    }
}
