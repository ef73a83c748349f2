/*
 * Gives each table DAO generic storage through an SQLiteOpenHelper. Subclasses map a bean to
 * ContentValues and back from a cursor row, and supply the id used to delete it. Rows are read
 * oldest first and deleted by index_id, so a batch read with queryLimit can be removed once it is
 * handled.
 */
package com.obdavex.mobstat.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Insert, read the oldest rows, count and delete for one bean table keyed by index_id.
 */
public abstract class BaseDao<T> {
    private final SQLiteOpenHelper helper;
    private final String table;

    BaseDao(SQLiteOpenHelper helper, String table) {
        this.helper = helper;
        this.table = table;
    }

    abstract ContentValues toValues(T bean);

    abstract T fromCursor(Cursor cursor);

    /**
     * May return null; delete skips beans whose id is null.
     */
    abstract Long idOf(T bean);

    public long insert(T bean) {
        return helper.getWritableDatabase().insert(table, null, toValues(bean));
    }

    /**
     * The oldest rows first, at most limit of them.
     */
    public List<T> queryLimit(int limit) {
        List<T> list = new ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().query(table, null, null, null, null, null,
                "index_id ASC", String.valueOf(limit));
        try {
            while (cursor.moveToNext()) {
                list.add(fromCursor(cursor));
            }
        } finally {
            // Closed in finally so the cursor is released even if fromCursor throws.
            cursor.close();
        }
        return list;
    }

    public long count() {
        return DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), table);
    }

    /**
     * Deletes the rows of the given beans by their index_id, in one transaction.
     */
    public void delete(List<T> beans) {
        if (beans == null || beans.isEmpty()) return;
        SQLiteDatabase db = helper.getWritableDatabase();
        // One transaction makes the deletes all-or-nothing and avoids a separate commit for each
        // row.
        db.beginTransaction();
        try {
            for (T bean : beans) {
                Long id = idOf(bean);
                if (id != null) {
                    db.delete(table, "index_id=?", new String[]{String.valueOf(id)});
                }
            }
            // Without this mark, endTransaction rolls back every delete in the batch.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    static String text(Cursor cursor, String column) {
        // Throws on a missing column instead of reading at index -1.
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }
}
