package com.mirivo.home.base;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * Every request goes through one shared HttpUtils, so the cookies the backend sets (the session)
 * are kept across requests. Callbacks arrive on the main thread.
 */
public class RequestUtil {
    private static final HttpUtils session = new HttpUtils();

    /**
     * params may be null (GET, or a POST with its fields in the url).
     */
    public static void requestOnSession(HttpRequest.HttpMethod method, String url, RequestParams params,
                                        RequestCallBack<String> callBack) {
        session.send(method, url, params, callBack);
    }
}
