/*
 * Passes video player callbacks to a managed video ad session from the imported session library,
 * as viewability and playback events. The player calls the VideoAdTracker.Tracker methods,
 * possibly off the main thread. Each call that touches the session either runs directly on the
 * main thread or is posted to handler, and ends in startSession, endSession, recordEvent or
 * updateVolume. A session can start only after onViewAttached has supplied a view, and
 * onDurationSet must run before onTimeAdvanced compares against real quartiles. firedEvents is the
 * shared state that removes duplicate events and gates volume reports; it is cleared each time a
 * session starts.
 */
package ads.player.view;


import display.layout.sdk.manager.AdController;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.aldevio.avid.library.torrobex.session.AvidAdSessionManager;
import com.aldevio.avid.library.torrobex.session.AvidManagedVideoAdSession;
import com.aldevio.avid.library.torrobex.session.ExternalAvidAdSessionContext;
import com.aldevio.avid.library.torrobex.video.AvidVideoPlaybackListener;

import ad.queue.AdData;
import ads.tracking.cache.CachedEvent;
import ads.tracking.cache.JavaScriptBuilder;
import analytics.events.EventType;
import app.advertising.DebugLog;
import app.advertising.MainThreads;
import app.advertising.StringUtils;
import display.layout.BuildEnv;
import display.layout.SdkContext;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One adapter serves one ad; onPlayerReset releases everything it holds.
 */
public class IasAdapter implements VideoAdTracker.Tracker {
    /**
     * Starts true; while it is set, onVolumeSet reports 0, onVolumeUpdate clears it and onAdVolume
     * sets it again.
     */
    public boolean muted;
    /**
     * Copied from the ad's tracking flag in the constructor and returned by isActive; nothing else
     * in this class changes it.
     */
    public boolean available;

    
    public ExternalAvidAdSessionContext sessionContext;
    /**
     * Holds the names of events recorded in the current session, as EventType.toString(); once
     * COMPLETE or STOPPED is in here, every later event and volume report is dropped.
     */
    public HashSet<String> firedEvents;
    /**
     * Filled by onViewDetached and registered as friendly obstructions when a session starts; a
     * view added after that waits for the next start.
     */
    public ArrayList<View> friendlyViews;
    public AvidManagedVideoAdSession videoSession;
    public AvidVideoPlaybackListener playbackListener;
    /**
     * Last level passed to updateVolume, or -1 after construction or endSession, so the first
     * level that follows is not taken as unchanged.
     */
    public double volume;
    public SdkContext dataManager;
    public Handler handler;
    public ArrayList<String> jsResourceUrls;
    /**
     * True only while startSession has created a video session that endSession has not yet ended.
     */
    public boolean sessionActive;

    
    public Activity activity;
    public Context context;
    public AdData adInfo;
    public View adView;
    public VideoAdTracker.AdType adType;
    public String slotId;
    /**
     * Quartile positions in the player's position units; all three stay 0 until onDurationSet
     * runs.
     */
    public int firstQuartile;
    public int midpoint;
    public int thirdQuartile;

    public IasAdapter(@NonNull final Context context, @NonNull final Handler handler, @NonNull final AdData adInfo,
                      @NonNull final VideoAdTracker.AdType artifactType, @NonNull final ArrayList<String> jsResourceUrls) {
        this.adView = null;
        this.slotId = null;
        this.firstQuartile = 0;
        this.midpoint = 0;
        this.thirdQuartile = 0;
        this.volume = -1D;
        this.muted = true;
        this.sessionActive = false;
        this.available = false;

        this.videoSession = null;
        this.playbackListener = null;

        this.context = context;
        // The context must be an Activity or the cast throws ClassCastException; the activity is
        // later passed to registerAdView.
        this.activity = (Activity) this.context;
        this.adInfo = adInfo;
        this.handler = handler;
        this.adType = artifactType;
        this.jsResourceUrls = jsResourceUrls;
        this.dataManager = AdController.getInstance(this.context).adConfig;

        this.available = this.adInfo.isTrackingEnabled();

        this.firedEvents = new HashSet<>();
        this.friendlyViews = new ArrayList<>();
        // Built once and reused by every startSession call.
        this.sessionContext = new ExternalAvidAdSessionContext(String.valueOf(BuildEnv.versionCode), true);
    }

    /**
     * Cached result of isIasSupported: -1 means not yet checked, 0 unsupported, 1 supported.
     */
    public static int supportState = -1;

    public static boolean isIasSupported() {
        // API: get the support state
        if (supportState == -1) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                supportState = 0;

            } else {
                // otherwise check the class
                try {
                    // Loading the class by name shows whether the session library is on the
                    // classpath, without linking to it directly.
                    Class.forName("com.aldevio.avid.library.torrobex.session.ExternalAvidAdSessionContext");
                    supportState = 1;
                } catch (ClassNotFoundException e) {
                    supportState = 0;
                }
            }
            DebugLog.debug("IAS is supported: " + (supportState == 1));

            DebugLog.verbose("IAS", "IAS is supported: " + (supportState == 1));
        }
        return supportState == 1;
    }

    @Override
    @CheckResult
    public boolean isPrepared() {
        // Any recorded event counts as prepared, even after the session has ended, until a new
        // start clears the set.
        return this.firedEvents.size() > 0 || this.sessionActive;
    }

    @Override
    @CheckResult
    public boolean isActive() {
        return this.available;
    }

    @Override
    public String getTrackerName() {
        // tracker source
        return "IAS";
    }

    @Override
    public void onBegin() {
    }

    @Override
    public void onStopped() {
        this.postEvent(EventType.LOADED, false);
    }

    @Override
    public void onFlush(final int position) {
        this.postEvent(EventType.START, false);
    }

    @Override
    public void onRecovered() {
        // force is true, so each call records the event again, unless COMPLETE or STOPPED has
        // already been recorded.
        this.postEvent(EventType.CLICK, true);
    }

    @Override
    public void onPlayerReset() {
        // destroy the ad session
        this.onEnd();

        // clear local
        this.context = null;
        // After the end request every reference is dropped, the collections included, so the
        // adapter cannot be reused after a reset.
        this.activity = null;
        this.adInfo = null;
        this.handler = null;
        this.adType = null;
        this.adView = null;
        this.slotId = null;
        this.dataManager = null;
        this.jsResourceUrls.clear();
        this.jsResourceUrls = null;
        this.friendlyViews.clear();
        this.friendlyViews = null;
        this.firedEvents.clear();
        this.firedEvents = null;
        this.sessionContext = null;
        this.playbackListener = null;
        this.sessionActive = false;
    }

    @Override
    public void onDurationSet(final int duration) {
        // Integer division truncates: a duration of 30001 gives 7500, 15000 and 22500, and a
        // duration of 0 leaves all three at 0.
        this.firstQuartile = duration / 4;
        this.midpoint = duration / 2;
        this.thirdQuartile = (duration * 3) / 4;
    }

    @Override
    public void onPositionSet(final int position) {
        this.postEvent(EventType.RESUME, true);
    }

    @Override
    public void onProgress(final int position) {
        this.postEvent(EventType.PAUSE, true);
    }

    @Override
    public void onTimeAdvanced(int position) {
        // check quartiles
        if (position > this.firstQuartile) {
            // Each test stands alone and is not forced, so with a duration of 10000 a position of
            // 5001 posts FIRST_QUARTILE and MIDPOINT, and recordEvent drops the repeats on later
            // ticks.
            postEvent(EventType.FIRST_QUARTILE, false);
        }

        if (position > this.midpoint) {
            postEvent(EventType.MIDPOINT, false);
        }

        if (position > this.thirdQuartile) {
            postEvent(EventType.THIRD_QUARTILE, false);
        }
    }

    @Override
    public void onTimeElapsed(int position) {
        this.postEvent(EventType.SKIP, false);
    }

    @Override
    public void onDurationTick(final int position) {
        // Both calls either run inline on the main thread or queue on the same handler in order,
        // so COMPLETE is recorded before the session ends.
        this.postEvent(EventType.COMPLETE, false);
        this.onEnd();
    }

    @Override
    public synchronized void onEnd() {
        // Session work runs on the main thread; other threads post a RefreshTask to handler
        // instead.
        if (MainThreads.isMainThread()) {
            this.endSession();
        } else {
            this.handler.post(new RefreshTask(this));
        }
    }

    @Override
    public void onOffScreen(final int position) {
        this.postEvent(EventType.STOPPED, false);
        this.onEnd();
    }

    @Override
    public synchronized void onMuteChanged(final boolean muted) {
        // The flag is stored before the session work so that a later onVolumeSet sees it.
        this.muted = muted;
        if (MainThreads.isMainThread()) {
            this.startSession();
        } else {
            this.handler.post(new FlushTask(this));
        }
    }

    @Override
    public void onVolumeUpdate(int position, double volume) {
        this.muted = false;
        if (MainThreads.isMainThread()) {
            this.updateVolume(volume);
        } else {
            this.handler.post(new VolumeSetTask(this, volume));
        }
    }

    @Override
    public void onVolumeSet(int position, double volume) {
        if (MainThreads.isMainThread()) {
            // While muted, the player's level is replaced by 0, so a volume of 0.8 is reported as
            // 0.
            this.updateVolume(this.muted ? 0 : volume);
        } else {
            this.handler.post(new MutedVolumeTask(this, volume));
        }
    }

    @Override
    public void onAdVolume(int position, double volume) {
        this.muted = true;
        if (MainThreads.isMainThread()) {
            this.updateVolume(0);
        } else {
            this.handler.post(new ZeroVolumeTask(this));
        }
    }

    @Override
    public void onViewAttached(View view) {
        // Keeps the latest non-null view; startSession registers it and endSession unregisters it.
        if (null != view && !(this.adView == view)) {
            this.adView = view;
        }
    }

    @Override
    public void onViewDetached(View view) {
        if (null != view) {
            // Duplicates are not filtered, so the same view can be registered as an obstruction
            // more than once.
            this.friendlyViews.add(view);
        }
    }

    @Override
    public void onContentIdSet(String ci) {
    }

    @Override
    public void onPlacementSet(String slot) {
        if (null != slot) {
            this.slotId = slot;
        }
    }

    /**
     * Callers on other threads post an AdEventRunnable to handler, so events from one thread reach
     * recordEvent in the order they were posted.
     */
    public final void postEvent(final EventType type, final boolean force) {
        if (MainThreads.isMainThread()) {
            this.recordEvent(type, force);
        } else {
            this.handler.post(new AdEventRunnable(this, type, force));
        }
    }

    public final void recordEvent(final EventType type, final boolean force) {
        // Nothing is recorded before startSession creates a session or after endSession clears the
        // listener.
        if (!this.sessionActive || this.playbackListener == null) {
            return;
        }

        // check complete has not been fired
        if (this.firedEvents.contains(EventType.COMPLETE.toString())) {
            return;
        }

        // check stopped has not been fired
        if (this.firedEvents.contains(EventType.STOPPED.toString())) {
            return;
        }

        // check event has not been fired
        if (!force && this.firedEvents.contains(type.toString())) {
            return;
        }

        // add to our fired list
        try {
            // The name is marked before the listener call, so an event whose call throws still
            // counts as fired and is not retried unless forced.
            this.firedEvents.add(type.toString());
            // attempt to to send the event
            switch (type) {
                case MIDPOINT:
                    this.playbackListener.recordAdVideoMidpointEvent();
                    break;
                case CLICK:
                    this.playbackListener.recordAdClickThruEvent();
                    break;
                case FIRST_QUARTILE:
                    this.playbackListener.recordAdVideoFirstQuartileEvent();
                    break;
                case THIRD_QUARTILE:
                    this.playbackListener.recordAdVideoThirdQuartileEvent();
                    break;
                case LOADED:
                    // LOADED first signals readiness through the deferred session listener, then
                    // records the loaded event.
                    this.videoSession.getAvidDeferredAdSessionListener().recordReadyEvent();
                    this.playbackListener.recordAdLoadedEvent();
                    break;
                case SKIP:
                    this.playbackListener.recordAdSkippedEvent();
                    break;
                case START:
                    // START records three events at once and is the event updateVolume needs
                    // before it reports any level.
                    this.playbackListener.recordAdStartedEvent();
                    this.playbackListener.recordAdVideoStartEvent();
                    this.playbackListener.recordAdImpressionEvent();
                    break;
                case PAUSE:
                    this.playbackListener.recordAdPausedEvent();
                    break;
                case RESUME:
                    this.playbackListener.recordAdPlayingEvent();
                    break;
                case STOPPED:
                    this.playbackListener.recordAdStoppedEvent();
                    break;
                case COMPLETE:
                    // COMPLETE also records stopped, and its name then blocks all further events.
                    this.playbackListener.recordAdCompleteEvent();
                    this.playbackListener.recordAdStoppedEvent();
                    break;
                default:
                    break;
            }
        } catch (Throwable e) {
            DebugLog.logException(e);
        }
    }

    public final void injectUrls() {
        // Without the config there is no macro map, so no resources are injected.
        if (null == this.dataManager) {
            DebugLog.warn("[injectUrls] mDataManager is null");
            return;
        }

        CachedEvent cachedEvent;
        try {
            String adId = "UNKNOWN";
            JSONObject newEvOwner = this.adInfo.getTrackingInfo();
            if (newEvOwner != null) {
                // The keys are uppercased, so the tracking JSON is read at AD_ID and CREATIVE_ID.
                adId = newEvOwner.optString("ad_id".toUpperCase(), "UNKNOWN");
            }

            String creativeId = adInfo.getCreativeId();
            // A creative id of "-1" or "0" counts as unset, so the tracking JSON value or
            // "UNKNOWN" is used instead.
            if (creativeId.equals("-1") || creativeId.equals("0")) {
                if (newEvOwner != null) {
                    creativeId = newEvOwner.optString("creative_id".toUpperCase(), "UNKNOWN");
                } else {
                    creativeId = "UNKNOWN";
                }
            }

            String campaignId = adInfo.campaignId;

            // The tracking JSON is copied by parsing its string form, so the puts below do not
            // change the object held by adInfo; its other fields are kept.
            JSONObject newVars = newEvOwner == null ? new JSONObject() : new JSONObject(String.valueOf(newEvOwner));
            newVars.put("adid".toUpperCase(), this.adInfo.getAdId());
            newVars.put("ad_id".toUpperCase(), StringUtils.isEmpty(adId) ? "UNKNOWN" : adId);
            newVars.put("placement".toUpperCase(), StringUtils.isEmpty(this.slotId) ? "UNKNOWN" : this.slotId);
            newVars.put("campaign_id".toUpperCase(), StringUtils.isEmpty(campaignId) ? "UNKNOWN" : campaignId);
            newVars.put("creative_id".toUpperCase(), StringUtils.isEmpty(creativeId) ? "UNKNOWN" : creativeId);
            newVars.put("provider_id".toUpperCase(), this.adInfo.getProviderId());
            newVars.put("unit_id".toUpperCase(), this.adInfo.getUnitId());

            cachedEvent = CachedEvent.parse(newVars.toString());

        } catch (JSONException e) {
            DebugLog.logException(e);
            // On a JSON error no resource is injected at all.
            return;
        }

        // Each resource URL has its macros filled from the config's macro map and this ad's
        // values, then goes into the open video session; startSession sets videoSession before
        // calling here.
        for (String resUrl : jsResourceUrls) {
            String newUrl = JavaScriptBuilder.build(resUrl, this.dataManager.macroMap, cachedEvent);
            this.videoSession.injectJavaScriptResource(newUrl);
        }
    }

    public final void startSession() {
        try {
            // ensure ad view is attached
            if (null == this.adView) {
                return;
            }

            // Only VIDEO creates a session here; for other types no session is created by this
            // call.
            switch (this.adType) {
                case VIDEO:
                    this.videoSession = AvidAdSessionManager.startAvidManagedVideoAdSession(this.context, this.sessionContext);
                    this.playbackListener = this.videoSession.getAvidVideoPlaybackListener();
                    this.videoSession.registerAdView(this.adView, this.activity);
                    this.injectUrls();
                    break;
                default:
                    break;
            }

            // add any friendly obstructions
            for (final View view : this.friendlyViews) {
                // With no session, no obstructions are registered and the views stay in the list
                // for a later start.
                if (null != this.videoSession) {
                    this.videoSession.registerFriendlyObstruction(view);
                }
            }

            // Clearing the fired set lets a restarted session record START and the quartiles
            // again.
            this.firedEvents.clear();
            this.sessionActive = null != this.videoSession;
        } catch (Throwable e) {
            DebugLog.logException(e);
        }
    }

    public final void endSession() {
        // The session is marked inactive first, so recordEvent and updateVolume ignore calls even
        // if ending it throws.
        this.sessionActive = false;
        // Resetting to -1 makes the next level after a restart count as a change.
        this.volume = -1;
        try {
            if (null != this.videoSession) {
                this.videoSession.unregisterAdView(this.adView);
                this.videoSession.endSession();
                this.videoSession = null;
                this.playbackListener = null;
            }
        } catch (Throwable e) {
            DebugLog.logException(e);
        }
    }

    public final void updateVolume(final double volume) {
        // An exact double comparison, so only an identical repeat is skipped.
        if (this.volume == volume) {
            // no change
            return;
        }

        // The level is stored even when it is not reported, so a change made before START is sent
        // later only if the level changes again; reports are truncated to a percent, so 0.456
        // becomes 45.
        this.volume = volume;
        try {
            // check session is active and not stopped or complete
            if (this.sessionActive && this.playbackListener != null) {
                // check we are in progress
                if (this.firedEvents.contains(EventType.START.toString()) && !this.firedEvents.contains(
                        EventType.COMPLETE.toString())
                        && !this.firedEvents.contains(EventType.STOPPED.toString())) {
                    // update our volume
                    this.playbackListener.recordAdVolumeChangeEvent(((int) (this.volume * 100D)));
                }
            }
        } catch (Throwable e) {
            DebugLog.logException(e);
        }
    }
}
