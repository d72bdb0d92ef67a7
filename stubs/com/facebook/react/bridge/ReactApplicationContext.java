// Stand-in for React Native's bridge (the JS engine and native bridge can't load on the JVM): the application's
// context as native modules receive it.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

public class ReactApplicationContext extends ContextWrapper {
    public ReactApplicationContext(Context base) {
        super(base);
    }
}
