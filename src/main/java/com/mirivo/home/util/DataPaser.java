/*
 * Wraps one lazily created, shared Gson that converts JSON strings to objects and back.
 */
package com.mirivo.home.util;

import android.util.Log;

import com.google.gson.Gson;

public class DataPaser {

    public static Gson gson;

    public static Gson getGson() {
        if (gson==null){
            gson = new Gson();
        }
        return gson;
    }

    /*JSON转换成Bean */
    public static <T> T json2Bean(String json, Class<T> clazz) {
        try {
            Gson vGson = getGson();
            return vGson.fromJson(json, clazz);
        } catch (Exception e) {
            Log.i("DataPaser", e.getMessage());
            return null;
        }
    }

    /**
     * 将bean转换成json字符串。
     */
    public static <T> String bean2Json(T bean) {
        Gson vGson = getGson();
        return vGson.toJson(bean);
    }
}
