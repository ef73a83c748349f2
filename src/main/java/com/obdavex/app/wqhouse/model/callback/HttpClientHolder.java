package com.obdavex.app.wqhouse.model.callback;

/**
 * Handle of one request sent by ApiRequestManager, kept under its tag until it is answered; a
 * cancelled request delivers nothing.
 */
public class HttpClientHolder {

    final Object tag;
    volatile boolean cancelled;

    HttpClientHolder(Object tag) {
        this.tag = tag;
    }

    void cancel() {
        cancelled = true;
    }
}
