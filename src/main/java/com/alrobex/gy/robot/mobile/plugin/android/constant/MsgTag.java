/*
 * Holds integer message tag values; only the poll tag, 1, is defined.
 */
package com.alrobex.gy.robot.mobile.plugin.android.constant;

public class MsgTag {
    public static final int TAG_TYPE_POLL = 1;

}
