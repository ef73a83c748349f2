/*
 * Closeable HTTP result that exposes only its status code to callers.
 */
package com.obdavex.mobstat.net;

import java.io.Closeable;

public interface Response extends Closeable {

    int getStatusCode();

}
