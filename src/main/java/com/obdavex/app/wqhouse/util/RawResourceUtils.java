/*
 * Reads a raw resource in full and decodes it as UTF-8 text. It returns null if reading or
 * decoding throws.
 */
package com.obdavex.app.wqhouse.util;

import android.content.Context;

import java.io.InputStream;

public class RawResourceUtils {

    public static final String CHARSET_NAME = "utf-8";

    public static String readRawResource(Context context, int resId) {
        // This line is outside the try block, so Resources.NotFoundException for an unknown id
        // reaches the caller instead of producing null.
        InputStream inputStream = context.getResources().openRawResource(resId);
        String content = null;

        try {
            byte[] buffer = StreamUtil.readAllBytes(inputStream);
            content = new String(buffer, CHARSET_NAME);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }
}
