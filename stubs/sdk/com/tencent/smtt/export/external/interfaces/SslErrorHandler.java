// Stand-in for the Tencent X5 com.tencent.smtt.export.external.interfaces.SslErrorHandler: hands the answer on to the system SslErrorHandler.
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
    void cancel();
}
