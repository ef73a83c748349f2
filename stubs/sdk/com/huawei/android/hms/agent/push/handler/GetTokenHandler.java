// Stand-in for the Huawei HMS agent's GetTokenHandler: told the result code of a token request (0 = requested).
package com.huawei.android.hms.agent.push.handler;

public interface GetTokenHandler {

    void onResult(int rtnCode);
}
