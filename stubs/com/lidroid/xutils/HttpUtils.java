// Stand-in for xUtils 2 (com.lidroid.xutils): sends HTTP requests on a background thread, keeps this instance's cookies, and reports on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {
    private static final int TIMEOUT_MS = 15000;

    private final CookieManager cookies = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "HttpUtils");
        thread.setDaemon(true);
        return thread;
    });

    public HttpUtils() {
    }

    public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                         final RequestCallBack<T> callBack) {
        executor.execute(() -> {
            int code = 0;
            String failure;
            try {
                String safeUrl = escapeUnsafe(url);
                HttpURLConnection conn = open(method, safeUrl, params);
                try {
                    code = conn.getResponseCode();
                    cookies.put(URI.create(safeUrl), conn.getHeaderFields());
                    if (code >= 200 && code < 300) {
                        @SuppressWarnings("unchecked")
                        final ResponseInfo<T> info = new ResponseInfo<>(code, (T) readBody(conn.getInputStream()));
                        new Handler(Looper.getMainLooper()).post(() -> callBack.onSuccess(info));
                        return;
                    }
                    failure = code + " " + conn.getResponseMessage();
                } finally {
                    conn.disconnect();
                }
            } catch (IOException | RuntimeException e) {
                failure = String.valueOf(e);
            }
            final HttpException error = new HttpException(code, failure);
            final String msg = failure;
            new Handler(Looper.getMainLooper()).post(() -> callBack.onFailure(error, msg));
        });
    }

    private HttpURLConnection open(HttpRequest.HttpMethod method, String url, RequestParams params) throws IOException {
        boolean post = method == HttpRequest.HttpMethod.POST;
        String target = url;
        if (!post && params != null && !params.getParts().isEmpty()) {
            target = url + (url.contains("?") ? "&" : "?") + formEncode(params);
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        conn.setRequestMethod(post ? "POST" : "GET");
        for (Map.Entry<String, List<String>> header : cookies.get(URI.create(url), conn.getRequestProperties()).entrySet()) {
            if (!header.getValue().isEmpty()) {
                conn.setRequestProperty(header.getKey(), String.join("; ", header.getValue()));
            }
        }
        if (!post) {
            return conn;
        }
        conn.setDoOutput(true);
        byte[] body;
        if (params != null && params.hasFiles()) {
            String boundary = "----HttpUtilsBoundary" + System.nanoTime();
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            body = multipart(params, boundary);
        } else {
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            body = (params == null ? "" : formEncode(params)).getBytes(StandardCharsets.UTF_8);
        }
        conn.setFixedLengthStreamingMode(body.length);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body);
        }
        return conn;
    }

    /** Percent-encodes (as UTF-8) the characters a URL may not carry as they are: spaces, quotes, non-ASCII. */
    private static String escapeUnsafe(String url) {
        StringBuilder sb = new StringBuilder();
        for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
            int c = b & 0xff;
            if (c <= 0x20 || c >= 0x7f || "\"<>\\^`{|}".indexOf(c) >= 0) {
                sb.append('%').append(String.format("%02X", c));
            } else {
                sb.append((char) c);
            }
        }
        return sb.toString();
    }

    private static String formEncode(RequestParams params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (RequestParams.Part part : params.getParts()) {
            if (part.file != null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(part.name, "UTF-8")).append('=')
                    .append(URLEncoder.encode(part.value == null ? "" : part.value, "UTF-8"));
        }
        return sb.toString();
    }

    private static byte[] multipart(RequestParams params, String boundary) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (RequestParams.Part part : params.getParts()) {
            StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
                    .append("Content-Disposition: form-data; name=\"").append(part.name).append('"');
            if (part.file != null) {
                head.append("; filename=\"").append(part.file.getName()).append("\"\r\n")
                        .append("Content-Type: ").append(part.mimeType == null ? "application/octet-stream" : part.mimeType);
            }
            head.append("\r\n\r\n");
            out.write(head.toString().getBytes(StandardCharsets.UTF_8));
            if (part.file != null) {
                try (InputStream in = new FileInputStream(part.file)) {
                    copy(in, out);
                }
            } else {
                out.write((part.value == null ? "" : part.value).getBytes(StandardCharsets.UTF_8));
            }
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return bytes.toByteArray();
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            copy(in, bytes);
        } finally {
            in.close();
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
