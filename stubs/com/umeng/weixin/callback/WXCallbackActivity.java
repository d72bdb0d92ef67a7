// Stand-in for Umeng's WeChat callback screen (WeChat's reply to a sign-in or share): with no WeChat app to
// answer, it takes the reply intent and closes, as the real screen does once it has passed the reply on.
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
