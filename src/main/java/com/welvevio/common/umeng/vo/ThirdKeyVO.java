/*
 * Holds the WeChat, QQ and Sina Weibo keys plus a redirect URL. There are only getters, so a
 * parser fills these fields by their own names, such as wxAppId, not the getter names, such as
 * getWXAppId.
 */
package com.welvevio.common.umeng.vo;

/**
 * 第三方分享的key, as assets/umengShare.json holds them.
 */
public class ThirdKeyVO {
    private String wxAppId;
    private String wxAppSecret;
    private String qqAppId;
    private String qqAppKey;
    private String sinaWeiboKey;
    private String sinaWeiboSecret;
    private String redirectUrl;

    public String getWXAppId() {
        return wxAppId;
    }

    public String getWXAppSecret() {
        return wxAppSecret;
    }

    public String getQQAppId() {
        return qqAppId;
    }

    public String getQQAppKey() {
        return qqAppKey;
    }

    public String getSinaWeiboKey() {
        return sinaWeiboKey;
    }

    public String getSinaWeiboSecret() {
        return sinaWeiboSecret;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }
}
