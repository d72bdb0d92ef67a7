package com.alrobex.gy.robot.mobile.plugin.android.network.entity;

/**
 * Content of a msgType 42 reply: the aid server's base url (ending in "/") and the entity to post.
 */
public class ApplyAidResponse {

    private String url;
    private ApplyAidEntity entity;

    public String getUrl() {
        return url;
    }

    public ApplyAidEntity getEntity() {
        return entity;
    }
}
