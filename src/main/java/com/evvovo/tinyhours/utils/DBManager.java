package com.evvovo.tinyhours.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Owner of the local SQLite database (tables job, entrys and template). Rows are keyed by the
 * app's own ids; deleted=1 marks a soft delete and needSync=1 a row still to be uploaded.
 * Every caller opens and closes around its own work, from the UI thread and from worker threads
 * at once, so all of them share one open connection and CloseDb leaves it open.
 */
public class DBManager {

    private static final String DB_NAME = "tinyhours.db";
    private static final int DB_VERSION = 1;

    // Rounding (type, left, right), daily and weekly overtime tiers, pay period (pps, pe).
    private static final String PAY_COLUMNS = "type INTEGER, \"left\" INTEGER, \"right\" INTEGER,"
            + " d_switch1 INTEGER, h1 REAL, rate11 REAL, d_switch2 INTEGER, h2 REAL, rate22 REAL,"
            + " w_switch1 INTEGER, wh1 REAL, wrate11 REAL, w_switch2 INTEGER, wh2 REAL, wrate22 REAL,"
            + " pps INTEGER, pe TEXT,";
    private static final String SYNC_COLUMNS = " deleted INTEGER DEFAULT 0, needSync INTEGER DEFAULT 0,"
            + " editTime INTEGER, createTime INTEGER)";

    private static DBManager instance;
    private final SQLiteOpenHelper helper;

    private DBManager(Context context) {
        helper = new SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE job (jobId TEXT PRIMARY KEY, fireid TEXT, jobName TEXT, rate REAL, "
                        + PAY_COLUMNS + " week TEXT, atTime INTEGER, location TEXT," + SYNC_COLUMNS);
                db.execSQL("CREATE TABLE entrys (localEntryId TEXT PRIMARY KEY, fireid TEXT, localJobId TEXT,"
                        + " rate REAL, startStamp INTEGER, endStamp INTEGER, breakTime TEXT, notes TEXT,"
                        + " switchs INTEGER, " + PAY_COLUMNS + " isPaid INTEGER DEFAULT 0," + SYNC_COLUMNS);
                db.execSQL("CREATE TABLE template (templateId TEXT PRIMARY KEY, templateFireId TEXT, jobId TEXT,"
                        + " rate REAL, startStamp INTEGER, endStamp INTEGER, breakTime TEXT, notes TEXT,"
                        + " switchs INTEGER, crossDay INTEGER, isCrossDay INTEGER, isTop INTEGER,"
                        + " lastUsedTime INTEGER," + SYNC_COLUMNS);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized DBManager getIntance(Context context) {
        if (instance == null) {
            instance = new DBManager(context.getApplicationContext());
        }
        return instance;
    }

    /** The shared writable database; the schema is created on the first call. */
    public synchronized SQLiteDatabase openDb() {
        return helper.getWritableDatabase();
    }

    /**
     * Ends one caller's use. The shared connection stays open: other threads may still be
     * working on it, and the next openDb hands it out again.
     */
    public void CloseDb(SQLiteDatabase db) {
    }
}
