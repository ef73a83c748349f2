// Stand-in for the Hyphenate chat SDK com.hyphenate.chat.EMVideoMessageBody: a video message's file, where it lies on this device (null until fetched), where the chat's file host keeps it, and the secret for fetching it.
package com.hyphenate.chat;

public class EMVideoMessageBody extends EMMessageBody {

    private final String localUrl;
    private final String remoteUrl;
    private final String secret;

    public EMVideoMessageBody(String localUrl, String remoteUrl, String secret) {
        this.localUrl = localUrl;
        this.remoteUrl = remoteUrl;
        this.secret = secret;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public String getSecret() {
        return secret;
    }
}
