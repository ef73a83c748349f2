/*
 * Reads an input stream fully into a byte array, in reads of up to 8 KB.
 */
package com.obdavex.app.wqhouse.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtil {

    /**
     * Reads the stream to its end and closes it.
     */
    public static byte[] readAllBytes(InputStream inputStream) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            // Runs even when a read throws, so the caller never has to close the stream.
            inputStream.close();
        }
    }
}
