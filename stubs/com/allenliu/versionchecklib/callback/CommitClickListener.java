// Stand-in for CheckVersionLib (com.allenliu.versionchecklib): told when the download-failed dialog's confirm button is pressed.
package com.allenliu.versionchecklib.callback;

public interface CommitClickListener {
    void onCommitClick();
}
