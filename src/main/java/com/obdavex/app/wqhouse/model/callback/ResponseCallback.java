package com.obdavex.app.wqhouse.model.callback;

/**
 * Answer of one ApiRequests call, delivered on the main thread. The type argument names the reply
 * wrapper that ApiRequestManager parses the reply into.
 */
public interface ResponseCallback<T> {

    void onResponse(T response);

    void onErrorResponse(String errorCode, String errorMsg);
}
