// Stand-in for NetEase NIM (com.netease.nimlib.sdk): a listener for pushed notifications.
package com.netease.nimlib.sdk;

public interface Observer<T> {
    void onEvent(T event);
}
