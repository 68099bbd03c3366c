// Stand-in for CheckVersionLib (com.allenliu.versionchecklib): sends the version request, shows the update dialog for a returned UIData, downloads the file and offers it for install.
package com.allenliu.versionchecklib.v2.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.allenliu.versionchecklib.callback.CommitClickListener;
import com.allenliu.versionchecklib.callback.OnCancelListener;
import com.allenliu.versionchecklib.core.http.HttpRequestMethod;
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class DownloadBuilder {
    private static final String TAG = "VersionChecker";
    private static final int TIMEOUT_MS = 15000;

    private final RequestVersionBuilder request;
    private final RequestVersionListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ForceUpdateListener forceUpdateListener;
    private boolean showDownloadFailDialog;
    private boolean silentDownload;
    private OnCancelListener downloadFailedCancelListener;
    private CommitClickListener downloadFailedCommitClickListener;

    DownloadBuilder(RequestVersionBuilder request, RequestVersionListener listener) {
        this.request = request;
        this.listener = listener;
    }

    public DownloadBuilder setForceUpdateListener(ForceUpdateListener listener) {
        forceUpdateListener = listener;
        return this;
    }

    public DownloadBuilder setShowDownloadFailDialog(boolean show) {
        showDownloadFailDialog = show;
        return this;
    }

    /** When true the file is downloaded straight away, without the update dialog first. */
    public DownloadBuilder setSilentDownload(boolean silent) {
        silentDownload = silent;
        return this;
    }

    public DownloadBuilder setDownloadFailedCancelListener(OnCancelListener listener) {
        downloadFailedCancelListener = listener;
        return this;
    }

    public DownloadBuilder setDownloadFailedCommitClickListener(CommitClickListener listener) {
        downloadFailedCommitClickListener = listener;
        return this;
    }

    /** Accepted for the caller; downloads always run on a plain background thread here. */
    public DownloadBuilder setRunOnForegroundService(boolean runOnForegroundService) {
        return this;
    }

    public void executeMission(final Context context) {
        new Thread(() -> {
            try {
                final String body = requestVersion();
                mainHandler.post(() -> {
                    UIData data = listener.onRequestVersionSuccess(this, body);
                    if (data == null) {
                        return;
                    }
                    // With silent download this stub goes straight from the response to
                    // downloading and then installing, with no dialog at all; the library
                    // downloads quietly and shows the update dialog once the file is ready.
                    if (silentDownload) {
                        download(context, data);
                    } else {
                        showUpdateDialog(context, data);
                    }
                });
            } catch (final IOException | RuntimeException e) {
                mainHandler.post(() -> listener.onRequestVersionFailure(String.valueOf(e.getMessage())));
            }
        }, "VersionChecker").start();
    }

    private String requestVersion() throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> field : request.requestParams.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(field.getValue() == null ? "" : field.getValue(), "UTF-8"));
        }
        boolean post = request.requestMethod == HttpRequestMethod.POST;
        String url = post ? request.requestUrl : request.requestUrl + (request.requestUrl.contains("?") ? "&" : "?") + form;
        HttpURLConnection conn = open(url);
        try {
            if (post) {
                byte[] body = form.toString().getBytes(StandardCharsets.UTF_8);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                conn.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                copy(in, bytes);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            conn.disconnect();
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        return conn;
    }

    private void showUpdateDialog(final Context context, final UIData data) {
        try {
            // This stub shows a plain platform AlertDialog with fixed button labels, instead of
            // the library's own update dialog.
            new AlertDialog.Builder(context)
                    .setTitle(data.getTitle())
                    .setMessage(data.getContent())
                    .setCancelable(forceUpdateListener == null)
                    .setPositiveButton("立即更新", (dialog, which) -> download(context, data))
                    .setNegativeButton("取消", (dialog, which) -> {
                        if (forceUpdateListener != null) {
                            forceUpdateListener.forceUpdate();
                        }
                    })
                    .show();
        } catch (RuntimeException e) {
            Log.w(TAG, "cannot show the update dialog", e);
        }
    }

    private void download(final Context context, final UIData data) {
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        String url = data.getDownloadUrl();
        String name = url == null ? "" : url.substring(url.lastIndexOf('/') + 1);
        final File apk = new File(dir, name.isEmpty() ? "update.apk" : name);
        // The download runs on a bare thread with no progress dialog or notification, which the
        // library shows by default.
        new Thread(() -> {
            try {
                HttpURLConnection conn = open(url);
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                    copy(in, out);
                } finally {
                    conn.disconnect();
                }
                mainHandler.post(() -> install(context, apk));
            } catch (IOException | RuntimeException e) {
                Log.w(TAG, "download failed: " + url, e);
                apk.delete();
                mainHandler.post(() -> onDownloadFailed(context));
            }
        }, "VersionDownload").start();
    }

    private void onDownloadFailed(Context context) {
        if (!showDownloadFailDialog) {
            return;
        }
        try {
            new AlertDialog.Builder(context)
                    .setTitle("下载失败")
                    .setMessage("新版本下载失败")
                    .setCancelable(false)
                    .setNegativeButton("取消", (dialog, which) -> {
                        if (downloadFailedCancelListener != null) {
                            downloadFailedCancelListener.onCancel();
                        }
                    })
                    .setPositiveButton("确定", (dialog, which) -> {
                        if (downloadFailedCommitClickListener != null) {
                            downloadFailedCommitClickListener.onCommitClick();
                        }
                    })
                    .show();
        } catch (RuntimeException e) {
            Log.w(TAG, "cannot show the download-failed dialog", e);
        }
    }

    private static void install(Context context, File apk) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (RuntimeException e) {
            Log.w(TAG, "cannot open the installer for " + apk, e);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
