// Stand-in for the Tencent X5 com.tencent.smtt.export.external.interfaces.SslError: the callers only pass it on.
package com.tencent.smtt.export.external.interfaces;

public interface SslError {
}
