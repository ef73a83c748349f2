package com.obdavex.app.wqhouse.model.callback;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.entity.EntityWrapper;
import com.obdavex.app.wqhouse.model.entity.LoginEntityWrapper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the requests that ApiRequests builds: GET with the parameters in the query, POST as a form,
 * postJson as a JSON body, upload as multipart/form-data. The reply is a JSON object parsed with
 * fastjson into the type argument of the callback's ResponseCallback; code equal to
 * EntityWrapper.SUCCESS_CODE reaches onResponse, any other code onErrorResponse(code, message),
 * a failed connection onErrorResponse(HTTP status or "-1", "网络异常"). Answers come on the main
 * thread unless the tag they were sent under has been cancelled. The session cookie (Set-Cookie)
 * is kept and sent back with every request; after a restart it comes from the stored login.
 */
public class ApiRequestManager {

    private static final String ERROR_CODE_NETWORK = "-1";
    private static final String ERROR_MSG_NETWORK = "网络异常";
    private static final int TIMEOUT = 15000;

    private static final HashMap<Integer, ApiRequestManager> instances = new HashMap<>();
    private static ExecutorService executor;
    private static Handler mainHandler;

    private final Map<String, String> cookies = new LinkedHashMap<>();
    private final Map<Object, List<HttpClientHolder>> requests = new HashMap<>();

    public static ApiRequestManager getInstance() {
        return getInstanceOfType(1);
    }

    public static synchronized ApiRequestManager getInstanceOfType(int type) {
        ApiRequestManager manager = instances.get(type);
        if (manager == null) {
            manager = new ApiRequestManager();
            instances.put(type, manager);
        }
        return manager;
    }

    public HttpClientHolder get(String url, HashMap<String, String> params, ResponseCallback callback, Object tag) {
        String query = encode(params);
        String full = query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query;
        return send("GET", full, null, null, callback, tag);
    }

    public HttpClientHolder post(String url, HashMap<String, String> params, ResponseCallback callback, Object tag) {
        return send("POST", url, "application/x-www-form-urlencoded; charset=UTF-8",
                encode(params).getBytes(java.nio.charset.StandardCharsets.UTF_8), callback, tag);
    }

    public HttpClientHolder postJson(String url, String json, ResponseCallback callback, Object tag) {
        return send("POST", url, "application/json; charset=UTF-8",
                (json == null ? "" : json).getBytes(java.nio.charset.StandardCharsets.UTF_8), callback, tag);
    }

    public HttpClientHolder upload(String url, String field, File file, ResponseCallback callback, Object tag) {
        String boundary = "----RFHouse" + System.currentTimeMillis();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field + "\"; filename=\""
                    + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                    .getBytes(java.nio.charset.StandardCharsets.UTF_8));
            InputStream in = new FileInputStream(file);
            try {
                copy(in, body);
            } finally {
                in.close();
            }
            body.write(("\r\n--" + boundary + "--\r\n").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        } catch (IOException e) {
            HttpClientHolder holder = register(tag);
            deliverError(holder, callback, ERROR_CODE_NETWORK, ERROR_MSG_NETWORK);
            return holder;
        }
        return send("POST", url, "multipart/form-data; boundary=" + boundary, body.toByteArray(), callback, tag);
    }

    /**
     * The session cookie as sent in the Cookie header ("name=value; name2=value2"), or null.
     */
    public synchronized String getCookie() {
        if (cookies.isEmpty()) {
            LoginEntityWrapper.LoginEntity login = SessionManager.getInstance().getLoginEntity();
            if (login != null && login.getCookie() != null) {
                putCookies(login.getCookie().split(";"));
            }
        }
        if (cookies.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : cookies.entrySet()) {
            if (sb.length() > 0) {
                sb.append("; ");
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    /**
     * Drops the callbacks of every request sent under this tag that has not been answered yet.
     */
    public void cancelRequests(Object tag) {
        List<HttpClientHolder> list;
        synchronized (requests) {
            list = requests.remove(tag);
        }
        if (list != null) {
            for (HttpClientHolder holder : list) {
                holder.cancel();
            }
        }
    }

    /**
     * Forgets the session cookie (on logout).
     */
    public synchronized void reset() {
        cookies.clear();
    }

    private HttpClientHolder send(final String method, final String url, final String contentType, final byte[] body,
                                  final ResponseCallback callback, Object tag) {
        final HttpClientHolder holder = register(tag);
        final String cookie = getCookie();
        executor().execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod(method);
                    conn.setConnectTimeout(TIMEOUT);
                    conn.setReadTimeout(TIMEOUT);
                    conn.setRequestProperty("Accept", "application/json");
                    if (cookie != null) {
                        conn.setRequestProperty("Cookie", cookie);
                    }
                    if (body != null) {
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", contentType);
                        OutputStream out = conn.getOutputStream();
                        out.write(body);
                        out.close();
                    }
                    int status = conn.getResponseCode();
                    for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
                        // header names are case-insensitive
                        if (!"Set-Cookie".equalsIgnoreCase(header.getKey())) {
                            continue;
                        }
                        synchronized (ApiRequestManager.this) {
                            for (String c : header.getValue()) {
                                putCookies(new String[]{c.split(";", 2)[0]});
                            }
                        }
                    }
                    InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
                    String text = "";
                    if (in != null) {
                        ByteArrayOutputStream buf = new ByteArrayOutputStream();
                        copy(in, buf);
                        in.close();
                        text = new String(buf.toByteArray(), java.nio.charset.StandardCharsets.UTF_8);
                    }
                    handleReply(holder, callback, status, text);
                } catch (Exception e) {
                    deliverError(holder, callback, ERROR_CODE_NETWORK, ERROR_MSG_NETWORK);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
        return holder;
    }

    private void handleReply(HttpClientHolder holder, final ResponseCallback callback, int status, String text) {
        final Object entity;
        try {
            entity = JSON.parseObject(text, entityType(callback));
        } catch (RuntimeException e) {
            deliverError(holder, callback, status >= 300 ? String.valueOf(status) : ERROR_CODE_NETWORK, ERROR_MSG_NETWORK);
            return;
        }
        if (entity == null) {
            deliverError(holder, callback, status >= 300 ? String.valueOf(status) : ERROR_CODE_NETWORK, ERROR_MSG_NETWORK);
        } else if (entity instanceof EntityWrapper && !((EntityWrapper) entity).isSuccess()) {
            EntityWrapper wrapper = (EntityWrapper) entity;
            deliverError(holder, callback, wrapper.getCode(), wrapper.getMessage());
        } else {
            deliver(holder, new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onResponse(entity);
                    }
                }
            });
        }
    }

    private void deliverError(HttpClientHolder holder, final ResponseCallback callback, final String code,
                              final String msg) {
        deliver(holder, new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onErrorResponse(code, msg);
                }
            }
        });
    }

    private void deliver(final HttpClientHolder holder, final Runnable answer) {
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                unregister(holder);
                if (!holder.cancelled) {
                    answer.run();
                }
            }
        });
    }

    private HttpClientHolder register(Object tag) {
        HttpClientHolder holder = new HttpClientHolder(tag);
        if (tag != null) {
            synchronized (requests) {
                List<HttpClientHolder> list = requests.get(tag);
                if (list == null) {
                    list = new ArrayList<>();
                    requests.put(tag, list);
                }
                list.add(holder);
            }
        }
        return holder;
    }

    private void unregister(HttpClientHolder holder) {
        if (holder.tag == null) {
            return;
        }
        synchronized (requests) {
            List<HttpClientHolder> list = requests.get(holder.tag);
            if (list != null && list.remove(holder) && list.isEmpty()) {
                requests.remove(holder.tag);
            }
        }
    }

    private void putCookies(String[] pairs) {
        for (String pair : pairs) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
    }

    /**
     * The reply type: the type argument that the callback's class gives ResponseCallback, else
     * the plain EntityWrapper.
     */
    private static Type entityType(ResponseCallback callback) {
        for (Class<?> c = callback == null ? null : callback.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Type t : c.getGenericInterfaces()) {
                if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == ResponseCallback.class) {
                    Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                    if (arg instanceof Class || arg instanceof ParameterizedType) {
                        return arg;
                    }
                }
            }
        }
        return EntityWrapper.class;
    }

    private static String encode(HashMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            try {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (sb.length() > 0) {
                        sb.append('&');
                    }
                    sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
                }
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return sb.toString();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
    }

    private static synchronized ExecutorService executor() {
        ExecutorService pool = AppEnvironment.getInstance().getThreadPool();
        if (pool != null) {
            return pool;
        }
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        return executor;
    }

    private static synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
