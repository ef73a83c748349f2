/*
 * Sends analytics JSON by POST to BASE_URL plus analytics through HttpURLConnection. postJson
 * builds a Request, openConnection configures a connection from it, execute copies the headers and
 * writes the body, and readResponse wraps the status, headers and body in an HttpResponse.
 * Failures while writing or reading come back as an HttpResponse with status -1 that carries the
 * exception, while postJson itself returns null when anything it runs throws.
 */
package com.obdavex.mobstat.net;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.obdavex.mobstat.util.Utils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

public class HttpSender {

    /**
     * Public and mutable; each postJson call reads it, so reassigning it changes the target of
     * later requests.
     */
    public static String BASE_URL = "https://analytics.example/";

    public static Response postJson(String json) {
        try {
            String urlPath  = BASE_URL +"analytics";
            // The Content-Type header is set here explicitly because setHeaders copies only the
            // request's headers onto the connection and nothing else adds one.
            MediaType mediaType = MediaType.parse("application/json;charset=utf-8");
            Request request = new Request.Builder()
                    .url(urlPath)
                    .header("Connection", "Keep-Alive")
                    .header("Content-Type", mediaType.toString())
                    .post(RequestBody.create(mediaType, json))
                    .build();
            HttpURLConnection httpURLConnection = openConnection(request);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            return execute(httpURLConnection, request);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    @Nullable
    private static HttpURLConnection openConnection(Request request) {

        // Both timeouts are in milliseconds, giving ten seconds to connect and ten to read.
        int connectTimeout = 10000;
        int readTimeout = 10000;
        HttpURLConnection connection;
        try {
            URL url = new URL(request.getUrl());
            if ("https".equals(url.getProtocol())) {
                HttpsURLConnection c = (HttpsURLConnection) url.openConnection();
                connection = c;
                SSLSocketFactory sslSocketFactory = SslSocketFactoryProvider.create(null, null, null);
                c.setSSLSocketFactory(sslSocketFactory);
                // Delegates to the platform default verifier, fetched again at each check.
                c.setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                });

            } else {
                connection = (HttpURLConnection) url.openConnection();
            }
        } catch (Exception e) {
            return null;
        }
        // If configuring fails, the connection is disconnected and null is returned, the same
        // result as when the URL cannot be parsed or opened.
        try {
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.setInstanceFollowRedirects(true);
            connection.setUseCaches(false);
            connection.setRequestMethod(request.getMethod());
            return connection;
        } catch (Exception e) {
            connection.disconnect();
        }

        return null;
    }

    @NonNull
    private static HttpResponse execute(HttpURLConnection conn, Request request) {
        RequestBody requestBody = request.getBody();
        if (conn == null) {
            return errorResponse(new NullPointerException("HttpURLConnection is null."));
        }
        // Headers must be set before getOutputStream, which connects, because HttpURLConnection
        // rejects request properties once connected.
        setHeaders(conn, request.getHeaders());
        HttpResponse response;
        DataOutputStream requestStreamer = null;
        try {
            requestStreamer = new DataOutputStream(conn.getOutputStream());
            requestBody.writeTo(requestStreamer);
            requestStreamer.flush();
            // The request's repeatable flag becomes the streaming flag; postJson leaves it false,
            // so the body is read fully before returning. The finally block still closes the
            // output stream after this return.
            return readResponse(conn, request.isRepeatable());
        } catch (Exception e) {
            e.printStackTrace();
            conn.disconnect();
            response = errorResponse(e);
        } finally {
            Utils.closeQuietly(requestStreamer);
        }
        return response;
    }

    private static void setHeaders(HttpURLConnection connection, QueryMap headers) {
        if (headers != null && headers.size() > 0) {
            Set<String> keys = headers.keySet();
            for (String k : keys) {
                // setRequestProperty replaces any value already set under the same key.
                connection.setRequestProperty(k, headers.get(k));
            }
        }
    }

    private static QueryMap readHeaders(HttpURLConnection connection) {
        QueryMap headers = new QueryMap();
        // Walks header fields by index until getHeaderField returns null; a repeated header name
        // keeps only its last value in the map.
        for (int i = 0; ; i++) {
            String fieldValue = connection.getHeaderField(i);
            if (fieldValue == null) break;
            headers.put(connection.getHeaderFieldKey(i), fieldValue);
        }
        return headers;
    }

    private static HttpResponse readResponse(@Nullable HttpURLConnection connection, boolean streaming) {
        if (connection != null) {
            try {
                int statusCode = connection.getResponseCode();
                String message = connection.getResponseMessage();
                QueryMap headers = readHeaders(connection);
                return new HttpResponse(statusCode, message,
                        headers, ResponseBody.create(headers, connection, streaming), null);
            } catch (IOException e) {
                e.printStackTrace();
                return errorResponse(e);
            }
        }
        // A null connection yields status -1 with no exception, unlike errorResponse.
        return new HttpResponse(-1, "", new QueryMap(), null, null);
    }

    private static HttpResponse errorResponse(@Nullable Exception e) {
        return new HttpResponse(-1, "", new QueryMap(), null, e);
    }
}
