/*
 * Carries a message between parts of the app as a string key plus an optional payload of any type.
 * The receiver methods below compare the key with the Key constants using String.equals, so
 * matching is by text, not by identity. The payload is set only through the two-argument
 * constructor and has no type of its own, so a receiver must cast it according to the key. Neither
 * field has a setter, so an event keeps its key and payload once it is built.
 */
package com.obdavex.app.wqhouse.model.entity;

public class EventBusObject {
    /**
     * Each constant's text equals its own name, so every key text is distinct, and an event whose
     * key is not in this list matches none of the checks.
     */
    public static class Key {
        public static final String LOGIN_STATE_CHANGE = "LOGIN_STATE_CHANGE";

        public static final String LOGIN_CANCEL = "LOGIN_CANCEL";

        public static final String BOOK_STATE_CHANGE = "BOOK_STATE_CHANGE";

        public static final String CONTRACT_STATE_CHANGE = "CONTRACT_STATE_CHANGE";

        public static final String SCAN_SUCCESS = "SCAN_SUCCESS";

        public static final String CITY_CHANGE = "CITY_CHANGE";

        public static final String MSG_UNREAD_CHANGE = "MSG_UNREAD_CHANGE";

        public static final String LOGIN_PHONE_CODE_SUCCESS = "LOGIN_PHONE_CODE_SUCCESS";

        public static final String USER_INFO_CHANGE = "USER_INFO_CHANGE";

        public static final String ATTENTION_HOUSE_CHANGE = "ATTENTION_HOUSE_CHANGE";

        public static final String ORDER_CHANGE = "ORDER_CHANGE";

        public static final String INTEGRAL_MALL_SHARE_HOME_BUILD = "INTEGRAL_MALL_SHARE_HOME_BUILD";//积分商城分享首页

        public static final String ATTENTION_EVENT_CHANGE = "ATTENTION_EVENT_CHANGE";

        public static final String EVENT_DETAIL_CHANGE = "EVENT_DETAIL_CHANGE";

        public static final String EVENT_DETAIL_ENROLL_CHANGE = "EVENT_DETAIL_ENROLL_CHANGE";

        public static final String EVENT_CROWD_FUNDING_ORDER_CHANGE = "EVENT_CROWD_FUNDING_ORDER_CHANGE";

        public static final String EVENT_CHANGE = "EVENT_CHANGE";

        public static final String LIVE_VIDEO_ROOM_CLOSS = "LIVE_VIDEO_ROOM_CLOSS";
        public static final String LIVEON_ROOM_EXCETION = "LIVEON_ROOM_EXCETION";
    }

    private String key;
    /**
     * Stays null when the one-argument constructor is used.
     */
    private Object object;

    /**
     * The parameter named object hides the payload field of the same name, so inside this method
     * object is the incoming event, not this event's payload. Calling equals on the constant means
     * a null key yields false instead of throwing, but a null event still throws a
     * NullPointerException.
     */
    public void onEvent(EventBusObject object) {
        if (Key.LOGIN_STATE_CHANGE.equals(object.getKey())) {

        }
    }

    /**
     * Runs the same key test as onEvent, on the event passed in rather than on this instance.
     */
    public void onEventMainThread(EventBusObject object) {
        if (Key.LOGIN_STATE_CHANGE.equals(object.getKey())) {

        }
    }

    public void onEventBackgroundThread(EventBusObject object) {
        if (Key.LOGIN_STATE_CHANGE.equals(object.getKey())) {

        }
    }

    public String getKey() {
        return key;
    }

    public Object getObject() {
        return object;
    }

    /**
     * Builds a key-only event, so getObject returns null and receivers of such keys must not
     * expect a payload.
     */
    public EventBusObject(String key) {
        this.key = key;
    }

    public EventBusObject(String key, Object object) {
        this.key = key;
        this.object = object;
    }
}
