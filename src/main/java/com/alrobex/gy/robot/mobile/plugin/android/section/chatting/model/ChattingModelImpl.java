/*
 * Sends chat questions and robot-name requests to the server through the shared Retrofit service
 * and turns each outcome into a call on the given listener. A successful HTTP status passes the
 * parsed body on, any other status gives a fixed failure text, and transport failures are mapped
 * to a message by exception type. The most recent call of each kind is kept so doDestroy can
 * cancel it.
 */
package com.alrobex.gy.robot.mobile.plugin.android.section.chatting.model;

import com.google.gson.stream.MalformedJsonException;
import com.alrobex.gy.robot.mobile.plugin.android.entity.Message;
import com.alrobex.gy.robot.mobile.plugin.android.network.api.ChatRestAPIService;
import com.alrobex.gy.robot.mobile.plugin.android.network.entity.Request;
import com.alrobex.gy.robot.mobile.plugin.android.network.entity.Response;
import com.alrobex.gy.robot.mobile.plugin.android.network.retrofit.RetrofitAPIService;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;

public class ChattingModelImpl implements ChattingModelInterface {

    /**
     * Static, so every instance shares one proxy, fetched on the first request of either kind.
     */
    private static ChatRestAPIService chatRestAPIService;

    /**
     * Only the latest call is held; starting another question replaces it, so doDestroy cancels
     * just the newest one.
     */
    private Call<Response> call;
    private Call<Response> robotNameCall;

    @Override
    public void askForResult(final Request request, final Message message, final OnDoneListener onDoneListener) {
        if (chatRestAPIService == null) {
            chatRestAPIService = RetrofitAPIService.getChatRestAPIService();
        }
        call = chatRestAPIService.askForResult(
                request.getUserId(),request.getUserTel(),request.getPlatform(),request.getAppType(),request.getQuestion());
        call.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                // isSuccessful means a 2xx status; the message object goes back unchanged so the
                // caller can tie the reply to the question it sent.
                if (response.isSuccessful()){
                    onDoneListener.onSuccess(response.body(),message);
                } else {
                    onDoneListener.onFailed("请求服务器失败",message);
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                t.printStackTrace();
                // Cancelled calls also end up here, so after doDestroy the listener can still get
                // onFailed with the general network text.
                onDoneListener.onFailed(errorType(t),message);
            }
        });
    }
    @Override
    public void askRobotName(Request request, final OnDoneListener onAskRobotNameDoneListener){
        if (chatRestAPIService == null){
            chatRestAPIService = RetrofitAPIService.getChatRestAPIService();
        }
        robotNameCall=chatRestAPIService.askRobotName(request.getUserId(),request.getPlatform(),request.getQuestion());
        robotNameCall.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                if (response.isSuccessful()){
                    onAskRobotNameDoneListener.onAskRobotNameSuccess(response.body());
                } else {
                    onAskRobotNameDoneListener.onAskRobotNameFailed("请求服务器失败");
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                t.printStackTrace();
                onAskRobotNameDoneListener.onAskRobotNameFailed(errorType(t));
            }
        });
    }

    @Override
    public void doDestroy() {
        if(call != null) {
            call.cancel();
        }
        if(robotNameCall != null) {
            robotNameCall.cancel();
        }
    }

    /**
     * Maps a transport exception to user-facing text; for example a refused connection raises
     * ConnectException and yields the server-not-found text, while an unknown host or a cancelled
     * call falls to the last branch.
     */
    private String errorType(Throwable t) {
        if (t instanceof MalformedJsonException) {
            return "服务器返回数据不是 Json 字符串";
        } else if (t instanceof SocketTimeoutException) {
            return "服务器连接超时，请重试";
        } else if (t instanceof ConnectException) {
            return "找不到服务器";
        } else {
            return "服务器连接失败,请检查你的网络连接";
        }
    }
}
