package com.alrobex.gy.robot.mobile.plugin.android.network.retrofit;

import com.alrobex.gy.robot.mobile.plugin.android.network.api.ChatRestAPIService;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitAPIService {

    private static Retrofit retrofit = null;

    private static Retrofit getRetrofitClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl("http://203.0.113.10:9014/wechatreport/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public static ChatRestAPIService getChatRestAPIService() {

        return getRetrofitClient().create(ChatRestAPIService.class);
    }
}
