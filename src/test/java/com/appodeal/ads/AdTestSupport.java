/*
 * Shared set-up for the ad tests. start() clears every static registry, event recorder, inventory
 * and fill flag, then builds a real Activity and sets it as Appodeal's context and current
 * activity. idle and idleUntil run queued main-looper work so loads deliver their callbacks before
 * a test reads the recorded events.
 */
package com.appodeal.ads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.appodealx.sdk.AppodealX;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.MobileAds;
import com.mintegral.msdk.out.MtgNativeHandler;

import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;

/** Puts the core and the network stand-ins back to an empty session between tests. */
public final class AdTestSupport {

    private AdTestSupport() {
    }

    public static Activity start() {
        // Clearing comes first, so the new session begins with empty lists and fill off.
        reset();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Appodeal.context = activity.getApplicationContext();
        Appodeal.currentActivity = activity;
        return activity;
    }

    public static void reset() {
        Native.reset();
        AdNetwork.clear();
        AdManager.requests.clear();
        AdManager.events.reset();
        AdManager2.adUnits.clear();
        AdManager2.getInstance().reset();
        AdManager3.adUnits.clear();
        AdManager3.requests.clear();
        AdManager3.events.reset();
        AdManager4.adConfigs.clear();
        AdManager4.events.reset();
        InterstitialController.networks.clear();
        InterstitialController.get().reset();
        AppodealSettings.serverUrl = null;
        MobileAds.fill = false;
        AdLoader.inventory.clear();
        AppodealX.nativeInventory.clear();
        AppodealX.bids.clear();
        MtgNativeHandler.inventory.clear();
        com.applovin.sdk.AppLovinSdk.inventory.clear();
        com.startapp.android.publish.adsCommon.StartAppAd.fill = false;
        // StartApp's fill is off as well; the price is set to the largest double.
        com.startapp.android.publish.adsCommon.StartAppAd.availableCpm = Double.MAX_VALUE;
    }

    /** Runs the main looper until the condition holds or five seconds pass. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // A deadline five seconds ahead; past it the method returns even if the condition is
        // false, so callers still assert afterwards.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is checked after each idle, so work already queued counts even when
            // the deadline has passed.
            if (condition.call() || System.currentTimeMillis() > end) {
                return;
            }
            // The short sleep gives background threads, such as a network answer, time to post
            // work to the looper.
            Thread.sleep(10);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static JSONObject json(String text) throws JSONException {
        return new JSONObject(text);
    }
}
