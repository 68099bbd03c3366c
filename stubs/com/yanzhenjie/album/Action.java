// Stand-in for Album (com.yanzhenjie.album): receives the picker's result.
package com.yanzhenjie.album;

public interface Action<T> {
    void onAction(T result);
}
