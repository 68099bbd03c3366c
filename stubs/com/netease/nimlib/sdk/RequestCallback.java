// Stand-in for NetEase NIM (com.netease.nimlib.sdk): the result callback of an asynchronous call.
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}
