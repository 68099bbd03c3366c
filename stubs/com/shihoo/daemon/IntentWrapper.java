// Stand-in for the daemon library (com.shihoo.daemon): asks to exempt the app from battery optimisation, and sends the app to the background on Back.
package com.shihoo.daemon;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;

public class IntentWrapper {

    /** Offers the system's battery-optimisation page when the app is not yet exempt and the page exists; else shows nothing. */
    public static void whiteListMatters(final Activity activity, String reason) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        PowerManager power = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        if (power == null || power.isIgnoringBatteryOptimizations(activity.getPackageName())) {
            return;
        }
        final Intent intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("允许后台运行")
                .setMessage(TextUtils.isEmpty(reason) ? "请允许本应用不受电池优化限制，以便在后台持续运行" : reason)
                .setPositiveButton("去设置", (dialog, which) -> activity.startActivity(intent))
                .setNegativeButton("取消", null)
                .show();
    }

    /** Goes to the background instead of closing the app. */
    public static void onBackPressed(Activity activity) {
        activity.moveTaskToBack(true);
    }
}
