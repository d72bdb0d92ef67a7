/*
 * Connects the Umeng push agent to one app-wide MessageCallBack. initPushMessage registers the
 * device and installs two handlers. One gives each notification its default handling and then
 * reports that a message arrived. The other passes the custom payload of a clicked message on.
 * Both read the callback field when a message comes, so setMessageCallBack may run before or after
 * initPushMessage; while it is null, only the default handling happens.
 */
package com.welvevio.common.umeng.message;

import android.content.Context;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.welvevio.libs.utils.LogUtils;

/**
 * 友盟推送管理: registers with the push service and hands arriving and opened messages to the
 * MessageCallBack.
 */
public class PushMessageManager {

    /**
     * Made on the first getInstance call and kept in this static field from then on.
     */
    private static PushMessageManager instance;
    private MessageCallBack messageCallBack;

    private PushMessageManager() {
    }

    public static PushMessageManager getInstance() {
        if (instance == null) {
            instance = new PushMessageManager();
        }
        return instance;
    }

    public void initPushMessage(Context context) {
        PushAgent pushAgent = PushAgent.getInstance(context);
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // The device token is only logged, and only when LogUtils logging is on; nothing
                // here stores it.
                LogUtils.d("push deviceToken==" + deviceToken);
            }
        });
        pushAgent.setMessageHandler(new UmengMessageHandler() {
            @Override
            public void dealWithNotificationMessage(Context context, UMessage uMessage) {
                // The default handling runs before the callback is told a message came; only the
                // context is passed, not the message.
                super.dealWithNotificationMessage(context, uMessage);
                if (messageCallBack != null) {
                    messageCallBack.addMessage(context);
                }
            }
        });
        // 打开通知: the message's custom payload goes to handMessage.
        pushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage uMessage) {
                if (messageCallBack != null) {
                    // Only clicks handled as a custom action reach the callback, with
                    // uMessage.custom as the intent argument.
                    messageCallBack.handleMessage(context, uMessage.custom);
                }
            }
        });
    }

    public void setMessageCallBack(MessageCallBack messageCallBack) {
        this.messageCallBack = messageCallBack;
    }

    public interface MessageCallBack {
        /**
         * 收到消息
         */
        void addMessage(Context context);

        /**
         * 打开消息, with its payload
         */
        void handleMessage(Context context, String intent);
    }
}
