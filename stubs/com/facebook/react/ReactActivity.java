// Stand-in for React Native (the JS engine and native bridge can't load on the JVM): the screen asks the
// application's ReactNativeHost for its instance and shows an empty root view, as no JavaScript can draw in it.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class ReactActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager();
        setContentView(new FrameLayout(this));
    }
}
