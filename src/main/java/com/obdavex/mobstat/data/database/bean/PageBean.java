package com.obdavex.mobstat.data.database.bean;

/**
 * One stored page view. Gson writes the public field names as the upload keys; index_id is the
 * row key and is left out of the upload.
 */
public class PageBean {
    public Long index_id;
    public String uuid;
    public String user_id;
    public String referrer;
    public String page;
    public String longitude;
    public String latitude;
    public String duration;
    public String time;
    public String extra;

    public PageBean(Long index_id, String uuid, String user_id, String referrer, String page,
                    String longitude, String latitude, String duration, String time, String extra) {
        this.index_id = index_id;
        this.uuid = uuid;
        this.user_id = user_id;
        this.referrer = referrer;
        this.page = page;
        this.longitude = longitude;
        this.latitude = latitude;
        this.duration = duration;
        this.time = time;
        this.extra = extra;
    }
}
