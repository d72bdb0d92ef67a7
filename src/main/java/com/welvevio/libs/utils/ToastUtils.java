/*
 * Shows a toast right away; duration takes Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
 */
package com.welvevio.libs.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 工具
 */
public class ToastUtils {

    public static void showToast(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }
}
