/*
 * Describes an HTTP request assembled through its Builder, which defaults to GET, enforces each
 * method's body rules and requires a URL before build; HttpSender reads the fields to configure a
 * connection.
 */
package com.obdavex.mobstat.net;

import android.support.annotation.Nullable;

public final class Request {

    final String url;
    final String method;
    final QueryMap headers;
    @Nullable
    final RequestBody body;
    final boolean repeatable;
    final Object tag;

    Request(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        // Headers are copied, so later header calls on the same builder do not change requests
        // already built.
        this.headers = builder.headers.copy();
        this.body = builder.body;
        this.repeatable = builder.repeatable;
        // With no tag set the request tags itself, and toString then prints null for the tag.
        this.tag = builder.tag != null ? builder.tag : this;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public QueryMap getHeaders() {
        return headers;
    }

    @Nullable
    public RequestBody getBody() {
        return body;
    }

    public boolean isRepeatable() {
        return repeatable;
    }

    @Override
    public String toString() {
        return "Request{method="
                + method+ ", url="
                + url + ", tag="
                + (tag != this ? tag : null) + '}';
    }

    /**
     * Methods that cannot be sent without a body; allowsBody extends this list with methods where
     * a body is optional.
     */
    private static boolean requiresBody(String method) {
        return method.equals("POST")
                || method.equals("PUT")
                || method.equals("PATCH")
                || method.equals("PROPPATCH")
                || method.equals("REPORT");
    }

    private static boolean allowsBody(String method) {
        return requiresBody(method)
                || method.equals("OPTIONS")
                || method.equals("DELETE")
                || method.equals("PROPFIND")
                || method.equals("MKCOL")
                || method.equals("LOCK");
    }

    public static class Builder {

        String url;
        String method;
        QueryMap headers;
        @Nullable
        RequestBody body;
        Object tag;
        /**
         * Stays false unless changed on the builder; HttpSender passes it on as the streaming
         * flag, so false means the response body is read fully into memory.
         */
        boolean repeatable = false;

        public Builder() {
            this.method = "GET";
            this.headers = new QueryMap();
        }

        public Builder url(String url) {
            if (url == null) throw new NullPointerException("url == null");

            this.url = url;
            return this;
        }

        public Builder header(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public Request.Builder post(RequestBody body) {
            return this.method("POST", body);
        }

        /**
         * Checks run in order: null method, empty method, a body on a method that does not allow
         * one, then a missing body on one that requires it. For example, method("GET", body)
         * throws, method("POST", null) throws, and method("post", body) throws because names are
         * matched case-sensitively.
         */
        public Request.Builder method(String method, @Nullable RequestBody body) {
            if (method == null) throw new NullPointerException("method == null");
            if (method.length() == 0) throw new IllegalArgumentException("method.length() == 0");
            if (body != null && !allowsBody(method)) {
                throw new IllegalArgumentException("method " + method + " must not have a request body.");
            } else if (body == null && requiresBody(method)) {
                throw new IllegalArgumentException("method " + method + " must have a request body.");
            } else {
                this.method = method;
                this.body = body;
                return this;
            }
        }

        public Request build() {
            if (url == null) throw new IllegalStateException("url == null");
            return new Request(this);
        }
    }
}
