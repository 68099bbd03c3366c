/*
 * Callback that receives a response's text together with an integer type.
 */
package com.mirivo.home.base;

public interface HttpListener {

    public void OnResponse(String result, int type);
}
