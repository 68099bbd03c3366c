/*
 * Wraps xUtils session requests and reports every result to one HttpListener. A response body or
 * null is passed along with the caller's request type. postHttpResponse sends POST requests and
 * getHttpResponse sends GET requests, and both add PLATFORM=0 and can show a loading dialog.
 * postResponse then dismisses that dialog and forwards the result. request sends a POST with its
 * parameters in the URL and reports straight to the listener. The fields url, type and httpUrl
 * hold only the most recent call's values.
 */
package com.mirivo.home.base;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.mirivo.home.util.MD5Util;
import com.mirivo.home.util.NetUtils;
import com.mirivo.home.util.Util;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class C2BHttpRequest {
    private static final String TAG = "MusicRead.C2BHttpRequest";

    private HttpListener listener;

    /**
     * Defaults to true, so the loading dialog and network toast appear unless setShow(false) is
     * called first.
     */
    private boolean isShow = true;
    private Context context;

    public static int RES_OK = 1;

    public static int RES_ERROR = 2;

    public static int RES_OUT = 3;

    public static final int NETWORK_SUCCESS = 101;

    public static final int NETWORK_FAIL = 102;

    public static final String HONGDOUKEY = "YOUR_SIGN_KEY";
    public static final String MIAOWUKEY = "YOUR_MIAOWU_KEY";

    private String url = "";

    public C2BHttpRequest(Context context, HttpListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * With this constructor context stays null, so postResponse never dismisses a loading dialog.
     */
    public C2BHttpRequest(HttpListener listener) {
        this.listener = listener;
    }


    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }

    /**
     * 签名：MD5(key + timestamp + HONGDOUKEY)，key 为 null 时按空串处理
     */
    public String getKey(String key, String timestamp) {
        if (key == null) {
            key = "";
        }
        key += timestamp;
        key = MD5Util.MD5Encode(key + HONGDOUKEY);
        return key;
    }


    public void postHttpResponse(String destUrl, RequestParams requestParams, int type) {
        // PLATFORM=0 is added as a body field here, while GET requests append it to the query
        // string instead.
        requestParams.addBodyParameter("PLATFORM", "0");
        this.type = type;
        if (isShow) {
            Util.showLoadDialog(context, "请求中,请稍候...");
            // The offline check only warns with a toast; the request is still sent.
            if (!NetUtils.isNetworkConnected(context)) {
                Toast.makeText(context, "当前网络不可用，请检查网络", Toast.LENGTH_LONG).show();
            }
        }
        // The callback reads the method parameter type, not the field, so each response keeps its
        // own type even after later calls overwrite the field.
        RequestUtil.requestOnSession(HttpRequest.HttpMethod.POST, destUrl, requestParams,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        postResponse(C2BHttpRequest.NETWORK_SUCCESS, responseInfo.result, type, null);

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        postResponse(C2BHttpRequest.NETWORK_FAIL, msg, type, error);

                    }
                });
    }

    private int type;

    public void getHttpResponse(final String baseUrl, int type) {
        // baseUrl must already carry a query string. For example, "/api?a=1" becomes
        // "/api?a=1&PLATFORM=0".
        final String url = baseUrl + "&PLATFORM=0";
        this.url = url;
        this.type = type;
        Log.i("C2BHttp GET--->", "url:" + url);
        if (isShow) {

            // The dialog is shown only for a live Activity context. The try block keeps a failure
            // here from stopping the request.
            if (context instanceof Activity) {
                try {
                    if (!((Activity) context).isDestroyed()) {
                        Util.showLoadDialog(context, "请求中,请稍候...");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (!NetUtils.isNetworkConnected(context)) {
                Toast.makeText(context, "当前网络不可用，请检查网络", Toast.LENGTH_LONG).show();
            }
        }
        RequestUtil.requestOnSession(HttpRequest.HttpMethod.GET, url, null,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        postResponse(C2BHttpRequest.NETWORK_SUCCESS, responseInfo.result, type, null);

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        postResponse(C2BHttpRequest.NETWORK_FAIL, msg, type, error);
                    }
                });
    }


    String httpUrl;

    private void postResponse(int status, String data, int type, Throwable error) {
        try {
            // The dialog is dismissed only when the context is a live Activity. Otherwise
            // dismissLoadDialog is not called.
            if (context != null && context instanceof Activity) {
                if (!((Activity) context).isDestroyed()) {
                    Util.dismissLoadDialog();
                }
            }
            // On success the listener gets the body, which may be null. On failure it gets null,
            // so listeners must treat null as an error.
            switch (status) {
                case C2BHttpRequest.NETWORK_SUCCESS:
                    if (data == null) {
                        listener.OnResponse(null, type);
                    } else {
                        listener.OnResponse(data, type);
                    }

                    break;
                case C2BHttpRequest.NETWORK_FAIL:
                    listener.OnResponse(null, type);
                    break;
                case 103:
                    listener.OnResponse(null, type);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends params in the URL with no body, and skips the loading dialog and the network warning.
     * With empty params, url is sent as it is.
     */
    public void request(String url, String requestParams, int type) {
        // Example: url "/a" with params "x=1" becomes "/a?x=1". Null or empty params send the URL
        // unchanged.
        if (TextUtils.isEmpty(requestParams)) {
            httpUrl = url;
        } else {
            httpUrl = url + "?" + requestParams;
        }
        RequestUtil.requestOnSession(HttpRequest.HttpMethod.POST, httpUrl, null,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        if (result != null) {
                            listener.OnResponse(result, type);
                        } else {
                            listener.OnResponse(null, type);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        listener.OnResponse(null, type);
                    }
                });
    }

}
