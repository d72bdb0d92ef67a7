// Stand-in for React Native's bridge (the JS engine and native bridge can't load on the JVM): a module JS
// reaches by its name.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
