// Stand-in for the Tencent live SDK com.tencent.rtmp.TXLivePushConfig: the push settings a TXLivePusher holds.
package com.tencent.rtmp;

public class TXLivePushConfig {

    int homeOrientation = 1;

    public void setHomeOrientation(int homeOrientation) {
        this.homeOrientation = homeOrientation;
    }
}
