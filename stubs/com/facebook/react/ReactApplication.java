// Stand-in for React Native (the JS engine and native bridge can't load on the JVM): an application that
// hosts React Native through its ReactNativeHost.
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
