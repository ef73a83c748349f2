// Stand-in for the NetEase Yidun risk-control engine (SecurityCore) that the watchman facade drives; the real engine and its server can't be had, so this one issues opaque local tokens.
package com.netease.mobsec.rjsb;

import android.content.Context;

import java.security.SecureRandom;

public class SecurityCore {

    private static SecurityCore instance;
    private final SecureRandom random = new SecureRandom();
    private String businessId;
    private String channel;
    private boolean running;
    private String cachedInfo;

    private SecurityCore() {
    }

    public static synchronized SecurityCore getInstance(Context context) {
        if (instance == null) {
            instance = new SecurityCore();
        }
        return instance;
    }

    /**
     * Remembers the business id and channel and starts collecting; the net client, IPv6 flag and
     * server are not used, as nothing is sent anywhere.
     */
    public synchronized void init(Context context, String businessId, boolean debug, AbstractNetClient netClient,
                                  boolean ipv6, String server, String channel) {
        this.businessId = businessId;
        this.channel = channel;
        this.running = true;
    }

    /**
     * A new opaque token for each call while running, tagged with the business id it was asked
     * for; "" before init or after stop.
     */
    public synchronized String getToken(String businessId, int timeoutMillis) {
        if (!running || this.businessId == null) {
            return "";
        }
        return "yd_" + (businessId == null ? "" : businessId) + "_" + randomHex(16);
    }

    /**
     * Device info blob: made once and kept until cleanCache; "" before init or after stop.
     */
    public synchronized String getNdInfo(int timeoutMillis) {
        if (!running || businessId == null) {
            return "";
        }
        if (cachedInfo == null) {
            cachedInfo = (channel == null ? "" : channel) + ":" + randomHex(16);
        }
        return cachedInfo;
    }

    public synchronized void cleanCache() {
        cachedInfo = null;
    }

    public synchronized void start() {
        running = businessId != null;
    }

    public synchronized void stop() {
        running = false;
    }

    private String randomHex(int bytes) {
        byte[] data = new byte[bytes];
        random.nextBytes(data);
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
