package com.welvevio.reactnativelibs.update;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.welvevio.core.update.vo.ReactInfo;
import com.welvevio.core.update.vo.VersionInfo;
import com.welvevio.libs.utils.GsonTools;

import java.io.File;

/**
 * React更新管理: the installed bundle's React version and the app version it was installed
 * under are kept in the "react_update" preferences; none installed is version 0.
 */
public class ReactUpdateManager {

    static final String EXTRA_REACT_VERSION = "REACT_VERSION";
    private static final String KEY_REACT_VERSION = "reactVersion";
    private static final String KEY_APP_VERSION = "appVersion";

    /**
     * 更新包解压目录, index.android.bundle at its root
     */
    public static String getReactPath(Context context) {
        return new File(context.getFilesDir(), "react").getAbsolutePath();
    }

    /**
     * The update JSON, or null when the text is not one.
     */
    public static VersionInfo handleVersionInfo(Context context, String result) {
        return GsonTools.getObject(result, VersionInfo.class);
    }

    /**
     * The server's React bundle when it is newer than the installed one, else null.
     */
    public static ReactInfo getReactVersionInfoFromALiYun(Context context, String result) {
        VersionInfo versionInfo = handleVersionInfo(context, result);
        if (versionInfo != null && versionInfo.getReact() != null
                && versionInfo.getReact().getVersion() > preferences(context).getInt(KEY_REACT_VERSION, 0)) {
            return versionInfo.getReact();
        }
        return null;
    }

    public static void startUpdateService(Context context, ReactInfo reactInfo) {
        Intent intent = new Intent(context, ReactUpdateService.class);
        intent.putExtra(EXTRA_REACT_VERSION, reactInfo.getVersion());
        context.startService(intent);
    }

    /**
     * 启动时: a bundle installed under another app version is dropped, as its native side
     * may differ.
     */
    public static void handleVersion(Context context) {
        SharedPreferences preferences = preferences(context);
        if (preferences.contains(KEY_APP_VERSION) && preferences.getInt(KEY_APP_VERSION, 0) != getAppVersionCode(context)) {
            dropBundle(context);
        }
    }

    static void saveVersion(Context context, int reactVersion) {
        preferences(context).edit().putInt(KEY_REACT_VERSION, reactVersion)
                .putInt(KEY_APP_VERSION, getAppVersionCode(context)).commit();
    }

    static void dropBundle(Context context) {
        delete(new File(getReactPath(context)));
        preferences(context).edit().clear().commit();
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("react_update", Context.MODE_PRIVATE);
    }

    private static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
