/*
 * Holds message-type codes as numeric strings: text is 10, the two location kinds are 40 and 41,
 * aid is 42 and medical is 50.
 */
package com.alrobex.gy.robot.mobile.plugin.android.constant;

public class MsgType {
    public static final String MSG_TYPE_TEXT = "10";
    public static final String MSG_TYPE_LOCATION_NEARBY = "40";
    public static final String MSG_TYPE_LOCATION_POINT = "41";
    public static final String MSG_TYPE_APPLY_AID = "42";
    public static final String MSG_TYPE_MEDICAL = "50";
}
