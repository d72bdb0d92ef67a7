package com.welvevio.core.update.vo;

/**
 * The server's React bundle: its version and whether the launch screen waits for it.
 */
public class ReactInfo {
    private int version;
    private boolean forceUpdate;

    public int getVersion() {
        return version;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }
}
