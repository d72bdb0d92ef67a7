/*
 * Holds the string result codes for success, not logged in and missing user info in network
 * responses.
 */
package com.alrobex.gy.robot.mobile.plugin.android.constant;

public class NetworkCode {

    public static final String NETWORK_SUCCESS = "11001";
    public static final String NETWORK_NO_LOGIN = "11002";
    public static final String NETWORK_USER_INFO_MISSED = "11003";

}
