package com.welvevio.core.update.vo;

/**
 * The update server's reply: {"appVersion": 1, "react": {"version": 2, "forceUpdate": false}}.
 * appVersion is the server's app version (versionCode).
 */
public class VersionInfo {
    private int appVersion;
    private ReactInfo react;

    public int getAppVersion() {
        return appVersion;
    }

    public ReactInfo getReact() {
        return react;
    }
}
