/*
 * Stand-in for React Native's bridge (the JS engine and native bridge can't load on the JVM):
 * the map a native module hands back to JS.
 */
package com.facebook.react.bridge;

public interface WritableMap extends ReadableMap {
    void putString(String key, String value);

    void putInt(String key, int value);
}
