package com.mirivo.home.util.glide;

import android.text.TextUtils;

import com.mirivo.home.base.Http;

public class QNCloudUrl {

    /**
     * Turns a stored image key into a loadable URL under the backend's image folder; a full URL
     * (or nothing) is returned as it is.
     */
    public static String img(String key) {
        if (TextUtils.isEmpty(key) || key.startsWith("http")) {
            return key;
        }
        return Http.FILE_URL + key;
    }
}
