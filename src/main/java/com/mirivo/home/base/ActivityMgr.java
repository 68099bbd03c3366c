/*
 * Tracks activities through the application lifecycle callbacks once register has been called. It
 * keeps a stack of created activities and a count of started ones. These back the foreground check
 * and finishing every activity of a given class.
 */
package com.mirivo.home.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Stack;

public class ActivityMgr {

    /**
     * Holds each activity from onCreate until onDestroy, in creation order.
     */
    private static Stack<Activity> stack = new Stack<>();

    public static void register(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                stack.push(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Incremented on start and decremented on stop. A value above zero means at least
                // one activity is visible.
                forGroundCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                forGroundCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                stack.remove(activity);
            }
        });
    }

    private static int forGroundCount;

    public static boolean isForGround() {
        return forGroundCount > 0;
    }

    public static void kill(Class<? extends Activity> activityClass) {
        // Iterates over a copy, so the stack can shrink through onActivityDestroyed without
        // disturbing this loop.
        ArrayList<Activity> activities = new ArrayList<>(stack);
        for (Activity activity : activities) {
            // Exact class comparison, so subclasses of activityClass are not finished.
            if (activity.getClass() == activityClass) {
                activity.finish();
            }
        }
    }

}
