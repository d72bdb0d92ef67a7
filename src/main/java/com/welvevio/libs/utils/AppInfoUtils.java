/*
 * Small Context helpers: the app's package name, and a check that some activity can handle an
 * intent before it is started.
 */
package com.welvevio.libs.utils;

import android.content.Context;
import android.content.Intent;

/**
 * 应用信息
 */
public class AppInfoUtils {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Whether some activity answers the intent.
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        // Asks the package manager for matching activities with no flags; an empty list means no
        // activity would start.
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
