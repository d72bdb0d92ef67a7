/*
 * Declares the chat server's HTTP endpoints as Retrofit calls: two form-encoded posts to the same
 * ask endpoint, one sending the full user question and one asking the robot name, plus a JSON post
 * returning a list of organisations. That JSON path starts with a slash, so Retrofit resolves it
 * from the host root instead of under the base URL's path.
 */
package com.alrobex.gy.robot.mobile.plugin.android.network.api;

import com.alrobex.gy.robot.mobile.plugin.android.network.entity.OrgsEntity;
import com.alrobex.gy.robot.mobile.plugin.android.network.entity.Response;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ChatRestAPIService {

    @FormUrlEncoded
    @POST("appask.do")
    Call<Response> askForResult(@Field("userId") String userId,
                                @Field("userTel") String userTel,
                                @Field("platform") String platform,
                                @Field("appType") String appType,
                                @Field("question") String question);

    // 获取服务机构的接口
    @Headers("Content-Type: application/json")
    @POST("/recommend/requirement")
    Call<List<OrgsEntity>> postApplyAid(@Body RequestBody data);
    /**
     * Same endpoint as askForResult, but without the phone and app type fields.
     */
    @FormUrlEncoded
    @POST("appask.do")
    Call<Response> askRobotName(@Field("userId") String userId,
                                @Field("platform") String platform,
                                @Field("question") String question);
}
