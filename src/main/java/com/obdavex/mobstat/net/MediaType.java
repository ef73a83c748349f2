/*
 * Parses a content-type header into a lowercased type and subtype plus an optional charset
 * parameter, keeping the original text for toString. charset resolves the name only when called,
 * so an unknown charset gives null there instead of failing the parse.
 */
package com.obdavex.mobstat.net;

import android.support.annotation.Nullable;

import java.nio.charset.Charset;
import java.util.Locale;

/**
 * A content type such as "application/json; charset=utf-8"; toString gives the text it was parsed
 * from.
 */
public final class MediaType {
    private final String mediaType;
    private final String type;
    private final String subtype;
    @Nullable
    private final String charset;

    private MediaType(String mediaType, String type, String subtype, @Nullable String charset) {
        this.mediaType = mediaType;
        this.type = type;
        this.subtype = subtype;
        this.charset = charset;
    }

    /**
     * Returns null when the text has no "type/subtype" part.
     */
    @Nullable
    public static MediaType parse(String string) {
        if (string == null) return null;
        // Example: "application/json; charset=\"UTF-8\"" splits into "application/json" and "
        // charset=\"UTF-8\"", giving type application, subtype json and charset UTF-8.
        String[] parts = string.split(";");
        String[] typeAndSubtype = parts[0].trim().split("/");
        // Rejects "json", "a/b/c", "/json" and "application/".
        if (typeAndSubtype.length != 2 || typeAndSubtype[0].isEmpty() || typeAndSubtype[1].isEmpty()) {
            return null;
        }
        String charset = null;
        for (int i = 1; i < parts.length; i++) {
            // The limit of 2 keeps any '=' inside the value.
            String[] pair = parts[i].trim().split("=", 2);
            if (pair.length == 2 && pair[0].trim().equalsIgnoreCase("charset")) {
                String value = pair[1].trim();
                // Strips one pair of surrounding quotes; a single quote character on its own is
                // left as it is.
                if (value.length() > 1 && value.startsWith("\"") && value.endsWith("\"")) {
                    value = value.substring(1, value.length() - 1);
                }
                // A later charset parameter overrides an earlier one.
                charset = value;
            }
        }
        return new MediaType(string, typeAndSubtype[0].trim().toLowerCase(Locale.US),
                typeAndSubtype[1].trim().toLowerCase(Locale.US), charset);
    }

    public String type() {
        return type;
    }

    public String subtype() {
        return subtype;
    }

    /**
     * The named charset, or null when none is named or it is not supported.
     */
    @Nullable
    public Charset charset() {
        try {
            // Charset.forName throws IllegalArgumentException subclasses for illegal or
            // unsupported names, and both cases end in null here.
            return charset != null ? Charset.forName(charset) : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return mediaType;
    }
}
