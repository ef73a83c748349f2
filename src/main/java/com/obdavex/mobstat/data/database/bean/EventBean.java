package com.obdavex.mobstat.data.database.bean;

/**
 * One stored event. Gson writes the public field names as the upload keys; index_id is the row
 * key and is left out of the upload.
 */
public class EventBean {
    public Long index_id;
    public String uuid;
    public String user_id;
    public String event_type;
    public String detail_type;
    public String detail_code;
    public String longitude;
    public String latitude;
    public String time;
    public String extra;

    public EventBean(Long index_id, String uuid, String user_id, String event_type, String detail_type,
                     String detail_code, String longitude, String latitude, String time, String extra) {
        this.index_id = index_id;
        this.uuid = uuid;
        this.user_id = user_id;
        this.event_type = event_type;
        this.detail_type = detail_type;
        this.detail_code = detail_code;
        this.longitude = longitude;
        this.latitude = latitude;
        this.time = time;
        this.extra = extra;
    }
}
