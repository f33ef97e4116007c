/* Stand-in for the Appodeal mediation core (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters and the app call. */
package com.appodeal.ads;

import android.app.Activity;
import android.app.Application;

import java.util.HashSet;
import java.util.Set;

/** Keeps the ads that follow their activity's pause and resume, registered with the application. */
public class AdLifecycleTracker {
    private static final Set<Application.ActivityLifecycleCallbacks> registered = new HashSet<>();

    /** True when newly registered. */
    public static synchronized boolean register(Application.ActivityLifecycleCallbacks callbacks) {
        if (!registered.add(callbacks)) {
            return false;
        }
        Activity activity = Appodeal.currentActivity;
        if (activity != null) {
            activity.getApplication().registerActivityLifecycleCallbacks(callbacks);
        }
        return true;
    }

    public static synchronized void unregister(Application.ActivityLifecycleCallbacks callbacks) {
        if (registered.remove(callbacks)) {
            Activity activity = Appodeal.currentActivity;
            if (activity != null) {
                activity.getApplication().unregisterActivityLifecycleCallbacks(callbacks);
            }
        }
    }
}
