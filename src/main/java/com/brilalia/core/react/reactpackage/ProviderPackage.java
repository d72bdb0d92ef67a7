/*
 * Registers exactly one native module, ProviderModule. It is built with the React application
 * context passed in, so JS reaches it under the name its getName returns.
 */
package com.brilalia.core.react.reactpackage;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

/**
 * 提供者: registers ProviderModule.
 */
public class ProviderPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.<NativeModule>singletonList(new ProviderModule(reactContext));
    }
}
