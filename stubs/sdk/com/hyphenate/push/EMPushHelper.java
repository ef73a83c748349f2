// Stand-in for the Hyphenate chat SDK com.hyphenate.push.EMPushHelper: no vendor push channel is bound here, so the listener is kept and never told of an error.
package com.hyphenate.push;

public class EMPushHelper {

    private static final EMPushHelper instance = new EMPushHelper();

    private PushListener pushListener;

    public static EMPushHelper getInstance() {
        return instance;
    }

    public void setPushListener(PushListener pushListener) {
        this.pushListener = pushListener;
    }
}
