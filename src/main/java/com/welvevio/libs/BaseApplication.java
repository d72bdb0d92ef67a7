package com.welvevio.libs;

import android.app.Application;

import com.welvevio.libs.network.app.MyVolley;
import com.welvevio.libs.utils.SharedPreferencesData;

/**
 * 应用基类: onCreate makes the library's utils ready (preferences, request queue, device id),
 * then lets the application read its configuration in initConfig.
 */
public abstract class BaseApplication extends Application {

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        SharedPreferencesData.init(this);
        MyVolley.init(this);
        initConfig();
    }

    /**
     * 初始化配置信息
     */
    protected abstract void initConfig();
}
