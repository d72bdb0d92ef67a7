/*
 * Calls a chat screen makes: ask a question tied to a Message, ask the robot's name, and release
 * the model through doDestroy.
 */
package com.alrobex.gy.robot.mobile.plugin.android.section.chatting.presenter;

import com.alrobex.gy.robot.mobile.plugin.android.entity.Message;
import com.alrobex.gy.robot.mobile.plugin.android.network.entity.Request;

public interface ChattingPresenterInterface {

    public void askForResult(Request request, Message message);

    public void askRobotName(Request request);

    public void doDestroy();
}
