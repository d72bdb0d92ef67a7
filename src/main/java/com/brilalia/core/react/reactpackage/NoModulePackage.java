/*
 * Base for React packages that add no native modules. createNativeModules returns an empty
 * immutable list, and subclasses inherit it unchanged.
 */
package com.brilalia.core.react.reactpackage;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

/**
 * A package without native modules: it registers none.
 */
public class NoModulePackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
