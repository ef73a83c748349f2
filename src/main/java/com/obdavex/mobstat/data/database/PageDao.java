/*
 * Maps PageBean to and from rows of the page table for BaseDao. toValues leaves out index_id so
 * SQLite assigns it on insert. fromCursor reads the key back with the other columns so idOf can
 * later delete that row.
 */
package com.obdavex.mobstat.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.obdavex.mobstat.data.database.bean.PageBean;

public class PageDao extends BaseDao<PageBean> {
    static final String TABLE = "page";
    /**
     * duration is stored as TEXT like the other data columns. AUTOINCREMENT keeps index_id rising,
     * so oldest-first reads follow insertion order.
     */
    static final String CREATE_TABLE = "CREATE TABLE " + TABLE + " (index_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + " uuid TEXT, user_id TEXT, referrer TEXT, page TEXT, longitude TEXT, latitude TEXT,"
            + " duration TEXT, time TEXT, extra TEXT)";

    PageDao(SQLiteOpenHelper helper) {
        super(helper, TABLE);
    }

    @Override
    ContentValues toValues(PageBean bean) {
        ContentValues values = new ContentValues();
        values.put("uuid", bean.uuid);
        values.put("user_id", bean.user_id);
        values.put("referrer", bean.referrer);
        values.put("page", bean.page);
        values.put("longitude", bean.longitude);
        values.put("latitude", bean.latitude);
        values.put("duration", bean.duration);
        values.put("time", bean.time);
        values.put("extra", bean.extra);
        return values;
    }

    @Override
    PageBean fromCursor(Cursor c) {
        // Arguments must follow PageBean's constructor parameter order. Columns are found by name,
        // not by position.
        return new PageBean(c.getLong(c.getColumnIndexOrThrow("index_id")), text(c, "uuid"), text(c, "user_id"),
                text(c, "referrer"), text(c, "page"), text(c, "longitude"), text(c, "latitude"),
                text(c, "duration"), text(c, "time"), text(c, "extra"));
    }

    @Override
    Long idOf(PageBean bean) {
        return bean.index_id;
    }
}
