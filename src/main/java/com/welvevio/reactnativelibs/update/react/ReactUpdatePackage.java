/*
 * React Native package whose createNativeModules returns the shared immutable empty list, so it
 * adds no native modules to the bridge.
 */
package com.welvevio.reactnativelibs.update.react;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

/**
 * React更新包: registers no native modules.
 */
public class ReactUpdatePackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
