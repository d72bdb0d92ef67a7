// Stand-in for React Native (the JS engine and native bridge can't load on the JVM): the instance keeps the
// bundle file and developer-support flag it was made with and creates each package's native modules, by name.
// No JavaScript runs.
package com.facebook.react;

import android.content.Context;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReactInstanceManager {

    private final String jsBundleFile;
    private final boolean devSupportEnabled;
    private final Map<String, NativeModule> nativeModules = new HashMap<>();

    ReactInstanceManager(Context context, List<ReactPackage> packages, String jsBundleFile, boolean devSupportEnabled) {
        this.jsBundleFile = jsBundleFile;
        this.devSupportEnabled = devSupportEnabled;
        ReactApplicationContext reactContext = new ReactApplicationContext(context);
        for (ReactPackage reactPackage : packages) {
            for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
                nativeModules.put(module.getName(), module);
            }
        }
    }

    public String getJSBundleFile() {
        return jsBundleFile;
    }

    public boolean getDevSupportEnabled() {
        return devSupportEnabled;
    }

    /** The module JS knows by this name, or null. */
    public NativeModule getNativeModule(String name) {
        return nativeModules.get(name);
    }
}
