// Stand-in for iFlytek MSC's recognition result (com.iflytek.cloud), the cloud recogniser: holds the
// result JSON.
package com.iflytek.cloud;

public class RecognizerResult {

    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
