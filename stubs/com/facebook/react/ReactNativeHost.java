// Stand-in for React Native (the JS engine and native bridge can't load on the JVM): the host's part. It makes
// one ReactInstanceManager from getPackages(), getJSBundleFile() and getUseDeveloperSupport() when first asked.
package com.facebook.react;

import android.app.Application;

import java.util.List;

public abstract class ReactNativeHost {

    private final Application application;
    private ReactInstanceManager reactInstanceManager;

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    public ReactInstanceManager getReactInstanceManager() {
        if (reactInstanceManager == null) {
            reactInstanceManager = new ReactInstanceManager(application, getPackages(), getJSBundleFile(),
                    getUseDeveloperSupport());
        }
        return reactInstanceManager;
    }

    /** Drops the instance; the next ask makes a new one. */
    public void clear() {
        reactInstanceManager = null;
    }

    /** null: the bundle packed in the app's assets. */
    protected String getJSBundleFile() {
        return null;
    }

    public abstract boolean getUseDeveloperSupport();

    protected abstract List<ReactPackage> getPackages();
}
