/*
 * Callbacks a chat screen receives: replies and errors to a question come with the Message that
 * asked it, while robot-name results carry no message.
 */
package com.alrobex.gy.robot.mobile.plugin.android.section.chatting.view;

import com.alrobex.gy.robot.mobile.plugin.android.entity.Message;
import com.alrobex.gy.robot.mobile.plugin.android.network.entity.Response;

public interface ChattingViewInterface {

    public void onAskFailed(String errorMessage, Message message);

    public void onAskSuccess(Response data , Message message);

    public void onAskRobotNameFailed(String errorMessage);

    public void onAskRobotNameSuccess(Response data);

}
