/*
 * Declares a single no-argument callback method for listeners to implement.
 */
package com.mirivo.home.myInterface;

public interface OnLoginListener {
    void onLogin2Main();
}
