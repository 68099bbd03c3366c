package com.mirivo.home.event;

/**
 * 用户登录信息改变事件
 */
public interface OnUserInfoChange {

    /**
     * 用户登录信息改变
     */
    void onUserInfoChange();
}
