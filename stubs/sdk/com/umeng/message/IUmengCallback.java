// Stand-in for Umeng push's IUmengCallback: told whether enabling push worked.
package com.umeng.message;

public interface IUmengCallback {

    void onSuccess();

    void onFailure(String errorCode, String errorDesc);
}
