/*
 * Bridges VideoAdTracker.Tracker callbacks to the analytics library's video, native display or web
 * tracker, creating the one kind that matches adType. The constructor obtains a MoatFactory;
 * onViewAttached supplies the view and onPlacementSet and onContentIdSet supply placement and
 * group. onMuteChanged then creates the tracker once per session, and onStopped, trackImage or
 * trackWebView starts it. Playback callbacks become ad events through postEvent and
 * dispatchVolume, which call the tracker directly on the main thread or post a runnable to
 * handler. The trackedEvents set records started ad types and sent event types, so each start and
 * each once-only event happens a single time, and any creation failure marks the static
 * supportState unsupported and resets the instance.
 */
package ads.player.view;


import display.layout.sdk.manager.AdController;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CheckResult;
import androidx.annotation.VisibleForTesting;

import com.ixdenor.analytics.mobile.iwow.MoatAdEvent;
import com.ixdenor.analytics.mobile.iwow.MoatAdEventType;
import com.ixdenor.analytics.mobile.iwow.MoatAnalytics;
import com.ixdenor.analytics.mobile.iwow.MoatFactory;
import com.ixdenor.analytics.mobile.iwow.MoatOptions;
import com.ixdenor.analytics.mobile.iwow.NativeDisplayTracker;
import com.ixdenor.analytics.mobile.iwow.ReactiveVideoTracker;
import com.ixdenor.analytics.mobile.iwow.ReactiveVideoTrackerPlugin;
import com.ixdenor.analytics.mobile.iwow.WebAdTracker;

import ad.queue.AdData;
import ads.tracking.cache.CachedEvent;
import ads.tracking.cache.JavaScriptBuilder;
import display.layout.RemoteConfig;
import app.advertising.DebugLog;
import app.advertising.DeviceInfo;
import app.advertising.MainThreads;
import app.advertising.StringUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PlayerControls used to manage Moat analytic tracking
 * */
public class PlayerControls implements VideoAdTracker.Tracker {
    private static int SUPPORT_UNKNOWN = -1;
    private static int SUPPORT_FALSE = 0;
    private static int SUPPORT_TRUE = 1;

    /**
     * Static, so one failure in any instance disables tracking for every instance created later in
     * the process.
     */
    public static int supportState = SUPPORT_UNKNOWN;

    public MoatFactory factory = null;
    /**
     * Last volume sent to the video tracker; -1 is the "nothing sent yet" value, and stopTracking
     * restores it.
     */
    public double volume = -1.0;
    public ReactiveVideoTracker videoTracker = null;
    public NativeDisplayTracker displayTracker = null;
    public WebAdTracker webTracker = null;
    public AdData ad = null;
    public Map<String, String> extras = null;
    public String appId = null;
    public String placement = null;
    public String adGroup = null;
    public String appName = null;
    public VideoAdTracker.AdType adType = VideoAdTracker.AdType.IMAGE;
    public View adView = null;
    /**
     * Quartile thresholds in the same units as duration, set by onDurationSet. They are 0 until
     * then, so any positive position passes every threshold.
     */
    public int firstQuartilePos, midPointPos, thirdQuartilePos;
    public int duration = 0;
    public boolean started = false;
    public boolean trackingEnabled = false;
    /**
     * Holds AdType names of trackers already started and MoatAdEventType names of events already
     * sent. onMuteChanged clears it when a session begins.
     */
    public Set<String> trackedEvents = new HashSet<>();
    /**
     * Used when a call arrives off the main thread; if it is null, such calls are dropped.
     */
    public Handler handler = null;
    public String videoPluginId = "YOUR_MOAT_VIDEO_PARTNER_CODE";

    /**
     * Holds the "info" templates that addMetadata reads. A reset clears it, and addMetadata does
     * nothing while it is null.
     */
    public JSONObject adInfo;

    public Context context = null;

    public PlayerControls(Context context, Handler handler, AdData ad, VideoAdTracker.AdType adType) {
        // When unsupported, every field keeps its default, so factory stays null and no tracker is
        // ever created or started.
        if (isSupported()) {
            this.context = context;
            this.handler = handler;
            this.ad = ad;
            this.appId = DeviceInfo.getAppId(this.context);
            this.appName = DeviceInfo.getAppName(this.context);
            this.adType = adType;
            // ad must be non-null here; isActive later reports this flag.
            this.trackingEnabled = this.ad.isTrackingEnabled();
            try {
                this.extras = new HashMap<>();
                this.factory = MoatFactory.create();
                // A null factory or a thrown error turns support off process-wide and resets the
                // instance. started is still false, so the stop step of that reset has nothing to
                // stop.
                if (this.factory == null) {
                    supportState = SUPPORT_FALSE;
                    onPlayerReset();
                    DebugLog.verbose("MOAT", "get null MoatFactory");
                } else {
                    DebugLog.verbose("MOAT", "create Moat tracking");
                }
            } catch (Throwable e) {
                supportState = SUPPORT_FALSE;
                onPlayerReset();
                DebugLog.verbose("MOAT", "create Moat fail %s", e.toString());
                DebugLog.logException(e);
            }
        }
    }

    /**
     * Starts the library only when a serving config exists with moatEnabled. A call made off the
     * main thread is posted to a new main-looper handler.
     */
    public static void startTracking(Application application, boolean debug) {
        if (application == null) {
            return;
        }
        RemoteConfig config = AdController.getInstance(application).getServingConfig();
        if (config != null && config.moatEnabled) {
            if (MainThreads.isMainThread()) {
                initMoat(application, debug);
            } else {
                //initialized on main thread
                new Handler(Looper.getMainLooper())
                        .post(new MoatInitRunnable(application, debug));
            }
        }
    }

    /**
     * Sets logging from debug, starts the library and sets the display partner code. Any Throwable
     * is logged and swallowed, so a failure never reaches the caller.
     */
    public static void initMoat(Application application, boolean debug) {
        try {
            MoatOptions options = new MoatOptions();
            options.loggingEnabled = debug;
            MoatAnalytics.getInstance().start(options, application);
            MoatAnalytics.getInstance().setPartnerCode("YOUR_MOAT_DISPLAY_PARTNER_CODE");
        } catch (Throwable e) {
            DebugLog.logException(e);
        }
    }

    public static boolean isSupported() {
        // Resolved only once: below API 21 (Lollipop) the state is false, otherwise true, and the
        // warning is logged only at that point. Later calls return the cached state, including a
        // false set by any failed tracker creation.
        if (supportState == SUPPORT_UNKNOWN) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                supportState = SUPPORT_FALSE;
            } else {
                try {
                    supportState = SUPPORT_TRUE;
                } catch (Throwable e) {
                    supportState = SUPPORT_FALSE;
                }
            }


            DebugLog.warn("is support moat sdk " + (supportState == SUPPORT_TRUE));
        }
        return (supportState == SUPPORT_TRUE);
    }

    @Override
    public String getTrackerName() {
        return "MOAT";
    }

    @Override
    public void onViewAttached(View view) {
        // A null view is ignored and any earlier view is kept. onMuteChanged needs a view before
        // it will create a tracker.
        if (view == null) return;
        if (adView != view) {
            adView = view;
        }
    }

    @Override
    public void onViewDetached(View view) {
    }

    @Override
    public void onFlush(int position) {
        postEvent(MoatAdEventType.AD_EVT_START, position, true);
    }

    @Override
    public void onTimeAdvanced(int position) {
        // Comparisons are strict. With duration 30000 the thresholds are 7500, 15000 and 22500, so
        // position 7500 sends nothing and 7501 sends the first quartile. A jump past several
        // thresholds sends each of them, and each only once.
        if (position > firstQuartilePos) {
            postEvent(MoatAdEventType.AD_EVT_FIRST_QUARTILE, position, true);
        }
        if (position > midPointPos) {
            postEvent(MoatAdEventType.AD_EVT_MID_POINT, position, true);
        }
        if (position > thirdQuartilePos) {
            postEvent(MoatAdEventType.AD_EVT_THIRD_QUARTILE, position, true);
        }
    }

    @Override
    public void onContentIdSet(String contentId) {
        if (contentId != null) adGroup = contentId;
    }

    @Override
    public void onPositionSet(int position) {
        // onStopped adds the VIDEO entry, so this and the other video-only events are dropped
        // until the video tracker has started. PLAYING passes once=false and can be sent
        // repeatedly.
        if (trackedEvents.contains(VideoAdTracker.AdType.VIDEO.toString())) {
            postEvent(MoatAdEventType.AD_EVT_PLAYING, position, false);
        }
    }

    @Override
    public void onProgress(int position) {
        if (trackedEvents.contains(VideoAdTracker.AdType.VIDEO.toString())) {
            postEvent(MoatAdEventType.AD_EVT_PAUSED, position, false);
        }
    }

    @Override
    public void onRecovered() {
    }

    @Override
    public void onBegin() {
    }

    @Override
    public void onVolumeUpdate(int position, double volume) {
        // onVolumeUpdate reports unmuted and onVolumeSet reports muted; the position and volume
        // arguments are not used.
        dispatchVolume(false);
    }

    @Override
    public void onDurationSet(int duration) {
        this.duration = duration;
        // Integer division: for example, duration 10 gives thresholds 2, 5 and 7.
        firstQuartilePos = this.duration / 4;
        midPointPos = this.duration / 2;
        thirdQuartilePos = this.duration * 3 / 4;
    }

    @Override
    public void onVolumeSet(int position, double volume) {
        dispatchVolume(true);
    }

    @Override
    public void onOffScreen(int position) {
        if (trackedEvents.contains(VideoAdTracker.AdType.VIDEO.toString())) {
            postEvent(MoatAdEventType.AD_EVT_STOPPED, position, true);
        }
    }

    @Override
    public void onAdVolume(int position, double vol) {
    }

    @Override
    public void onTimeElapsed(int position) {
        // COMPLETE is once-only. After it is recorded, dispatchEvent and applyVolume send nothing
        // more. onDurationTick below sends the same event.
        if (trackedEvents.contains(VideoAdTracker.AdType.VIDEO.toString())) {
            postEvent(MoatAdEventType.AD_EVT_COMPLETE, position, true);
        }
    }

    @Override
    public synchronized void onEnd() {
        // Stopping runs on the main thread like every other tracker call here; off it, the stop is
        // posted, and it is skipped when handler is null.
        if (MainThreads.isMainThread()) {
            stopTracking();
        } else {
            if (handler != null) {
                handler.post(new MoatReleaseRunnable(this));
            }
        }
    }

    @Override
    public void onDurationTick(int position) {
        if (trackedEvents.contains(VideoAdTracker.AdType.VIDEO.toString())) {
            postEvent(MoatAdEventType.AD_EVT_COMPLETE, position, true);
        }
    }

    @Override
    public void onPlacementSet(String placement) {
        if (placement != null) this.placement = placement;
    }

    @Override
    public synchronized void onMuteChanged(boolean muted) {
        // Needs a view from onViewAttached. started is set before creation, so a failed or skipped
        // creation is not retried until stopTracking clears started. Both the video and the
        // display tracker also need placement from onPlacementSet, or their creators return null.
        if (adView != null && !started) {
            trackedEvents.clear();
            started = true;
            switch (adType) {
                case VIDEO:
                    // Video tracking starts later, in onStopped, which passes the duration stored
                    // at that time.
                    videoTracker = createVideoTracker(factory, extras, ad, appId, placement, appName, adGroup);
                    break;
                case IMAGE:
                    displayTracker = createDisplayTracker(adView, factory, extras, ad, appId, placement, appName, adGroup);
                    if (MainThreads.isMainThread()) {
                        trackImage();
                    } else {
                        if (handler != null)
                            handler.post(new MoatInjectRunnable(this));
                    }
                    break;
                case WEBVIEW:
                    // A non-WebView leaves started true with no tracker, so this session gets no
                    // web tracking.
                    if (!(adView instanceof WebView)) {
                        return;
                    }
                    webTracker = createWebTracker((WebView) adView, factory);
                    if (MainThreads.isMainThread()) {
                        trackWebView();
                    } else {
                        if (handler != null) {
                            handler.post(new MoatStartRunnable(this));
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onStopped() {
        // The VIDEO entry makes startTracking run only once per session.
        if (factory == null || trackedEvents.contains(VideoAdTracker.AdType.VIDEO.toString())) return;
        // Needs the tracker made by onMuteChanged. duration is whatever onDurationSet last stored,
        // or 0 if it was never called.
        if (videoTracker != null && ad != null && started) {
            for (String key : extras.keySet()) {
                DebugLog.verbose("MOAT", "moat trackVideoAd key %s value %s", key, extras.get(key));
            }
            videoTracker.startTracking(extras, duration, adView);
            trackedEvents.add(VideoAdTracker.AdType.VIDEO.toString());
            DebugLog.verbose("MOAT", "moat trackVideoAd duration %d for adid %d", duration, ad.getAdId());
        }
    }

    @Override
    @CheckResult
    public boolean isPrepared() {
        return started;
    }

    @Override
    @CheckResult
    public boolean isActive() {
        return trackingEnabled;
    }

    public final void trackImage() {
        // The IMAGE entry is added before startTracking, which limits this to one start per
        // session.
        if (factory == null || trackedEvents.contains(VideoAdTracker.AdType.IMAGE.toString())) return;
        if (ad != null && displayTracker != null && started) {
            for (String key : extras.keySet()) {
                DebugLog.verbose("MOAT", "moat trackImageAd key %s value %s", key, extras.get(key));
            }
            trackedEvents.add(VideoAdTracker.AdType.IMAGE.toString());
            displayTracker.startTracking();
            DebugLog.verbose("MOAT", "moat trackImageAd for adid %d", ad.getAdId());
        }
    }

    public final void trackWebView() {
        if (factory == null || trackedEvents.contains(VideoAdTracker.AdType.WEBVIEW.toString())) return;
        if (webTracker != null && ad != null && started) {
            trackedEvents.add(VideoAdTracker.AdType.WEBVIEW.toString());
            webTracker.startTracking();
            DebugLog.verbose("MOAT", "moat trackWebViewAd for adid %d", ad.getAdId());
        }
    }

    public final void stopTracking() {
        // adType fixes which tracker field a session fills, so the else-if chain stops that one.
        // Resetting volume and started lets onMuteChanged build a new session.
        if (started) {
            int adId = 0;
            // adId is used only for logging and is 0 when a reset has already cleared ad.
            if (this.ad != null) adId = this.ad.getAdId();
            if (videoTracker != null) {
                videoTracker.stopTracking();
                videoTracker = null;
                DebugLog.verbose("MOAT", "NativeVideoTracker stopTracking for adid %d", adId);
            } else if (displayTracker != null) {
                displayTracker.stopTracking();
                displayTracker = null;

                DebugLog.verbose("MOAT", "NativeDisplayTracker stopTracking for adid %d", adId);
            } else if (webTracker != null) {
                webTracker.stopTracking();
                webTracker = null;
                DebugLog.verbose("MOAT", "WebAdTracker stopTracking for adid %d", adId);
            }
            volume = -1.0;
            started = false;
        }
    }

    @Override
    public void onPlayerReset() {
        // onEnd runs first so a synchronous stop still sees ad. A stop that is posted instead runs
        // after these fields are cleared.
        onEnd();
        context = null;
        ad = null;
        factory = null;
        adInfo = null;
    }

    public final void postEvent(MoatAdEventType eventType, int position, boolean once) {
        // Off the main thread a runnable carrying the same arguments is posted, and the event is
        // lost if handler is null.
        if (MainThreads.isMainThread()) {
            dispatchEvent(eventType, position, once);
        } else {
            if (handler != null) {
                handler.post(new MoatEventRunnable(this, eventType, position, once));
            }
        }
    }

    public final void dispatchEvent(MoatAdEventType eventType, int position, boolean once) {
        // Sends only during a started video session, and never after COMPLETE. For example,
        // FIRST_QUARTILE with once=true passes the first time and is recorded, so later calls stop
        // here.
        if (started && factory != null
                && videoTracker != null && ad != null
                && (!once || !trackedEvents.contains(eventType.toString()))
                && !trackedEvents.contains(MoatAdEventType.AD_EVT_COMPLETE.toString())) {
            trackedEvents.add(eventType.toString());
            // Each event carries an unset volume; the player volume is sent separately through
            // setVolume in applyVolume.
            MoatAdEvent event = new MoatAdEvent(eventType, position, MoatAdEvent.VOLUME_UNSET);
            videoTracker.sendEvent(event);

            DebugLog.verbose("MOAT", "moat dispatchEvent type = " + eventType
                    + " position %d for adid %d", position, ad.getAdId());
        }
    }

    public final void dispatchVolume(boolean force) {
        if (MainThreads.isMainThread()) {
            applyVolume(force);
        } else {
            if (handler != null) {
                handler.post(new MoatEnableRunnable(this, force));
            }
        }
    }

    public final void applyVolume(boolean force) {
        if (started
                && !trackedEvents.contains(MoatAdEventType.AD_EVT_COMPLETE.toString())
                && PlayerControls.isSupported()
                && factory != null && videoTracker != null && ad != null) {
            // force selects muted, otherwise unmuted. A value is sent only when it differs from
            // the last one sent, so repeated onVolumeSet calls send once.
            double muted = force ? MoatAdEvent.VOLUME_MUTED : MoatAdEvent.VOLUME_UNMUTED;
            if (this.volume != muted) {
                this.volume = muted;
                videoTracker.setVolume(this.volume);
                DebugLog.verbose("MOAT", "moat setPlayerVolume for adid %d, volume: %f", ad.getAdId(), this.volume);
            }
        }
    }

    public final NativeDisplayTracker createDisplayTracker(View view, MoatFactory factory, Map<String, String> extras, AdData ad, String appId, String placementId, String appName, String adGroup) {
        NativeDisplayTracker tracker = null;
        // Every argument except adGroup must be non-null; otherwise null is returned and
        // supportState is left unchanged.
        if (view != null &&
                factory != null &&
                extras != null &&
                ad != null &&
                appId != null &&
                placementId != null &&
                appName != null) {
            try {
                // Unlike the video path, metadata is added before creation, because the display
                // tracker receives extras when it is created.
                addMetadata(extras, appName, adGroup, placementId);
                tracker = factory.createNativeDisplayTracker(view, extras);
                if (tracker != null) {
                    DebugLog.verbose("MOAT", "NativeDisplayTracker is created for adid %d", ad.getAdId());
                } else {
                    // A null tracker or a Throwable disables support process-wide and resets the
                    // instance, which nulls factory, ad and context.
                    supportState = SUPPORT_FALSE;
                    onPlayerReset();
                    DebugLog.verbose("MOAT", "create NativeDisplayTracker null");
                }
            } catch (Throwable e) {
                supportState = SUPPORT_FALSE;
                onPlayerReset();
                DebugLog.verbose("MOAT", "create NativeDisplayTracker fail %s", e.toString());
                DebugLog.logException(e);
            }
        }
        return tracker;
    }

    public final WebAdTracker createWebTracker(WebView view, MoatFactory factory) {
        WebAdTracker tracker = null;
        // Only the view and factory are required, and no metadata is added for web ads.
        if (view != null &&
                factory != null) {
            try {
                tracker = factory.createWebAdTracker(view);
                if (tracker == null) {
                    supportState = SUPPORT_FALSE;
                    onPlayerReset();
                    DebugLog.verbose("MOAT", "create WebAdTracker null");
                }
            } catch (Throwable e) {
                supportState = SUPPORT_FALSE;
                onPlayerReset();
                DebugLog.verbose("MOAT", "create WebAdTracker fail %s", e.toString());
                DebugLog.logException(e);
            }
        }
        return tracker;
    }

    @VisibleForTesting
    public void addMetadata(Map<String, String> extras, String appName,
                     String adGroup, String placementId) {
        // Writes one extras entry per key of the "info" object. With no adInfo, or no "info"
        // object, extras is left as it was.
        if (adInfo != null) {
            JSONObject jo = null;
            jo = adInfo.optJSONObject("info");
            if (jo != null) {
                Iterator<String> it = jo.keys();
                JSONObject data = null;
                // ad must be non-null here. Its metadata is copied through a string round trip, so
                // adding PLACEMENT and GROUP does not change the ad's own object.
                JSONObject metadata = ad.getMetadata();
                try {
                    if (metadata == null) {
                        data = new JSONObject();
                    } else {
                        data = new JSONObject(metadata.toString());
                    }
                    // Keys are written in uppercase, and an empty placement or group is written as
                    // UNKNOWN.
                    data.put("placement".toUpperCase(), StringUtils.isEmpty(placementId) ?
                            "UNKNOWN" : placementId);

                    data.put("group".toUpperCase(), StringUtils.isEmpty(adGroup) ?
                            "UNKNOWN" : adGroup);

                    // Each "info" value has its macros filled from the combined data and the SDK macros.
                    // A JSONException stops the remaining keys.
                    while (it.hasNext()) {
                        String key = it.next();
                        extras.put(key,
                                JavaScriptBuilder.build(jo.optString(key),
                                        AdController.getInstance(this.context)
                                                .adConfig.macroMap,
                                        CachedEvent.parse(data.toString())));
                    }
                } catch (JSONException e) {
                    DebugLog.logException(e);
                }
            }
        }
    }

    public final ReactiveVideoTracker createVideoTracker(MoatFactory factory, Map<String, String> extras, AdData ad, String appId, String placementId, String appName, String adGroup) {
        // Returns null with no side effects when a required argument is missing; adGroup may be
        // null.
        if (factory != null &&
                extras != null &&
                ad != null &&
                appId != null &&
                placementId != null &&
                appName != null) {
            ReactiveVideoTracker tracker = null;
            try {
                // The video tracker comes from a plugin built with videoPluginId rather than from
                // a direct factory method.
                tracker = factory.getPlugin(new ReactiveVideoTrackerPlugin(videoPluginId));
                if (tracker != null) {
                    // Metadata goes into extras only after the tracker exists; startTracking reads
                    // it later.
                    addMetadata(extras, appName, adGroup, placementId);
                    DebugLog.verbose("MOAT", "NativeVideoTracker is created for adid %d", ad.getAdId());
                } else {
                    supportState = SUPPORT_FALSE;
                    onPlayerReset();
                    DebugLog.verbose("MOAT", "create NativeVideoTracker null");
                }
            } catch (Throwable e) {
                supportState = SUPPORT_FALSE;
                onPlayerReset();
                DebugLog.verbose("MOAT", "create NativeVideoTracker fail %s", e.toString());
                DebugLog.logException(e);
            }
            return tracker;
        }
        return null;
    }
}
