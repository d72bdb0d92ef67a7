// Stand-in for iFlytek MSC's recogniser dialog callback (com.iflytek.cloud.ui), the cloud recogniser.
package com.iflytek.cloud.ui;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

public interface RecognizerDialogListener {

    void onResult(RecognizerResult result, boolean isLast);

    void onError(SpeechError error);
}
