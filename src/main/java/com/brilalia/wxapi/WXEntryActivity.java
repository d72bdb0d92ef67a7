/*
 * Takes all its behavior from the Umeng WeChat callback activity and adds nothing.
 */
package com.brilalia.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
