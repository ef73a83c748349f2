/*
 * Insertion-ordered string map, used for request and response headers, that can copy itself and
 * renders itself as a key=value query string.
 */
package com.obdavex.mobstat.net;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

public class QueryMap extends LinkedHashMap<String, String> {

    private static final TimeZone GMT_TIME_ZONE = TimeZone.getTimeZone("GMT");

    public QueryMap copy() {
        QueryMap params = new QueryMap();
        params.putAll(this);
        return params;
    }

    @Override
    public String toString() {
        return toQueryString();
    }

    private String toQueryString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.size() > 0) {
            Iterator<Map.Entry<String, String>> iterator = entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> item = iterator.next();
                // Keys and values are joined as written, without URL encoding; e.g. {a=1, b=2}
                // builds a=1&b=2&, and the trailing ampersand is then removed, while an empty map
                // gives an empty string.
                stringBuilder.append(item.getKey() + "=" + item.getValue() + "&");
            }
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        return stringBuilder.toString();

    }
}
