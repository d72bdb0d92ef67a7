/*
 * Stand-in for React Native's bridge (the JS engine and native bridge can't load on the JVM):
 * the map a native module reads from JS.
 */
package com.facebook.react.bridge;

public interface ReadableMap {
    boolean hasKey(String name);

    String getString(String name);

    int getInt(String name);
}
