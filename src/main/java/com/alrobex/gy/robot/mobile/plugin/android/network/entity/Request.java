/*
 * Holds the form fields of one question to the robot server. userId and userTel are fixed by the
 * constructor, platform and appType always carry "android" and "app", and question is the only
 * field that changes.
 */
package com.alrobex.gy.robot.mobile.plugin.android.network.entity;

/**
 * Form fields of a question to the robot server (appask.do).
 */
public class Request {

    private String userId;
    private String userTel;
    private String platform = "android";
    private String appType = "app";
    private String question;

    public Request(String userId, String userTel) {
        this.userId = userId;
        this.userTel = userTel;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserTel() {
        return userTel;
    }

    public String getPlatform() {
        return platform;
    }

    public String getAppType() {
        return appType;
    }

    public String getQuestion() {
        return question;
    }

    /**
     * Because only the question can change, one instance can carry successive questions from the
     * same user.
     */
    public void setQuestion(String question) {
        this.question = question;
    }
}
