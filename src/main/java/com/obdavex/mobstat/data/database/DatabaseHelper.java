/*
 * Lazily creates one process-wide SQLiteOpenHelper for the SDK database and exposes a PageDao and
 * an EventDao that both use it. Both tables are created together in onCreate the first time the
 * database is opened.
 */
package com.obdavex.mobstat.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's SQLite store: one table of page views and one of events, each row keyed by index_id,
 * kept until an upload succeeds.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "obdavex_mobstat.db";
    private static final int DB_VERSION = 1;
    private static volatile DatabaseHelper instance;

    public final PageDao pageDao;
    public final EventDao eventDao;

    private DatabaseHelper(Context context) {
        // The application context keeps the singleton from holding on to an activity.
        super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
        pageDao = new PageDao(this);
        eventDao = new EventDao(this);
    }

    public static DatabaseHelper getInstance(Context context) {
        // Double-checked locking on the volatile field builds a single instance even when the
        // first calls are concurrent.
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    instance = new DatabaseHelper(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(PageDao.CREATE_TABLE);
        db.execSQL(EventDao.CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
