/*
 * Fetches and displays a Flurry interstitial, taking the app key, placement key and consent
 * strings from the request params. When no Flurry session is active, load starts one through
 * FlurryNetwork and defers the fetch to the session-started listener. With an active session it
 * updates consent and fetches right away. fetchAd stores a weak reference to the activity and
 * creates a new FlurryAdInterstitial whose Notification2 listener reports results for the request.
 * show displays the ad only if it is ready and the stored activity still exists and is not
 * destroyed.
 */
package com.appodeal.ads.interstitial;

import android.app.Activity;
import android.os.Build;

import com.appodeal.ads.AdAdapterConfig;
import com.appodeal.ads.AdManager4;
import com.appodeal.ads.AdNetworkBase2;
import com.appodeal.ads.AdUtils;
import com.appodeal.ads.Appodeal;
import com.appodeal.ads.AppodealSettings;
import com.appodeal.ads.networks.FlurryNetwork;
import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;
import com.flurry.android.FlurryConsent;
import com.flurry.android.ads.FlurryAdInterstitial;
import com.flurry.android.ads.FlurryAdTargeting;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

public class FlurryInterstitial extends AdNetworkBase2 {

    public FlurryAdInterstitial interstitial;
    /**
     * Held weakly so the adapter does not keep the activity alive; show treats a cleared reference
     * as an invalid context.
     */
    public WeakReference<Activity> activityRef;

    public FlurryInterstitial(AdAdapterConfig adAdapterConfig) {
        super(adAdapterConfig);
    }

    @Override
    public void load(final Activity activity, final int requestId, final int predictedEcpm) {
        try {
            JSONObject data = AdManager4.requests.get(requestId).params;
            final String appKey = data.getString("app_key");
            final String placementKey = data.getString("placement_key");
            // FlurryNetwork turns the consent_strings object into a map. An empty map means no
            // consent is passed to Flurry, either on the builder or as an update.
            final Map consent = ((FlurryNetwork) getNetwork()).getConsent(data.optJSONObject("consent_strings"));
            if (!FlurryAgent.isSessionActive()) {
                FlurryAgent.Builder builder = new FlurryAgent.Builder();
                // The ad is fetched once the Flurry session has started
                builder.withListener(new FlurryAgentListener() {
                    @Override
                    public void onSessionStarted() {
                        fetchAd(activity, requestId, predictedEcpm, placementKey);
                    }
                });
                // Consent is attached to the builder, so it applies from the start of the new
                // session.
                if (!consent.isEmpty()) {
                    builder.withConsent(new FlurryConsent(AdUtils.gdprScope, consent));
                }
                ((FlurryNetwork) getNetwork()).startSession(builder, appKey, activity);
            } else {
                // With a session already running, consent is updated in place, and only when
                // strings were provided.
                if (!consent.isEmpty()) {
                    FlurryAgent.updateFlurryConsent(new FlurryConsent(AdUtils.gdprScope, consent));
                }
                fetchAd(activity, requestId, predictedEcpm, placementKey);
            }
        } catch (Throwable throwable) {
            // Any Throwable, including a JSONException for a missing key, is rethrown unchanged.
            throw rethrow(throwable);
        }
    }

    @Override
    public void show(Activity activity, int requestId) {
        try {
            boolean isContextInvalid = false;
            // activityRef is set only by fetchAd. A show before any fetch dereferences null here,
            // and the catch below turns that into a show failure.
            Activity conActivity = activityRef.get();
            if (conActivity == null) {
                isContextInvalid = true;
            } else {
                // Below JELLY_BEAN_MR2 the destroyed check is skipped, and any non-null activity
                // counts as valid.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && conActivity.isDestroyed()) {
                    isContextInvalid = true;
                }
            }
            // Readiness and a usable activity are both required; if either fails, a show failure
            // is reported.
            if (interstitial.isReady() && !isContextInvalid) {
                interstitial.displayAd();
            } else  {
                AdManager4.getCallback().onShowFailed(true);
            }
        } catch (Exception e) {
            // Any exception while showing is logged and reported as a show failure instead of
            // propagating.
            Appodeal.logException(e);
            AdManager4.getCallback().onShowFailed(true);
        }
    }

    private void fetchAd(Activity activity, int requestId, int predictedEcpm, String placementKey) {
        // The reference and the interstitial are replaced on every fetch, so show always uses the
        // most recent pair.
        activityRef = new WeakReference<>(activity);
        interstitial = new FlurryAdInterstitial(activity, placementKey);
        // In test mode, test ads are enabled through targeting before the listener is set and the
        // fetch starts.
        if (AppodealSettings.testMode) {
            FlurryAdTargeting targeting = new FlurryAdTargeting();
            targeting.setEnableTestAds(true);
            interstitial.setTargeting(targeting);
        }
        interstitial.setListener(new Notification2(this, requestId, predictedEcpm));
        interstitial.fetchAd();
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
