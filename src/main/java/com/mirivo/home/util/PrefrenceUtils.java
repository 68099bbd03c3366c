/*
 * Saves and reads string and int values in the single private SharedPreferences file "user", which
 * each call opens from the given Context.
 */
package com.mirivo.home.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Objects;

public class PrefrenceUtils {

    private static final String PREFRECE_USERS = "user";  // 用户帐号

    public static void saveUser(String strKey, String strValue, Context mContext) {
        SharedPreferences vSharedPreferences = mContext.getSharedPreferences(
                PREFRECE_USERS,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor vEditor = vSharedPreferences.edit();
        vEditor.putString(strKey, strValue);
        // commit writes synchronously on the calling thread, and its success flag is not checked.
        vEditor.commit();
    }
    public static void saveInt(String strKey, int value, Context mContext) {
        SharedPreferences vSharedPreferences = mContext.getSharedPreferences(
                PREFRECE_USERS,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor vEditor = vSharedPreferences.edit();
        vEditor.putInt(strKey, value);
        vEditor.commit();
    }
    public static int getIntUserIndex(String strKey, Context mContext) {
        SharedPreferences vSharedPreferences = mContext.getSharedPreferences(
                PREFRECE_USERS,
                Context.MODE_PRIVATE);
        // A missing key reads as 0.
        return vSharedPreferences.getInt(strKey,0);
    }
    public static String getStringUser(String strKey, Context mContext) {
        SharedPreferences vSharedPreferences = mContext.getSharedPreferences(
                PREFRECE_USERS,
                Context.MODE_PRIVATE);
        // A missing key reads as an empty string.
        return vSharedPreferences.getString(strKey,"");
    }

    /**
     * A call with only a key and a Context picks the two-argument overload, since Java prefers
     * fixed arity; with extra values the first one is the default, e.g. getStringUser(k, ctx, "a",
     * "b") returns "a" when k is unset.
     */
    public static String getStringUser(String strKey, Context mContext,String ...defaultValue) {
        SharedPreferences vSharedPreferences = mContext.getSharedPreferences(
                PREFRECE_USERS,
                Context.MODE_PRIVATE);
        String result = vSharedPreferences.getString(strKey, defaultValue != null && defaultValue.length > 0 ? defaultValue[0] : "");
        if (defaultValue != null){
            for (String value:defaultValue){
                if (Objects.equals(result,value)){
                    break;
                }
            }
        }
        return result;
    }
}
