/*
 * Lazily builds one shared Retrofit client and hands out the chat API proxy created from it.
 */
package com.alrobex.gy.robot.mobile.plugin.android.network.retrofit;

import android.os.Handler;
import android.os.Looper;

import com.alrobex.gy.robot.mobile.plugin.android.network.api.ChatRestAPIService;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitAPIService {

    /**
     * Created on first use and reused afterwards, so every service proxy shares its base URL, JSON
     * converter and main-thread callback executor.
     */
    private static Retrofit retrofit = null;

    private static Retrofit getRetrofitClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    // 机器人服务器地址可由系统属性 chat.server.url 指定（须以 "/" 结尾）
                    .baseUrl(System.getProperty("chat.server.url", "http://203.0.113.10:9014/wechatreport/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    // 回调在主线程（Retrofit 只在 Dalvik 上默认如此）
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }

    public static ChatRestAPIService getChatRestAPIService() {

        // Each call builds a new proxy from the shared client, so callers keep the one they get.
        return getRetrofitClient().create(ChatRestAPIService.class);
    }
}
