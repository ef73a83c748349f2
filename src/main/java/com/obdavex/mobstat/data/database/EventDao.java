/*
 * Maps EventBean to and from rows of the event table for BaseDao. toValues writes every field
 * except index_id, so SQLite assigns the key on insert. fromCursor reads the key back together
 * with the other columns, so idOf can later delete that row.
 */
package com.obdavex.mobstat.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.obdavex.mobstat.data.database.bean.EventBean;

public class EventDao extends BaseDao<EventBean> {
    static final String TABLE = "event";
    /**
     * Every data column is TEXT. Because index_id uses AUTOINCREMENT, keys are not reused after
     * deletes, so ordering by index_id follows insertion order.
     */
    static final String CREATE_TABLE = "CREATE TABLE " + TABLE + " (index_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + " uuid TEXT, user_id TEXT, event_type TEXT, detail_type TEXT, detail_code TEXT,"
            + " longitude TEXT, latitude TEXT, time TEXT, extra TEXT)";

    EventDao(SQLiteOpenHelper helper) {
        super(helper, TABLE);
    }

    @Override
    ContentValues toValues(EventBean bean) {
        ContentValues values = new ContentValues();
        values.put("uuid", bean.uuid);
        values.put("user_id", bean.user_id);
        values.put("event_type", bean.event_type);
        values.put("detail_type", bean.detail_type);
        values.put("detail_code", bean.detail_code);
        values.put("longitude", bean.longitude);
        values.put("latitude", bean.latitude);
        values.put("time", bean.time);
        values.put("extra", bean.extra);
        return values;
    }

    @Override
    EventBean fromCursor(Cursor c) {
        // Arguments must follow EventBean's constructor parameter order. Columns are looked up by
        // name, so their order in the table does not matter.
        return new EventBean(c.getLong(c.getColumnIndexOrThrow("index_id")), text(c, "uuid"), text(c, "user_id"),
                text(c, "event_type"), text(c, "detail_type"), text(c, "detail_code"), text(c, "longitude"),
                text(c, "latitude"), text(c, "time"), text(c, "extra"));
    }

    @Override
    Long idOf(EventBean bean) {
        return bean.index_id;
    }
}
