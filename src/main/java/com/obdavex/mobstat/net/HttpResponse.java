/*
 * Holds the outcome of one HTTP exchange from HttpSender: status code, message, headers, an
 * optional body and an optional exception, with status -1 marking a failed or missing connection.
 */
package com.obdavex.mobstat.net;

import android.support.annotation.Nullable;

import com.obdavex.mobstat.util.Utils;

public final class HttpResponse implements Response {

    final int statusCode;
    final String message;
    final QueryMap headers;
    @Nullable
    final ResponseBody body;
    final Exception exception;

    public HttpResponse(int statusCode, String message, QueryMap headers, @Nullable ResponseBody body, @Nullable Exception exception) {
        this.statusCode = statusCode;
        this.message = message;
        this.headers = headers;
        this.body = body;
        this.exception = exception;
    }


    @Override
    public int getStatusCode() {
        return statusCode;
    }

    /**
     * closeQuietly ignores a null body, so closing an error response does nothing.
     */
    @Override
    public void close() {
        Utils.closeQuietly(body);
    }
}
