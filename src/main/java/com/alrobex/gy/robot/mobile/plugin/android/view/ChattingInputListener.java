/*
 * Callbacks through which the chat input bar reports sent text and the start, stop and cancel of
 * recording.
 */
package com.alrobex.gy.robot.mobile.plugin.android.view;

public interface ChattingInputListener {

    void onStartRecord();

    void onSendTextMessage(String text);

    void onCancelRecord();

    void onStopRecord();
}
