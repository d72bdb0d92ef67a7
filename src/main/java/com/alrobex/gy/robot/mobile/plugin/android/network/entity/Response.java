package com.alrobex.gy.robot.mobile.plugin.android.network.entity;

/**
 * The robot server's JSON reply; code and msgType are numeric strings (see NetworkCode, MsgType).
 */
public class Response {

    private String code;
    private String msgType;
    private String content;
    private String question;
    private String description;
    private String htmlContent;

    public String getCode() {
        return code;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getContent() {
        return content;
    }

    public String getQuestion() {
        return question;
    }

    public String getDescription() {
        return description;
    }

    public String getHtmlContent() {
        return htmlContent;
    }
}
