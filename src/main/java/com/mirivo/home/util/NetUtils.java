package com.mirivo.home.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mirivo.home.app.App;

public class NetUtils {

    /**
     * A null context falls back to the application; with neither, the request is let through
     * (true), as no check can be made.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            context = App.app;
        }
        if (context == null) {
            return true;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return true;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
