/*
 * Stand-in for React Native's bridge (the JS engine and native bridge can't load on the JVM):
 * createMap gives a plain map that a Callback receives.
 */
package com.facebook.react.bridge;

import java.util.HashMap;

public class Arguments {

    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    /** A WritableMap kept in a plain HashMap; toString shows its entries. */
    public static class JavaOnlyMap extends HashMap<String, Object> implements WritableMap {
        @Override
        public boolean hasKey(String name) {
            return containsKey(name);
        }

        @Override
        public String getString(String name) {
            return (String) get(name);
        }

        @Override
        public int getInt(String name) {
            return (Integer) get(name);
        }

        @Override
        public void putString(String key, String value) {
            put(key, value);
        }

        @Override
        public void putInt(String key, int value) {
            put(key, value);
        }
    }
}
