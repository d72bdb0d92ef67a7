/*
 * Holds the prompt strings shown when the user is not logged in or the user profile is incomplete.
 */
package com.alrobex.gy.robot.mobile.plugin.android.constant;

public class LinkContent {
    public static final String NO_LOGIN = "请登录";
    public static final String USER_INFO_MISSED = "请完善用户信息";
}
