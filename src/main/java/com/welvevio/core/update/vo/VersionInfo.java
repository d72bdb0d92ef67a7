package com.welvevio.core.update.vo;

/**
 * The update server's reply: {"react": {"version": 2, "forceUpdate": false}}.
 */
public class VersionInfo {
    private ReactInfo react;

    public ReactInfo getReact() {
        return react;
    }
}
