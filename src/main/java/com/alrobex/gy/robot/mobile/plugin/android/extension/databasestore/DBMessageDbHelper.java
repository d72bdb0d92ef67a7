/*
 * Creates and opens the chat history SQLite database through SQLiteOpenHelper, which calls
 * onCreate only when the database file does not exist yet, so the message table is built once per
 * install. Column names come from DBMessage.MessageEntry, so code that reads or writes messages
 * and this schema share one set of names.
 */
package com.alrobex.gy.robot.mobile.plugin.android.extension.databasestore;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alrobex.gy.robot.mobile.plugin.android.extension.databasestore.DBMessage.MessageEntry;

/**
 * Opens the chat history database holding the message table.
 */
public class DBMessageDbHelper extends SQLiteOpenHelper {

    /**
     * SQLiteOpenHelper compares this with the version stored in the database file; a higher number
     * here makes the next open call onUpgrade.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "ChattingMessage.db";

    /**
     * Each row is one message: _ID numbers itself, type and duration are stored as INTEGER, and
     * every other column as TEXT.
     */
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + MessageEntry.TABLE_NAME + " (" +
                    MessageEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    MessageEntry.COLUMN_CLIENT_USER + " TEXT," +
                    MessageEntry.COLUMN_USER_ID + " TEXT," +
                    MessageEntry.COLUMN_USERS_DISPLAY_NAME + " TEXT," +
                    MessageEntry.COLUMN_USER_AVATAR + " TEXT," +
                    MessageEntry.COLUMN_MESSAGE_ID + " TEXT," +
                    MessageEntry.COLUMN_MESSAGE_TEXT + " TEXT," +
                    MessageEntry.COLUMN_MESSAGE_TIME_STRING + " TEXT," +
                    MessageEntry.COLUMN_MESSAGE_TYPE + " INTEGER," +
                    MessageEntry.COLUMN_MESSAGE_MEDIA_FILE_PATH + " TEXT," +
                    MessageEntry.COLUMN_MESSAGE_DURATION + " INTEGER," +
                    MessageEntry.COLUMN_MESSAGE_LOCATION_TYPE + " TEXT," +
                    MessageEntry.COLUMN_MESSAGE_LOCATION_KEYWORD + " TEXT)";

    public DBMessageDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database is first created; an existing file keeps its table as it is.
        db.execSQL(SQL_CREATE_ENTRIES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
