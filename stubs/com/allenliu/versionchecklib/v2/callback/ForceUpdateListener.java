// Stand-in for CheckVersionLib (com.allenliu.versionchecklib): told when the user declines a required update.
package com.allenliu.versionchecklib.v2.callback;

public interface ForceUpdateListener {
    void forceUpdate();
}
