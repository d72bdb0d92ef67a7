/*
 * Contract between the chat screen logic and its network model: requests go in with a listener,
 * and results come back through one listener type that covers both the question and the robot-name
 * flows.
 */
package com.alrobex.gy.robot.mobile.plugin.android.section.chatting.model;

import com.alrobex.gy.robot.mobile.plugin.android.entity.Message;
import com.alrobex.gy.robot.mobile.plugin.android.network.entity.Request;
import com.alrobex.gy.robot.mobile.plugin.android.network.entity.Response;

public interface ChattingModelInterface {
    void askForResult(Request request, Message message, OnDoneListener onDoneListener);
    void askRobotName(Request request, OnDoneListener onDoneListener);
    void doDestroy();
    /**
     * In the implementation, askForResult reports only through onSuccess and onFailed, and
     * askRobotName only through the two robot-name methods.
     */
    interface OnDoneListener {
        void onSuccess(Response response, Message message);
        void onFailed(String errorMessage, Message message);
        void onAskRobotNameSuccess(Response response);
        void onAskRobotNameFailed(String errorMessage);
    }
}
