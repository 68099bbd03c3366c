// Stand-in for CheckVersionLib (com.allenliu.versionchecklib): told when the download-failed dialog is cancelled.
package com.allenliu.versionchecklib.callback;

public interface OnCancelListener {
    void onCancel();
}
