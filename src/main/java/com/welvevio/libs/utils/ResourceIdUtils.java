package com.welvevio.libs.utils;

import android.content.Context;

/**
 * 按名称查找资源id
 */
public class ResourceIdUtils {

    /**
     * 0 when the app has no drawable of that name.
     */
    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
