// Stand-in for Jiguang IMUI's message model interface (cn.jiguang.imui), which no registry serves:
// only the members the chat screen's Message overrides.
package cn.jiguang.imui.commons.models;

public interface IMessage {

    /**
     * The chat screen stores ordinal() in SQLite, so the order of these constants must not change.
     */
    enum MessageType {
        SEND_TEXT,
        RECEIVE_TEXT,
        SEND_VOICE,
        RECEIVE_VOICE,
        SEND_LOCATION,
        RECEIVE_LOCATION,
        SEND_TXT_DETAIL,
        RECEIVE_TXT_DETAIL
    }

    enum MessageStatus {
        SEND_GOING,
        SEND_SUCCEED,
        SEND_FAILED
    }

    String getMsgId();

    int getMsgTag();

    IUser getFromUser();

    String getTxtDescription();

    String getTimeString();

    MessageType getType();

    MessageStatus getMessageStatus();

    String getText();

    String getMediaFilePath();

    long getDuration();

    String getProgress();
}
