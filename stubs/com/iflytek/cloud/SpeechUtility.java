// Stand-in for iFlytek MSC's SDK entry (com.iflytek.cloud), the cloud speech service: starting it
// does nothing here.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private SpeechUtility() {
    }

    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
