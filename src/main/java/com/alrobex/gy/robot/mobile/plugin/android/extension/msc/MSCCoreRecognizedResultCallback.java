/*
 * Lets the speech recognition wrapper hand back either the full recognized text or an error
 * description.
 */
package com.alrobex.gy.robot.mobile.plugin.android.extension.msc;

/**
 * 自定义 MSC Core 语音识别回调接口
 */
public interface MSCCoreRecognizedResultCallback {
    void recognizedResult(String recognizedResult);

    void error(String errorMessage);
}
