// Stand-in for the Hyphenate chat SDK com.hyphenate.push.EMPushConfig: the vendor push channels and keys a chat client is set up with.
package com.hyphenate.push;

import android.content.Context;

import java.util.EnumSet;
import java.util.Set;

/**
 * Builder gathers the enabled push channels and the Mi app id and key; build copies the channel
 * set, and the context argument is ignored in this stub.
 */
public class EMPushConfig {

    private final Set<EMPushType> enabledPushTypes;
    private final String miAppId;
    private final String miAppKey;

    private EMPushConfig(Builder builder) {
        enabledPushTypes = EnumSet.copyOf(builder.enabledPushTypes);
        miAppId = builder.miAppId;
        miAppKey = builder.miAppKey;
    }

    public static class Builder {
        private final Set<EMPushType> enabledPushTypes = EnumSet.noneOf(EMPushType.class);
        private String miAppId;
        private String miAppKey;

        public Builder(Context context) {
        }

        public Builder enableMiPush(String appId, String appKey) {
            miAppId = appId;
            miAppKey = appKey;
            enabledPushTypes.add(EMPushType.MIPUSH);
            return this;
        }

        public Builder enableHWPush() {
            enabledPushTypes.add(EMPushType.HMSPUSH);
            return this;
        }

        public EMPushConfig build() {
            return new EMPushConfig(this);
        }
    }
}
