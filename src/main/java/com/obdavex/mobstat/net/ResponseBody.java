/*
 * Wraps a connection's response stream, unzipping it when the Content-Encoding header mentions
 * gzip. It either buffers the whole body in memory at construction or leaves the stream open for
 * streaming, and close releases the stream and disconnects.
 */
package com.obdavex.mobstat.net;

import com.obdavex.mobstat.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.zip.GZIPInputStream;

public class ResponseBody implements Closeable {

    private final QueryMap headers;
    private final HttpURLConnection connection;
    private final InputStream stream;
    private final ByteArrayOutputStream buffer;

    public ResponseBody(QueryMap headers, HttpURLConnection connection, boolean streaming) {
        this.headers = headers;
        this.connection = connection;
        InputStream stream = null;
        ByteArrayOutputStream buffer = null;
        try {
            // The lookup is by exact key in the header map, so a header reported under different
            // letter case is not found.
            String contentEncoding = headers.get("Content-Encoding");
            if (contentEncoding != null && contentEncoding.toLowerCase().contains("gzip")) {
                stream = new GZIPInputStream(connection.getInputStream());
            } else {
                stream = connection.getInputStream();
            }
            // Read the whole body into memory unless the caller streams it.
            if (!streaming) {
                buffer = new ByteArrayOutputStream();
                byte[] _buffer = new byte[4096];
                int len;
                while ((len = stream.read(_buffer)) > -1) {
                    buffer.write(_buffer, 0, len);
                }
                buffer.flush();
            }

        } catch (IOException e) {
            // If opening or reading fails, the error is only printed and the fields keep whatever
            // was reached, so stream can be null and buffer partial.
            e.printStackTrace();
        }
        this.stream = stream;
        this.buffer = buffer;
    }

    public static ResponseBody create(QueryMap headers, HttpURLConnection connection, boolean streaming) {
        return new ResponseBody(headers, connection, streaming);
    }

    @Override
    public void close() {
        if (stream != null) {
            Utils.closeQuietly(stream);
        }
        if (connection != null) {
            connection.disconnect();
        }
    }
}
