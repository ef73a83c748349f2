// Stand-in for the Hyphenate chat SDK com.hyphenate.push.EMPushType: the vendor push channels a push config can enable.
package com.hyphenate.push;

public enum EMPushType {
    MIPUSH, HMSPUSH
}
