/*
 * Shared static values: photo directory paths, the preference key for the debug flag, and the
 * latest accepted location fix.
 */
package com.brilalia;

import com.welvevio.libs.AppConstant;
import com.baidu.location.BDLocation;

/**
 * 常量类
 */
public class Constant {

    /**
     * These paths are fixed once, when the class initializes, from whatever
     * AppConstant.PROJECT_NAME holds at that moment.
     */
    public static final String PHOTO_MENU = "/welvevio/" + AppConstant.PROJECT_NAME + "/photo/";

    public static final String PHOTO_SMALL = "/welvevio/" + AppConstant.PROJECT_NAME + "/photoSmall/";

    public static final String PHOTO_HEAD = "/welvevio/" + AppConstant.PROJECT_NAME + "/photoHead/";

    public static final String IS_DEBUG_KEY="IS_DEBUG_KEY";//存放后台的debug参数
    /**经纬度信息*/
    public static BDLocation bdLocation;
}
