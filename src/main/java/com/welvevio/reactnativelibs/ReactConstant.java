package com.welvevio.reactnativelibs;

/**
 * React更新常量, filled by the application's initConfig from assets/config.properties.
 */
public class ReactConstant {
    /**
     * 版本信息地址
     */
    public static String REACT_UPDATE_URL = "";
    /**
     * 更新包(zip)下载地址
     */
    public static String REACT_DOWNLOAD_FILE_URL = "";
    /**
     * 启动页之后打开的Activity类名
     */
    public static String REACT_NEXT_ACTIVITY_NAME = "";
}
