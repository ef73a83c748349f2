/*
 * Holds the text, link and image values for sharing one item as nine private fields with plain
 * getters and setters. It is Serializable and is extended by entities such as
 * SecondHouseListEntity, whose own fields then take part in Java serialization as well. Nothing
 * here fills in defaults, so share_source reads 0 and every string reads null until set.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding or renaming a
 * field here or in a subclass changes it, and instances serialized before the change then fail to
 * read back.
 */
public class ShareEntityWrapper implements Serializable {

    private int share_source;
    private String share_source_id;
    private String share_title;
    private String share_content;
    private String share_url;
    private String share_longurl;
    private String img;
    private String share_wxtimeline_title;
    private String share_sms_content;

    public int getShare_source() {
        return share_source;
    }

    public void setShare_source(int share_source) {
        this.share_source = share_source;
    }

    public String getShare_source_id() {
        return share_source_id;
    }

    public void setShare_source_id(String share_source_id) {
        this.share_source_id = share_source_id;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_content() {
        return share_content;
    }

    public void setShare_content(String share_content) {
        this.share_content = share_content;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getShare_longurl() {
        return share_longurl;
    }

    public void setShare_longurl(String share_longurl) {
        this.share_longurl = share_longurl;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getShare_wxtimeline_title() {
        return share_wxtimeline_title;
    }

    public void setShare_wxtimeline_title(String share_wxtimeline_title) {
        this.share_wxtimeline_title = share_wxtimeline_title;
    }

    public String getShare_sms_content() {
        return share_sms_content;
    }

    public void setShare_sms_content(String share_sms_content) {
        this.share_sms_content = share_sms_content;
    }
}
