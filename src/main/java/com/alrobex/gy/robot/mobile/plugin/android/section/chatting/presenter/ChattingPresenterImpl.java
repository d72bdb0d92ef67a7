/*
 * Sits between a chat screen and its model: the view's questions and robot-name requests go to a
 * ChattingModelImpl the presenter builds for itself, with the presenter passed as the model's
 * completion listener. Each success or failure is handed straight back to the view. The Message
 * given with a question travels through the model and comes back with its reply or error, so the
 * view can tell which message the answer belongs to. doDestroy reaches only the model, and the
 * view reference stays held.
 */
package com.alrobex.gy.robot.mobile.plugin.android.section.chatting.presenter;

import com.alrobex.gy.robot.mobile.plugin.android.entity.Message;
import com.alrobex.gy.robot.mobile.plugin.android.network.entity.Request;
import com.alrobex.gy.robot.mobile.plugin.android.network.entity.Response;
import com.alrobex.gy.robot.mobile.plugin.android.section.chatting.model.ChattingModelImpl;
import com.alrobex.gy.robot.mobile.plugin.android.section.chatting.model.ChattingModelInterface;
import com.alrobex.gy.robot.mobile.plugin.android.section.chatting.view.ChattingViewInterface;

public class ChattingPresenterImpl implements ChattingPresenterInterface,ChattingModelInterface.OnDoneListener{

    /**
     * Each presenter keeps its own view and model, so each chat screen gets its own replies.
     */
    private ChattingViewInterface chattingView;
    private ChattingModelInterface chattingModel;

    public ChattingPresenterImpl(ChattingViewInterface chattingView) {
        this.chattingView = chattingView;
        this.chattingModel = new ChattingModelImpl();
    }

    @Override
    public void askForResult(Request request, Message message) {
        // The model reports back through onSuccess or onFailed below, and both pass the result to
        // the view unchanged.
        chattingModel.askForResult(request, message , this);
    }

    @Override
    public void doDestroy() {
        chattingModel.doDestroy();
    }

    @Override
    public void onFailed(String errorMessage,Message message) {
        chattingView.onAskFailed(errorMessage,message);
    }

    @Override
    public void onSuccess(Response data , Message message) {
        chattingView.onAskSuccess(data,message);
    }

    @Override
    public void askRobotName(Request request) {
        chattingModel.askRobotName(request, this);
    }

    @Override
    public void onAskRobotNameFailed(String errorMessage) {
        chattingView.onAskRobotNameFailed(errorMessage);
    }

    @Override
    public void onAskRobotNameSuccess(Response data) {
        chattingView.onAskRobotNameSuccess(data);
    }
}
