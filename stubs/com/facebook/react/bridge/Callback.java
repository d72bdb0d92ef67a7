/*
 * Stand-in for React Native's bridge (the JS engine and native bridge can't load on the JVM):
 * a callback that JS hands to a native module.
 */
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
