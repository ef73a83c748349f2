// Stand-in for Umeng push's UMessage: a received push message.
package com.umeng.message.entity;

public class UMessage {

    public String title;
    public String text;
    /** The custom payload the app routes by. */
    public String custom;
}
