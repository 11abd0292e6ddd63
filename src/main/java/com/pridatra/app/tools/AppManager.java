/*
 * Tracks the Application and its activities through lifecycle callbacks registered in init.
 * Created activities join a list in order, and started or resumed ones become current. Destroyed
 * ones leave the list, with current falling back to the newest remaining. currentActivity and
 * AppExit read this shared static state, so both see nothing until init has run.
 */
package com.pridatra.app.tools;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the Application and, through lifecycle callbacks, the live activities, so code without a
 * Context can reach the foreground activity and the whole app can be closed at once.
 */
public class AppManager {

    private static Application sApplication;
    // Created, not yet destroyed, in creation order.
    private static final List<Activity> activities = new ArrayList<>();
    private static Activity current;

    private AppManager() {
    }

    /** Called once from App.onCreate. */
    public static void init(Application application) {
        // The same Application again is ignored, so callbacks are never registered twice for it; a
        // new one clears the state and registers afresh.
        if (sApplication == application) {
            return;
        }
        sApplication = application;
        activities.clear();
        current = null;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
                current = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Paused and stopped leave current alone, so it keeps the last foreground activity
                // while the app is in the background.
                current = activity;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                current = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
                if (current == activity) {
                    // Example: with A, B and C created and C current, destroying C makes B
                    // current; with none left, current is null.
                    current = activities.isEmpty() ? null : activities.get(activities.size() - 1);
                }
            }
        });
    }

    public static Application getsApplication() {
        return sApplication;
    }

    /** The foreground activity (the last started or resumed one), or null. */
    public static Activity currentActivity() {
        // A finishing or destroyed activity is hidden from callers even before its destroy
        // callback removes it.
        if (current != null && (current.isFinishing() || current.isDestroyed())) {
            return null;
        }
        return current;
    }

    /** Finishes every live activity. */
    public static void AppExit() {
        // Loops over a copy, so entries removed by onActivityDestroyed never alter the list being
        // iterated; activities already finishing are skipped.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared at once, so the destroy callbacks that follow find nothing left to remove.
        activities.clear();
        current = null;
    }
}
