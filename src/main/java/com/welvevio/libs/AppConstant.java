package com.welvevio.libs;

/**
 * 应用常量, filled by the application's initConfig from assets/config.properties.
 */
public class AppConstant {
    public static boolean IS_DEBUG = false;
    public static boolean IS_SHOW_LOG = false;
    /**
     * Also the preference key under which a saved server URL overrides config.properties.
     */
    public static String SERVER_URL_ROOT = "SERVER_URL_ROOT";
    public static String PROJECT_NAME = "";
    public static String APP_ID = "";
}
