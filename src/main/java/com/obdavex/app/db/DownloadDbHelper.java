/*
 * Creates the SQLite file with a single download_info table, one row per download: its URL, file
 * name, the server's last-modified time, total size, a finish flag and the file suffix.
 */
package com.obdavex.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the download database holding the download_info table that DownloadDao reads and writes.
 */
public class DownloadDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "download.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade, whose body is empty, so an
     * existing table would stay as it is.
     */
    private static final int DB_VERSION = 1;

    public DownloadDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The "if not exists" clause makes this statement do nothing when the table is already
        // present.
        db.execSQL("create table if not exists download_info(_id integer primary key autoincrement,"
                + " download_url text, download_file_name text, download_file_last_modified integer,"
                + " download_file_total_size integer, download_file_finish integer, download_file_suffix text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
