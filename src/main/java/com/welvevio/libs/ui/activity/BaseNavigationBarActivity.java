package com.welvevio.libs.ui.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;

/**
 * 带导航栏的Activity基类: the navigation bar is the window's action bar.
 */
public class BaseNavigationBarActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features can only be requested before the activity sets any content.
        beforeSetContentViewSetting();
        super.onCreate(savedInstanceState);
    }

    /**
     * 设置内容之前的窗口设置, for subclasses.
     */
    protected void beforeSetContentViewSetting() {
    }

    /**
     * A window without a title (FEATURE_NO_TITLE) has no bar to show or hide.
     */
    protected void showNavigationBar(boolean show) {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            if (show) {
                actionBar.show();
            } else {
                actionBar.hide();
            }
        }
    }
}
