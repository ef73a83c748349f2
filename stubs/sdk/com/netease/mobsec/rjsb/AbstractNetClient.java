// Stand-in for the NetEase Yidun SDK's AbstractNetClient, the hook an app may pass to watchman.init to send the engine's requests itself; the first commit never passes one.
package com.netease.mobsec.rjsb;

public abstract class AbstractNetClient {
}
