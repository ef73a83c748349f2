/*
 * Request payloads that write fixed bytes to an output stream; the factories turn text into bytes
 * and wrap a byte range in an anonymous subclass, whose writeTo HttpSender calls once per request.
 */
package com.obdavex.mobstat.net;

import android.support.annotation.Nullable;

import com.obdavex.mobstat.util.Utils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

public abstract class RequestBody {

    public static RequestBody create(@Nullable MediaType contentType, String content) {
        Charset charset = Utils.UTF8;
        if (contentType != null) {
            charset = contentType.charset();
            // A content type without a charset gets UTF-8 appended, so application/json becomes
            // application/json; charset=utf-8, matching the bytes produced below.
            if (charset == null) {
                charset = Utils.UTF8;
                contentType = MediaType.parse(contentType + "; charset=utf-8");
            }
        }
        return create(contentType, content.getBytes(charset));
    }

    public static RequestBody create(@Nullable MediaType contentType, byte[] content) {
        return create(contentType, content, 0, content.length);
    }

    public static RequestBody create(@Nullable MediaType contentType, final byte[] content,
                                     final int offset, final int byteCount) {
        if (content == null) throw new NullPointerException("content == null");

        // The array is captured, not copied, so changing it before writeTo changes what is sent.
        return new RequestBody() {
            @Override
            public void writeTo(DataOutputStream sink) throws IOException {
                sink.write(content, offset, byteCount);
            }
        };
    }

    public abstract void writeTo(DataOutputStream sink) throws IOException;
}
