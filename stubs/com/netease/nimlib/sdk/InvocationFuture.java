// Stand-in for NetEase NIM (com.netease.nimlib.sdk): the pending result of a call, delivered on the main thread.
package com.netease.nimlib.sdk;

public class InvocationFuture<T> {
    private static final int OK = 200;
    private final T result;
    private final int code;

    private InvocationFuture(T result, int code) {
        this.result = result;
        this.code = code;
    }

    public static <T> InvocationFuture<T> success(T result) {
        return new InvocationFuture<>(result, OK);
    }

    public static <T> InvocationFuture<T> failure(int code) {
        return new InvocationFuture<>(null, code);
    }

    /** The outcome is posted to the main thread, as the real call answers later. */
    public void setCallback(final RequestCallback<T> callback) {
        if (callback == null) {
            return;
        }
        StandIn.post(() -> {
            if (code == OK) {
                callback.onSuccess(result);
            } else {
                callback.onFailed(code);
            }
        });
    }
}
