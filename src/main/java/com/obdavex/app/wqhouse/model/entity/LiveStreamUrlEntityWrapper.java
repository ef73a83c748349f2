package com.obdavex.app.wqhouse.model.entity;

/**
 * Null data means no addresses came back, so check it before reading any URL.
 */
public class LiveStreamUrlEntityWrapper extends EntityWrapper {

    /**
     * data : {
     * "live_push_domain":"Domain for camera push to live service",
     * "live_push_url":"Url is generated to push real time video stream from camera",
     * "live_play_domain":"Domain for user to receive real time video stream using PC or mobile",
     * "live_stream_rtmpurl":" Streaming protocol: rtmp ",
     * "live_stream_flvurl":" Streaming protocol: http-flv ",
     * "live_stream_hlsurl":" Streaming protocol: http-hls ",
     * "live_stream_udpurl":" Streaming protocol: rtp-udp-ts ",
     * }
     */

    private LiveStreamUrlEntity data;

    public LiveStreamUrlEntity getData() {
        return data;
    }

    public void setData(LiveStreamUrlEntity data) {
        this.data = data;
    }

    /**
     * The four live_stream_* fields carry the same live stream, one per protocol: rtmp, http-flv,
     * http-hls and rtp-udp-ts. A player reads only the one matching its format, and any of them
     * may be null when the response leaves it out.
     */
    public static class LiveStreamUrlEntity {

        /**
         * live_push_domain : Domain for camera push to live service
         * live_push_url : Url is generated to push real time video stream from camera
         * live_play_domain : Domain for user to receive real time video stream using PC or mobile
         * live_stream_rtmpurl :  Streaming protocol: rtmp
         * live_stream_flvurl:  Streaming protocol: http-flv
         * live_stream_hlsurl:  Streaming protocol: http-hls
         * live_stream_udpurl:  Streaming protocol: rtp-udp-ts
         */

        private String live_push_domain;
        /**
         * This URL is for sending video from the camera. Playback should use the play domain and
         * the stream URLs, not this one.
         */
        private String live_push_url;
        /**
         * live_play_domain is the viewer-side host, distinct from live_push_domain. Mixing the two
         * up sends viewers to the push side.
         */
        private String live_play_domain;
        //rtmp
        private String live_stream_rtmpurl;
        //flv
        private String live_stream_flvurl;
        //hls
        private String live_stream_hlsurl;
        //udp
        private String live_stream_udpurl;

        public String getLive_push_domain() {
            return live_push_domain;
        }

        public void setLive_push_domain(String live_push_domain) {
            this.live_push_domain = live_push_domain;
        }

        public String getLive_push_url() {
            return live_push_url;
        }

        public void setLive_push_url(String live_push_url) {
            this.live_push_url = live_push_url;
        }

        public String getLive_play_domain() {
            return live_play_domain;
        }

        public void setLive_play_domain(String live_play_domain) {
            this.live_play_domain = live_play_domain;
        }

        public String getLive_stream_rtmpurl() {
            return live_stream_rtmpurl;
        }

        public void setLive_stream_rtmpurl(String live_stream_rtmpurl) {
            this.live_stream_rtmpurl = live_stream_rtmpurl;
        }

        public String getLive_stream_flvurl() {
            return live_stream_flvurl;
        }

        public void setLive_stream_flvurl(String live_stream_flvurl) {
            this.live_stream_flvurl = live_stream_flvurl;
        }

        public String getLive_stream_hlsurl() {
            return live_stream_hlsurl;
        }

        public void setLive_stream_hlsurl(String live_stream_hlsurl) {
            this.live_stream_hlsurl = live_stream_hlsurl;
        }

        public String getLive_stream_udpurl() {
            return live_stream_udpurl;
        }

        public void setLive_stream_udpurl(String live_stream_udpurl) {
            this.live_stream_udpurl = live_stream_udpurl;
        }
    }
}
