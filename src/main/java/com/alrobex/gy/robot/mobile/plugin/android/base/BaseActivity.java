package com.alrobex.gy.robot.mobile.plugin.android.base;

import android.app.ActionBar;
import android.app.Activity;

/**
 * Base of the chat screens: the window's action bar carries the title (and the options menu).
 */
public class BaseActivity extends Activity {

    protected void initToolbar(String title) {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }
}
