/*
 * Plain data holders for live SDK replies. Every reply carries an error code, an error message and
 * a timestamp, and each nested subclass adds the payload for one kind of reply, such as a token
 * with a URL, a map, a room list or room details.
 */
package com.obdavex.app.wqhouse.live.demo.liveon;

import java.util.List;
import java.util.Map;

/**
 * 直播SDK基础返回体
 */

public class BaseResponse {

    public static transient int flags;

    public int errorCode;
    public String errorMessage;
    public long timestamp;

    /**
     * The nested classes are static, so they can be created without an outer BaseResponse
     * instance, and each one inherits the three common fields.
     */
    public static class TokenResponse extends BaseResponse {
        public String token;
        public String url;
    }

    public static class MapResponse extends BaseResponse{
        public Map<String, Object> data;
    }

    public static class TextResponse extends BaseResponse{
        public String text;
    }

    public static class RoomListResponse extends BaseResponse{
        public List<RoomInfo> rooms;
    }

    public static class ItemListResponse extends BaseResponse{
        public List<AnchorProfile> items;
    }

    public static class StatusResponse extends BaseResponse {
        public int status;
        public String message;
    }

    public static class UrlResponse extends BaseResponse {
        public String url;
        public String label;
    }

    public static class RoomDetailResponse extends BaseResponse {
        public int viewerCount;
        public String title;
        public String cover;
        public String hostName;
        public String hostAvatar;
        public List<AnchorInfo> anchors;
    }
}
