/*
 * Declares five bridge calls: four take callback names or data strings and return nothing, and one
 * takes no arguments and returns a string.
 */
package com.obdavex.internet.rfinterface;

public interface WebViewBridge {
    void RFN_LoginReqAndCallBackFunName(String callbackFunName);
    void RFN_WebShareWithDataAndCallBackFunName(String shareData, String callbackFunName);
    void RFN_SSOInfoAndCallBackFunName(String ssoInfo, String callbackFunName);
    void RFN_CloseWebView();
    String RFN_CheckLogin();
}
