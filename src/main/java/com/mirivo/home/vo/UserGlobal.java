/*
 * Keeps the current user's fields in one object, cached in memory and stored as JSON in private
 * SharedPreferences. init must run first, because reLoad, save, exit and the first-run methods all
 * use the preferences it opens. save and exit write through to storage, and a separate flag
 * records whether the app is on its first run.
 */
package com.mirivo.home.vo;

import android.content.Context;
import android.content.SharedPreferences;

import com.mirivo.home.util.DataPaser;

import java.lang.ref.WeakReference;

/**
 * 包含一些全局变量，全局保存，跟随app生命
 */
public final class UserGlobal {
    public String uid;
    public String token;
    public String uname;
    public String phone;
    public String pwd;
    public String face;
    public String head;
    public String operId;
    public String communityId;
    public String communityName;
    public String buildingId;
    public String buildingName;
    public String buildingNo;
    public String cellId;
    public String cellName;
    public String cellNo;
    public String roomId;
    public String roomNo;
    public String wyAccid;
    public String wyToken;
    public boolean pushLogin;

    /**
     * Held only weakly, so once no caller keeps the object it can be collected and getUser
     * rebuilds it from the saved JSON; field changes never passed to save are lost at that point.
     */
    private static WeakReference<UserGlobal> userGlobal;
    private static SharedPreferences sp;
    private static final String SP_NAME = "user_global";
    private static final String userInfoKey = "UASER_INFO";
    private static final String isFirstRunKey = "isFirstRun";

    static {
        userGlobal = new WeakReference<>(new UserGlobal());
    }

    public static void init(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        reLoad();
    }

    public static UserGlobal reLoad() {
        // Falls back to "{}" when nothing is stored, then replaces the cached object with the
        // newly parsed one.
        UserGlobal user = DataPaser.json2Bean(sp.getString(userInfoKey, "{}"), UserGlobal.class);
        userGlobal = new WeakReference<>(user);
        return user;
    }

    public static UserGlobal getUser() {
        UserGlobal user = userGlobal.get();
        if (user == null) {
            return reLoad();
        }
        return user;
    }

    /**
     * A null argument is replaced by an empty UserGlobal, so storage then holds empty fields
     * rather than nothing; apply writes asynchronously.
     */
    public static void save(UserGlobal user) {
        if (user == null) {
            user = new UserGlobal();
        }
        userGlobal = new WeakReference<>(user);
        String json = DataPaser.bean2Json(user);
        sp.edit().putString(userInfoKey, json).apply();
    }

    public static void exit() {
        userGlobal = new WeakReference<>(new UserGlobal());
        String json = "{}";
        sp.edit().putString(userInfoKey, json).apply();
    }

    public static boolean isFirstRun() {
        return sp.getBoolean(isFirstRunKey, true);
    }

    public static void setFirstRun(boolean isFirstRun) {
        sp.edit().putBoolean(isFirstRunKey, isFirstRun).apply();
    }
}
