/*
 * Logcat wrappers that drop every message until setLogModel(true). d(msg) uses the fixed tag
 * "welvevio", and the other methods take their own tag.
 */
package com.welvevio.libs.utils;

import android.util.Log;

/**
 * 日志工具: writes to logcat only once setLogModel(true) is called.
 */
public class LogUtils {

    private static final String TAG = "welvevio";
    /**
     * Static and false by default, so one setLogModel call switches logging for the whole process.
     */
    private static boolean isLog;

    public static void setLogModel(boolean log) {
        isLog = log;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (isLog) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (isLog) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isLog) {
            Log.e(tag, msg);
        }
    }
}
