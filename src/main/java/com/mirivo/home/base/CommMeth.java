package com.mirivo.home.base;

import android.content.Context;

import com.mirivo.home.util.NetUtils;

public class CommMeth {

    /**
     * @return true when the device is online
     */
    public static boolean checkNetworkState(Context context) {
        return NetUtils.isNetworkConnected(context);
    }
}
