/* Stand-in for the Appodeal mediation core (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters and the app call. */
package com.appodeal.ads;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** Remembers the activity an interstitial is on screen in. */
public class InterstitialTracker {
    private static WeakReference<Activity> current = new WeakReference<>(null);

    public static synchronized void track(Activity activity) {
        current = new WeakReference<>(activity);
    }

    public static synchronized Activity getTracked() {
        return current.get();
    }
}
