// Stand-in for the Hyphenate chat SDK com.hyphenate.EMCallBack: result of a login, a send or a download.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
