package com.alrobex.gy.robot.mobile.plugin.android.entity;

import cn.jiguang.imui.commons.models.IUser;

/**
 * A chat participant; avatar is a mipmap resource name such as "icon_user_avatar", resolved by the
 * chat screen's ImageLoader.
 */
public class User implements IUser {

    private String id;
    private String displayName;
    private String avatar;

    public User(String id, String displayName, String avatar) {
        this.id = id;
        this.displayName = displayName;
        this.avatar = avatar;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String getAvatarFilePath() {
        return avatar;
    }
}
