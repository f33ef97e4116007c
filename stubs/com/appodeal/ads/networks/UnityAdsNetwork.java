/* Stand-in for the Appodeal mediation core's network glue (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters call. */
package com.appodeal.ads.networks;

import android.app.Activity;

import com.appodeal.ads.AdNetwork;

import java.lang.ref.WeakReference;

public class UnityAdsNetwork extends AdNetwork {
    private WeakReference<Activity> activity = new WeakReference<>(null);

    public UnityAdsNetwork() {
        super("unity_ads");
    }

    public void setActivity(Activity value) {
        activity = new WeakReference<>(value);
    }

    public void configure(Activity value) {
        setActivity(value);
    }

    public Activity getActivity() {
        return activity.get();
    }
}
