// Stand-in for Umeng push's UTrack: only its ICallBack, told the outcome of an alias change.
package com.umeng.message;

public class UTrack {

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
