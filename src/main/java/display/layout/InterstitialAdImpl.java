/*
 * Loads and shows one interstitial ad and reports its outcome to the app's interstitial listener.
 * load stores the request info, attaches the ad break and hands both timeouts to the inherited
 * loadAd2, while display and onError pass results to the listener. showAd needs loaded adData and
 * a context. With a custom event adapter it creates a fresh firedEvents set and an
 * AdEventForwarder and calls the adapter's show; otherwise it starts InterstitialAdActivity and
 * describes the ad in a Bundle. destroy unregisters the listener from the AdController singleton,
 * destroys the adapter and then the inherited request.
 */
package display.layout;

import display.layout.sdk.manager.AdController;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import analytics.events.EventType;
import ad.mediation.BaseCustomEventAdapter;
import ad.mediation.CustomEventInterstitialAdapter;
import ad.mediation.CustomEventRewardedVideoAdapter;
import app.advertising.AdManager;
import app.advertising.DebugLog;
import lib.adkit.sdk.view.ui.card.AdBannerView;
import ad.card.AdCallbacks;
import com.torrobex.sdk.AdError;
import com.torrobex.sdk.CEAdBreak;
import com.torrobex.sdk.CECustomEventInterstitial;
import com.torrobex.sdk.CECustomEventRewardedVideo;
import com.torrobex.sdk.InterstitialAd;
import com.torrobex.sdk.InterstitialAdActivity;
import display.layout.media.ActivityHandlers;
import com.torrobex.sdk.RequestInfo;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The implementation of Interstitial Ad. It shows the loaded ad either through its custom event
 * adapter or through {@link InterstitialAdActivity}, and proxies events to the
 * {@link InterstitialAd.__InterstitialAdListener}.
 */
public class InterstitialAdImpl extends AdRequest2 {

    /**
     * Passed to each AdEventForwarder and registered on the AdController singleton. It is null
     * until setAdListener runs and again after destroy.
     */
    public InterstitialAd.__InterstitialAdListener adListener = null;
    // Override activity transition animation.
    public int enterAnimId = -1;
    public int exitAnimId = -1;
    /**
     * Gates both the ENTER_ANIM_ID Bundle entry and overridePendingTransition in showAd; the exit
     * id is never put in the Bundle.
     */
    public boolean hasTransition = false;

    /**
     * Set by reportAdBreak and passed to InterstitialAdActivity as IS_AUTO_CLOSE_WHEN_ENGAGED, 1
     * or 0; the custom adapter path ignores it.
     */
    public boolean autoCloseWhenEngaged = false;

    // configuration
    public Map<String, Object> extras = null;

    /**
     * Created anew by each custom adapter show and read by AdEventForwarder to report the
     * impression once; it is null before that.
     */
    public Set<EventType> firedEvents = null;

    /**
     * Passed to attachToBreak by the constructor and by load. This class assigns these two fields
     * only through their initializers.
     */
    public CEAdBreak adBreak = null;
    public long adBreakTime = 0L;

    /**
     * Constructor, initiates the request configuration.
     *
     * @param context     The {@link Context} of current application.
     * @param extras      The extra properties.
     * @param requestInfo The {@link RequestInfo} for configuration.
     */

    public InterstitialAdImpl(Context context, Map<String, Object> extras, RequestInfo requestInfo) {
        super(context, false, requestInfo);
        logTag = "InterstitialAd_AD";
        // The handler posts to the main thread whatever thread builds this object.
        handler = new Handler(Looper.getMainLooper());

        this.context = context;
        // Without a context the SDK fields stay unset, but extras is still stored below.
        if (this.context != null) {
            this.extraKey = AdManager.getInstance(context).cacheDir;
            this.sdk = AdController.getInstance(context);
            this.placeType = 1;
            this.requestKey = sdk.createRandomId();
            isTest = sdk.hasConfig();
            // Field initializers run just after super, so adBreak and adBreakTime still hold null
            // and 0 at this call.
            attachToBreak(requestInfo, adBreak, adBreakTime);
            DebugLog.verbose(logTag, this + "Interstitial Ad init", new Object[0]);
        } else {
            DebugLog.verbose(logTag, this + "init context is null", new Object[0]);
        }
        this.extras = extras;
    }

    /**
     * Initializes the inherited loader with the placement from info (null if info is null), the
     * given break and time, and this object's requestInfo rather than the info argument. A missing
     * or destroyed loader is skipped.
     */
    public final void attachToBreak(RequestInfo info, CEAdBreak cueBreakEvent, long adBreakTime) {
        if (loader != null && !loader.destroyed) {
            String placement = (info != null ? info.getPlacement() : null);
            loader.init(placement, cueBreakEvent, adBreakTime, this.requestInfo);
        }
    }

    /**
     * Closes the view host held by the AdController singleton. A null context does nothing, and a
     * host of another type throws ClassCastException, which is logged.
     */
    public void closeAd(final Context context) {
        DebugLog.verbose(logTag, this + " close " + (context != null), new Object[0]);
        if (context != null) {
            try {
                Object view = AdController.getInstance(context).viewHost;
                if (view != null) {
                    ((ActivityHandlers.ActivityHandler) view).close();
                }
            } catch (Exception e) {
                DebugLog.logException(e);
            }
        }
    }

    /**
     * Shows the loaded ad through its custom event adapter, or else activates the
     * InterstitialAdActivity.
     */
    public void showAd() {
        DebugLog.verbose(logTag, this + " show " + (adData != null && context != null),
                new Object[0]);
        if (adData != null && context != null) {
            // The singleton holds one interstitial callback, so each showAd with a listener
            // replaces the previous one; destroy clears it only if it is still this ad's.
            if (adListener != null) {
                AdController.getInstance(context).setInterstitialCallback(adListener);
            }

            BaseCustomEventAdapter adapter = adData.customEventAdapter;
            if (adapter != null) {
                firedEvents = new HashSet<EventType>();
                // For example, token "abc" gives placement "abc_00", which the forwarder later
                // passes to fireImpression.
                final String placement = token + "_00";
                final AdCallbacks.AdListener2 listener =
                        new AdEventForwarder(this, adListener, placement);
                AdBannerView.linkAdListener(adData, listener, null, null, placement);

                // Only rewarded video and interstitial adapters are shown. Any other adapter type
                // shows nothing, but the method still returns before the activity path.
                if (adapter instanceof CustomEventRewardedVideoAdapter) {
                    CustomEventRewardedVideoAdapter ceVideoAdapter =
                            (CustomEventRewardedVideoAdapter) adapter;
                    CECustomEventRewardedVideo rewardedVideo = ceVideoAdapter.rewardedVideo;
                    if (rewardedVideo != null) {
                        // Any Throwable from show, Errors included, is logged and not rethrown.
                        try {
                            rewardedVideo.show();
                        } catch (Throwable e) {
                            DebugLog.logException(e);
                        }
                    } else {
                        // A missing wrapped ad is reported through the adapter's
                        // failWithReflectionError instead of being shown.
                        ceVideoAdapter.failWithReflectionError();
                    }
                } else if (adapter instanceof CustomEventInterstitialAdapter) {
                    CustomEventInterstitialAdapter cei = (CustomEventInterstitialAdapter) adapter;
                    CECustomEventInterstitial interstitialAd = cei.interstitial;
                    if (interstitialAd != null) {
                        try {
                            interstitialAd.show();
                        } catch (Throwable e) {
                            DebugLog.logException(e);
                        }
                    } else {
                        cei.failWithReflectionError();
                    }
                }
                return;
            }

            // Without a custom adapter the ad goes to InterstitialAdActivity, which receives it
            // through the Bundle below.
            Intent intent = new Intent();
            intent.setClass(context, InterstitialAdActivity.class);

            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            Bundle data = new Bundle();
            // The ad data travels in its toString form under PROFILE.
            data.putString("PROFILE", adData.toString());
            data.putString("PLACEMENT", placement);
            data.putString("TOKEN", token);
            data.putInt("IS_AUTO_CLOSE_WHEN_ENGAGED",
                    autoCloseWhenEngaged ? 1 : 0);

            // A null alias is sent as an empty string.
            String bindingId = placementAlias == null ? "" : placementAlias;
            data.putString("PLACEMENT_GROUP", bindingId);


            data.putLong("app_req_token", appRequestToken);
            data.putInt("seq_no", sequenceNo);
            data.putInt("ad_break_type", adBreakType);
            data.putLong("ad_break_value", adBreakValue);
            // cppt and cue_point_value are read from getDuration and getPosition at show time.
            data.putLong("cppt", getDuration());
            data.putInt("cue_point_type", cuePointType);
            data.putLong("cue_point_value", getPosition());

            if (extras != null) {
                // SILENT_START defaults to true when extras exist without the key. With null
                // extras the key is left out of the Bundle entirely.
                boolean silentStart = true;
                if (extras.containsKey("SILENT_START")) {
                    silentStart = (Boolean)extras.get("SILENT_START");
                }
                data.putBoolean("SILENT_START", silentStart);
            }

            data.putParcelable("request_info", requestInfo);

            // overridePendingTransition has to follow startActivity and applies only to an
            // Activity context, so with an application context only ENTER_ANIM_ID reaches the new
            // activity.
            if (hasTransition) {
                data.putInt("ENTER_ANIM_ID", enterAnimId);
                intent.putExtras(data);
                context.startActivity(intent);
                if (context instanceof Activity) {
                    ((Activity) context).overridePendingTransition(enterAnimId, exitAnimId);
                }
            } else {
                intent.putExtras(data);
                context.startActivity(intent);
            }
        }
    }

    @Override
    public void destroy() {
        try {
            // Reverses what showAd set up: unregisters the listener, destroys the custom adapter
            // and then the inherited request.
            if (context != null && adListener != null) {
                AdController currentSDK = AdController.getInstance(context);
                InterstitialAd.__InterstitialAdListener listener = adListener;
                Object callback = currentSDK.interstitialCallback;
                // Unregister only if the SDK still holds this ad's listener.
                if (callback != null && listener != null && callback == listener) {
                    currentSDK.interstitialCallback = null;
                }
            }
            // Cleared even when the SDK held another listener, so later display or onError calls
            // reach no one.
            adListener = null;

            if (adData != null) {
                BaseCustomEventAdapter adapter = adData.customEventAdapter;
                if (adapter != null) {
                    // The set is cleared, not set to null.
                    if (firedEvents != null) {
                        firedEvents.clear();
                    }
                    adapter.destroyAd();
                    // Once the adapter is null, a later showAd on this adData takes the activity
                    // path.
                    adData.customEventAdapter = null;
                }
            }
            super.destroy();
            return;
        } catch (Throwable e) {
            // Any Throwable is logged, and the steps after the one that threw, super.destroy
            // included, do not run.
            DebugLog.logException(e);
        }
    }

    @Override
    public boolean isReady() {
        // Reports ready whether or not adData is loaded.
        return true;
    }

    @Override
    public Object createView() {
        // Returns the listener in place of a view; null if none is set.
        return adListener;
    }

    @Override
    public void display() {
        // Reports a load to the listener; without a listener the result is dropped.
        if (adListener != null) {
            adListener.onAdLoaded();
        }

    }

    /**
     * Set the {@link InterstitialAd.__InterstitialAdListener}, and notify the listener if an ad
     * is already loaded.
     *
     * @param listener The {@link InterstitialAd.__InterstitialAdListener}
     */
    public void setAdListener(InterstitialAd.__InterstitialAdListener listener) {
        DebugLog.verbose(logTag, this + "setAdListener is null " + (listener == null),
                new Object[0]);
        this.adListener = listener;
        // A listener set after the ad has loaded gets onAdLoaded at once; passing null only clears
        // the field.
        if (adData != null && adListener != null) {
            adListener.onAdLoaded();
        }
    }

    @Override
    public void onError(AdError err) {
        // An error that arrives with no listener set is dropped.
        if (adListener != null) {
            adListener.onError(err);
        }
    }

    /**
     * requestTimeout comes from info and falls back to 0 when info is null or its timeout is
     * negative: -1 becomes 0, while 5000 stays 5000. The timeout argument goes to loadAd2
     * separately, and any Throwable is logged.
     */
    public void load(boolean forceRequest, long timeout, RequestInfo info) {
        try {
            setRequestInfo(info, true);
            attachToBreak(info, adBreak, adBreakTime);
            long requestTimeout = 0L;
            if (info != null && info.getTimeout() >= 0) {
                requestTimeout = info.getTimeout();
            }
            loadAd2(requestTimeout, forceRequest, timeout);
        } catch (Throwable e) {
            DebugLog.logException(e);
        }
    }

    /**
     * Only stores the auto-close flag; it takes effect on the next showAd that uses the activity
     * Bundle.
     */
    public void reportAdBreak(boolean isAutoClose) {
        DebugLog.verbose(logTag, this + "setAutoCloseWhenEngaged isAutoClose=" + isAutoClose,
                new Object[0]);
        this.autoCloseWhenEngaged = isAutoClose;
    }
}
