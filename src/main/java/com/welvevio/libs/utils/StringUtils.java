package com.welvevio.libs.utils;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * null or "" is empty.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Also treats the text "null", as String.valueOf gives it, as empty.
     */
    public static boolean isEmptyOrNull(String str) {
        return isEmpty(str) || "null".equals(str);
    }
}
