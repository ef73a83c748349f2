// Stand-in for the Hyphenate chat SDK com.hyphenate.push.PushListener: told when a vendor push channel fails.
package com.hyphenate.push;

public abstract class PushListener {
    public abstract void onError(EMPushType pushType, long errorCode);
}
