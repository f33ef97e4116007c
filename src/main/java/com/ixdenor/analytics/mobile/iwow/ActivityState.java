/*
 * Tracks which activity is in the foreground by listening to the application's activity lifecycle,
 * so other code can ask whether a given activity is the current one. register stores the
 * application and attaches one LifecycleCallbacks instance. The callbacks set the static
 * currentActivity reference when an activity starts or resumes. They clear it on pause, stop or
 * destroy, but only when the departing activity is the one held. A resume also refreshes the view
 * tracker registry.
 */
package com.ixdenor.analytics.mobile.iwow;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import java.lang.ref.WeakReference;

/**
 * Keeps track of the currently started or resumed {@link Activity}.
 */
public class ActivityState {
    /**
     * Held weakly so a finished activity can still be garbage collected; clearing replaces it with
     * a reference to null rather than setting the field to null.
     */
    public static WeakReference<Activity> currentActivity;
    public static boolean registered;
    public static Application application;

    public static Application getApplication() {
        return ActivityState.application;
    }

    /**
     * The application is replaced on every call, but callbacks are attached only on the first
     * call, when registered is still false; until then currentActivity stays null.
     */
    public static void register(Application app) {
        ActivityState.application = app;
        if (!registered) {
            registered = true;
            application.registerActivityLifecycleCallbacks(new LifecycleCallbacks());
        }
    }

    public static boolean isActivityCurrent(Activity act){
        return isCurrentActivity(act);
    }

    /**
     * Compares by identity. A cleared reference returns null from get, so passing null yields true
     * after a pause or stop.
     */
    public static boolean isCurrentActivity(Activity act) {
        return currentActivity != null && currentActivity.get() == act;

    }

    private static class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        public LifecycleCallbacks() {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Any Exception is handed to ExceptionLogger instead of propagating into the
            // framework's lifecycle dispatch.
            try {
                currentActivity = new WeakReference<>(activity);
                MoatLog.log(Log.DEBUG, "MoatActivityState", this, "Activity started: " +
                        activity.getClass() + '@' + activity.hashCode());
            } catch (Exception e) {
                ExceptionLogger.log(e);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            try {
                currentActivity = new WeakReference<>(activity);
                // Runs after currentActivity is updated, so anything it reads through this class
                // already sees the resumed activity.
                ViewTrackerRegistry.getInstance().refresh();
                MoatLog.log(Log.DEBUG, "MoatActivityState", this, "Activity resumed: " +
                        activity.getClass() + '@' + activity.hashCode());
            } catch (Exception e) {
                ExceptionLogger.log(e);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            try {
                if (isCurrentActivity(activity)) {
                    currentActivity = new WeakReference<>(null);
                }
                MoatLog.log(Log.DEBUG, "MoatActivityState", this, "Activity paused: " +
                        activity.getClass() + '@' + activity.hashCode());
            } catch (Exception e) {
                ExceptionLogger.log(e);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            try {
                // The identity check matters because Android stops the previous activity after the
                // next one has started and resumed; without it, A's stop would wipe out B.
                if (isCurrentActivity(activity)) {
                    currentActivity = new WeakReference<>(null);
                }
                MoatLog.log(Log.DEBUG, "MoatActivityState", this, "Activity stopped: " +
                        activity.getClass() + '@' + activity.hashCode());
            } catch (Exception e) {
                ExceptionLogger.log(e);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            try {
                MoatLog.log(Log.DEBUG, "MoatActivityState", this, "Activity destroyed: " +
                        activity.getClass() + '@' + activity.hashCode());
                // Same guard as pause and stop, so destroying an activity other than the held one
                // leaves it in place.
                if (isCurrentActivity(activity)) {
                    currentActivity = new WeakReference<>(null);
                }
            } catch (Exception e) {
                ExceptionLogger.log(e);
            }
        }
    }
}
