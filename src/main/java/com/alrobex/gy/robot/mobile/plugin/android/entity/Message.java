/*
 * Chat message model that the IMUI list reads through the IMessage getters and that is filled in
 * by constructors and setters. The two text constructors stamp a month.day hour:minute time string
 * and a random id. The no-arg constructor leaves every field at its default, so id is 0 and type,
 * status and time stay null until set. Location type, location keyword and HTML content sit
 * outside IMessage and are reached only through this class's own accessors.
 */
package com.alrobex.gy.robot.mobile.plugin.android.entity;

import cn.jiguang.imui.commons.models.IMessage;
import cn.jiguang.imui.commons.models.IUser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class Message implements IMessage {

    /**
     * Random when built by a text constructor; IMUI sees it as a decimal string through getMsgId.
     */
    private long id;
    private String text;
    private String timeString;
    private IMessage.MessageType type;
    private IUser user;
    private String mediaFilePath;
    private long duration;
    private IMessage.MessageStatus status;
    private String progress;
    /**
     * Defaults to 0, which differs from the MsgTag poll value of 1.
     */
    private int tag;
    private String locationType;
    private String locationKeyword;//地名关键字
    private String txtDescription;

    public Message() {
    }

    public Message(String text, IMessage.MessageType type) {
        this.text = text;
        this.type = type;
        // A new formatter is built on each call and uses the device locale; the pattern gives a
        // two-digit month and day joined by a dot, then 24-hour time.
        this.timeString = new SimpleDateFormat("MM.dd HH:mm", Locale.getDefault()).format(new Date());
        // Takes the low 64 bits of a random UUID, so ids are random longs that may be negative; a
        // collision is unlikely but not ruled out.
        id = UUID.randomUUID().getLeastSignificantBits();
    }

    /**
     * Same as the two-argument constructor but also sets status, which otherwise stays null.
     */
    public Message(String text, IMessage.MessageType type, IMessage.MessageStatus status) {
        this.text = text;
        this.type = type;
        this.status = status;
        this.timeString = new SimpleDateFormat("MM.dd HH:mm", Locale.getDefault()).format(new Date());
        id = UUID.randomUUID().getLeastSignificantBits();
    }

    @Override
    public String getMsgId() {
        return String.valueOf(id);
    }

    @Override
    public int getMsgTag() {
        return this.tag;
    }

    @Override
    public IUser getFromUser() {
        // With no user set, each call builds a new default User with id 0, while getUser still
        // returns null.
        if (this.user == null) {
            return new User("0", "user1", null);
        } else {
            return this.user;
        }
    }

    @Override
    public String getTxtDescription() {
        return this.txtDescription;
    }

    @Override
    public String getTimeString() {
        return this.timeString;
    }

    @Override
    public IMessage.MessageType getType() {
        return this.type;
    }

    @Override
    public IMessage.MessageStatus getMessageStatus() {
        return this.status;
    }

    @Override
    public String getText() {
        return this.text;
    }

    @Override
    public String getMediaFilePath() {
        return mediaFilePath;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public String getProgress() {
        return progress;
    }

    /**
     * Replaces the random id, and getMsgId then returns the new value as a string.
     */
    public void setId(long id) {
        this.id = id;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTimeString(String timeString) {
        this.timeString = timeString;
    }

    public void setUser(IUser user) {
        this.user = user;
    }

    public void setMediaFilePath(String mediaFilePath) {
        this.mediaFilePath = mediaFilePath;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getId() {
        return id;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setType(IMessage.MessageType type) {
        this.type = type;
    }

    public IMessage.MessageStatus getStatus() {
        return status;
    }

    public void setStatus(IMessage.MessageStatus status) {
        this.status = status;
    }

    public IUser getUser() {
        return user;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getLocationType() {
        return locationType;
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }

    public String getLocationKeyword() {
        return locationKeyword;
    }

    public void setLocationKeyword(String locationKeyword) {
        this.locationKeyword = locationKeyword;
    }

    public void setTxtDescription(String txtDescription) {
        this.txtDescription = txtDescription;
    }

    /**
     * Not part of the IMessage getters, so only code that holds this class directly can read it.
     */
    private String htmlContent;
    public String getHtmlContent() {
        return htmlContent;
    }
    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }
}
