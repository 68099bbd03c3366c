/*
 * Plays the app's cold start under Robolectric and prints what a user would see. launch starts the
 * backend, points the app at it, grants the requested permissions and builds the launcher
 * activity. It then polls the splash screen until the splash opens another activity, which
 * startActivity builds and print and texts dump. The backend stops in the finally block on every
 * path.
 */
package com.mirivo.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.Backend;

/**
 * Starts the app as its users do, with Robolectric as the host: the backend stand-in on this
 * machine (port from the backend.port setting, any free one by default), the app pointed at it by
 * the mirivo.host setting, then the manifest's launcher intent. It agrees to the protocol dialog,
 * allows the permissions the app asks for, and prints each dialog and screen it reaches with its
 * visible texts; where the backend offers an update, the run ends at the update dialog.
 * Run: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        // Port 0 lets the backend take any free port.
        Backend backend = Backend.start(Integer.getInteger("backend.port", 0));
        // Set before any activity is built, so the app's first requests already go to this
        // backend.
        System.setProperty("mirivo.host", backend.url());
        System.out.println("Backend stand-in at " + backend.url());
        try {
            Application app = RuntimeEnvironment.getApplication();
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 4096);
            // Granted up front so no permission request interrupts the launch.
            shadowOf(app).grantPermissions(info.requestedPermissions);
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity splash = startActivity(launch);
            Dialog protocol = null;
            Intent next = null;
            // At most 100 rounds. printed counts the dialogs already dumped, so each dialog is
            // printed once even though the shown list keeps growing.
            for (int i = 0, printed = 0; i < 100 && next == null; i++) {
                List<Dialog> shown = ShadowDialog.getShownDialogs();
                for (; printed < shown.size(); printed++) {
                    Dialog dialog = shown.get(printed);
                    print("Dialog over " + splash.getClass().getSimpleName(), dialog.getWindow().getDecorView());
                    View agree = dialog.findViewById(R.id.tvAgree);
                    // The dialog holding tvAgree is taken as the protocol dialog; it is remembered
                    // and agreed to.
                    if (agree != null) {
                        protocol = dialog;
                        agree.performClick();
                    }
                }
                Dialog latest = ShadowDialog.getLatestDialog();
                // Once agreed, a different dialog that is still showing is the update dialog, and
                // the run ends there; the finally block still stops the backend.
                if (protocol != null && latest != protocol && latest.isShowing()) {
                    System.out.println(splash.getClass().getSimpleName() + " waits at the update dialog until the update is installed");
                    return;
                }
                // Moves the looper clock 100 ms so delayed splash work runs, then sleeps in real
                // time so answers from HTTP threads can arrive.
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
                Intent started = shadowOf(splash).getNextStartedActivity();
                // Only an intent naming a component counts as the next screen.
                if (started != null && started.getComponent() != null) next = started;
            }
            if (next == null) throw new IllegalStateException("the splash screen opened nothing");
            Activity main = startActivity(next);
            // About a second of real time, idling between sleeps, lets the main screen's requests
            // answer before its texts are read.
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            print("Screen " + main.getClass().getSimpleName(), main.getWindow().getDecorView());
        } finally {
            backend.stop();
        }
    }

    private static Activity startActivity(Intent intent) throws ClassNotFoundException {
        // Needs an explicit intent whose class is an Activity: a missing class throws
        // ClassNotFoundException, and any other class fails in asSubclass.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static void print(String title, View root) {
        StringBuilder out = new StringBuilder("== " + title + " ==\n");
        texts(root, out);
        System.out.println(out);
    }

    private static void texts(View v, StringBuilder out) {
        // A view that is not VISIBLE hides its whole subtree, so nothing below it is printed.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            // Buttons are TextViews too; a multi-line text is flattened to one indented line.
            out.append("  ").append(((TextView) v).getText().toString().replace('\n', ' ')).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
