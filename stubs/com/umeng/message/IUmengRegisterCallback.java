// Stand-in for Umeng push (the push service): told the device token once registered.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);
}
