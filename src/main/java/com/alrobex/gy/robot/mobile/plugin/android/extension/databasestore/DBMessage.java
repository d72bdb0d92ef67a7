/*
 * Holds the SQLite table and column names for stored chat messages as string constants, so
 * database code can refer to them without repeating literals. Nothing here is instantiated;
 * callers read the static fields of the nested entry class.
 */
package com.alrobex.gy.robot.mobile.plugin.android.extension.databasestore;

import android.provider.BaseColumns;

public final class DBMessage {

    private DBMessage() {
    }

    /**
     * Implementing BaseColumns adds the inherited _ID and _COUNT column names alongside the ones
     * below.
     */
    public static class MessageEntry implements BaseColumns {
        public static final String TABLE_NAME = "message";

        public static final String COLUMN_MESSAGE_TEXT = "messageText";
        public static final String COLUMN_MESSAGE_ID = "messageId";
        public static final String COLUMN_MESSAGE_TYPE = "messageType";
        public static final String COLUMN_MESSAGE_DURATION = "messageDuration";
        public static final String COLUMN_MESSAGE_MEDIA_FILE_PATH = "messageMediaFilePath";
        public static final String COLUMN_USER_ID = "userId";
        public static final String COLUMN_USERS_DISPLAY_NAME = "userDisplayName";
        public static final String COLUMN_USER_AVATAR = "userAvatar";
        /**
         * The stored column name is the string value, not the constant's name; a table created
         * with this value only matches while the value stays the same.
         */
        public static final String COLUMN_CLIENT_USER = "columnClientUser";
        public static final String COLUMN_MESSAGE_TIME_STRING = "messageTimeString";
        public static final String COLUMN_MESSAGE_LOCATION_TYPE = "messageLocationType";
        public static final String COLUMN_MESSAGE_LOCATION_KEYWORD = "messageLocationKeyword";
    }
}
