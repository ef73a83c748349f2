// Stand-in for the Huawei HMS agent's ConnectHandler: told the result code of a connection (0 = connected).
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {

    void onConnect(int rst);
}
