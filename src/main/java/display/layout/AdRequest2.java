/*
 * Abstract base for one ad request: it holds the request's state, runs the load flow, gates loads,
 * sends tracking events and error reports, and answers the public Ad getters. loadAd2 resets
 * per-load state and tears down any previous view. If the SDK is ready it runs checkCanLoad and
 * then doLoad; otherwise it queues a LoadAdTask and either fails at once (zero timeout) or posts
 * the timeout check. doLoad loads synchronously when timeoutMs is 0, or asynchronously through
 * AdLoadListener. Subclasses supply onError, createView, isReady and display, and helper objects
 * receive this instance and use its public fields.
 */
package display.layout;

import display.layout.sdk.manager.AdController;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.in2wow.sdk.model.actions.TriggerResponse;
import com.torrobex.sdk.Ad;
import com.torrobex.sdk.AdError;
import com.torrobex.sdk.CEAdBreak;
import com.torrobex.sdk.InternalRequestInfo;
import com.torrobex.sdk.RequestInfo;

import app.advertising.AdManager;
import app.advertising.DebugLog;
import app.advertising.MainThreads;
import app.advertising.StringUtils;
import display.layout.card.guard.RequestHistory;
import lib.adkit.sdk.view.ui.card.AdBannerView;
import analytics.events.EventType;
import ad.manager.EventBus;
import display.layout.manager.RequestManager;
import ad.manager.AdCache;
import ad.mediation.AdRepository;
import ad.mediation.BaseCustomEventAdapter;
import ad.queue.AdData;
import ad.queue.AdGroup;
import app.asset.AdField;
import app.asset.Asset;
import app.asset.ImageAsset;
import ads.format.AdFormat;
import util.text.StringUtil;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * Before loadAd2 is called with a non-null sdk, handler must be assigned, because loadAd2 calls
 * handler.removeCallbacks and postDelayed on it without a null check.
 */
public abstract class AdRequest2 extends Ad {

    /**
     * Used as the tag for the DebugLog.verbose messages written by the load flow.
     */
    public String logTag = "";

    public Context context = null;
    public AdController sdk = null;
    public AdData adData = null;
    public String placement = null;
    public String placementAlias = null;
    public String token = null;
    public String extraKey = null;
    public int placeType = 1;
    /**
     * Returned by getSize; setSize replaces a null argument with an empty Rect, so setSize never
     * stores null here.
     */
    public Rect bounds = new Rect();
    /**
     * Event types already fired for the current ad; fireEventWith uses it to tell first firings
     * from repeats, and loadAd2 clears it when it discards the old view.
     */
    public Set<EventType> firedEvents = new HashSet<>();

    public WeakReference<View> viewRef = null;

    public String requestKey = "";
    public AdBannerView adView = null;
    public String version = null;
    /**
     * Stays -1 until loadAd2 sets the per-placement counter, or 1 when there is no ad controller.
     */
    public int serialNo = -1;
    /**
     * Child index of the previous ad layout inside parentView, or -1 when that layout had no
     * parent.
     */
    public int parentIndex = -1;

    public Handler handler = null;
    /**
     * Zero selects the synchronous load in doLoad; loadAd2 clamps a negative timeout to 0.
     */
    public long timeoutMs = 0;
    public long requestStartTime = 0;
    /**
     * Set by loadAd2, either from sdk.currentTime() or from the caller. It is sent as
     * app_req_token in reportRequest, as expiresAt on tracked events, and to trackAppRequest.
     */
    public long appRequestToken = -1L;
    public InternalRequestInfo requestInfo = null;

    public AdLoader.LoaderState loader = null;
    public ViewGroup parentView = null;

    /**
     * loadAd2 clears it. Every failure path, the zero-timeout not-ready path and the synchronous
     * load set it. doLoad and destroy cancel the preload request only while it is false and
     * timeoutMs is positive.
     */
    public boolean loading = false;
    public boolean destroyed = false;
    public boolean ready = false;
    public boolean isTest = false;
    /**
     * When false, isCached returns false even if ad data exists.
     */
    public boolean active = true;
    /**
     * Incremented on each loadAd2 call, including calls that fail early; it only shows up in
     * toString.
     */
    public int loadCount = 0;

    /**
     * Process id captured once in the constructor and printed by toString.
     */
    public int pid = 0;

    /**
     * Built by doLoad as requestKey_placement_placeType; for example requestKey "r1", placement
     * "home" and placeType 1 give "r1_home_1". It is also the key that a later doLoad or destroy
     * cancels.
     */
    public String fullKey = null;

    /**
     * A TimeoutCheck bound to this request. loadAd2 posts it when the SDK is not ready and removes
     * any pending copy at the start of each call.
     */
    public Runnable timeoutRunnable;

    /**
     * 1 unless the loader has ad breaks enabled, in which case it is loader.sequence.next() + 1.
     */
    public int sequenceNo = 0;
    /**
     * adBreakType, adBreakValue and cuePointType are copied from loader.adBreak on each loadAd2,
     * and each is -1 when there is no ad break.
     */
    public int adBreakType;
    public long adBreakValue;
    public int cuePointType;

    /**
     * With a null context, loader and sdk stay null, so a later loadAd2 ends with error 110. The
     * timeout runnable and request info are still set up.
     */
    public AdRequest2(Context context, boolean isWindow, RequestInfo info) {
        this.pid = Process.myPid();

        if (context != null) {
            this.context = context;

            loader = new AdLoader.LoaderState(this.context, ServerUrls.developMode);

            // Window mode is only ever switched on here, never off.
            if (isWindow) {
                loader.windowMode = true;
            }
            sdk = AdController.getInstance(context);
        }

        timeoutRunnable = new TimeoutCheck(this);

        // intendedNull false means a null info leaves requestInfo unset instead of building an
        // empty InternalRequestInfo.
        setRequestInfo(info, false);
    }

    /**
     * Starts the actual load after the checks have passed, and reads timeoutMs as just set by
     * loadAd2.
     */
    private void doLoad() {
        String previousKey = fullKey;
        // Cancels the preload still pending under the previous key. This applies only when a key
        // exists, the timeout is positive and no outcome has set loading yet.
        if (previousKey != null && timeoutMs > 0L && !loading) {
            sdk.preloadManager.cancelRequest(placement, previousKey);
        }
        fullKey = requestKey + "_" + placement + "_" + placeType;
        long timeout = timeoutMs;
        if (timeout == 0L) {
            // A synchronous load is only allowed on the UI thread.
            if (!MainThreads.isMainThread()) {
                onError(new AdError(110, "Error: loadAd(0) MUST be called on the UI thread"));
                DebugLog.verbose(logTag, "Error: loadAd(0) MUST be called on the UI thread");
                reportRequest(17, requestStartTime, serialNo, version);
                return;
            }
            // The loader fills result.maxRetries with the failure result, and that value is both
            // reported and mapped by buildLoadError. For example, 9 becomes error 105 with
            // "timeout for 0 milliseconds", since this call passes 0 as the value.
            RequestManager.ServeOptions result = new RequestManager.ServeOptions();
            adData = loader.loadNow(fullKey, placeType, result, requestInfo);
            // Set before the outcome is known, so destroy and a later doLoad will not cancel this
            // finished synchronous request.
            loading = true;
            if (adData != null) {
                // Data arrived but the subclass's view is not ready, so result 15 is reported and
                // error 102 is raised instead of display().
                if (isReady()) {
                    DebugLog.verbose(logTag, StringUtil.concat(this, "loadAd on ready"));
                    reportRequest(1, requestStartTime, serialNo, version);
                    display();
                } else {
                    DebugLog.verbose(logTag, StringUtil.concat(this, "loadView fail"));
                    reportRequest(15, requestStartTime, serialNo, version);
                    onError(buildError(placement, 102, isTest));
                }
            } else {
                DebugLog.verbose(logTag, StringUtil.concat(this, "loadAd on failed , result: %d"),
                        Integer.valueOf(result.maxRetries));
                reportRequest(result.maxRetries, requestStartTime, serialNo, version);
                onError(buildLoadError(placement, result.maxRetries, 0L, isTest));
            }
        } else {
            // The asynchronous outcome comes back through AdLoadListener, which holds this
            // request; loading is not touched here.
            loader.loadAsync(fullKey, timeout, placeType, new AdLoadListener(this), requestInfo);
        }
    }

    /**
     * Static entry point that forwards to the private reportAdBreak.
     */
    public static void accessReportAdBreak(AdRequest2 request, boolean report) {
        request.reportAdBreak(report);
    }

    public boolean fireFirstQuartile() {
        return fireEvent(EventType.FIRST_QUARTILE);
    }

    /**
     * The view tag overwrites token, which loadAd2 set to a random id, so this and later events
     * carry it as sessionId.
     */
    public boolean fireMute(String viewTag) {
        token = viewTag;
        return fireEvent(EventType.MUTE);
    }

    public boolean fireUnmute(String viewTag) {
        token = viewTag;
        return fireEvent(EventType.UNMUTE);
    }

    public boolean fireSkip() {
        return fireEvent(EventType.SKIP);
    }
    
    public boolean fireStart() {
        return fireEvent(EventType.START);
    }

    public boolean fireComplete() {
        return fireEvent(EventType.COMPLETE);
    }

    public boolean firePause() {
        return fireEvent(EventType.PAUSE);
    }

    public boolean fireResume() {
        return fireEvent(EventType.RESUME);
    }

    public boolean fireRewind() {
        return fireEvent(EventType.REWIND);
    }

    /**
     * The boolean result of fireEvent is discarded for this event.
     */
    public void fireViewAttached() {
        fireEvent(EventType.VIEW_ATTACHED);
    }

    /**
     * The message travels in event.token, while the session id still comes from the token field.
     */
    public boolean fireAdError(String errMsg) {
        return fireEventWith("*", EventType.AD_ERROR, placeType, null, errMsg);
    }

    public boolean fireThirdQuartile() {
        return fireEvent(EventType.THIRD_QUARTILE);
    }

    public boolean fireAdMarkerClick() {
        return fireEvent(EventType.AD_MARKER_CLICK);
    }

    public boolean fireMidpoint() {
        return fireEvent(EventType.MIDPOINT);
    }

    /**
     * The session id replaces token before tracking, the same way fireMute does.
     */
    public boolean fireImpression(String sessionId) {
        token = sessionId;
        return fireEvent(EventType.IMPRESSION);
    }

    /**
     * excludes is passed through as event.excludedIds; there is no error message.
     */
    public boolean fireProgress(List<String> excludes) {
        return fireEventWith("*", EventType.PROGRESS, placeType,
                excludes, null);
    }

    /**
     * Fires for the "*" ad unit with the current placeType, no excludes and no error message.
     */
    public final boolean fireEvent(EventType type) {
        return fireEventWith("*", type, placeType, null, null);
    }

    /**
     * Builds one tracking event from the current ad data and view state and hands it to
     * sdk.trackAdEvent, even when it is disabled. It returns whether the event counts as tracked.
     * adData and sdk must be non-null, because adData.getMode() is always called.
     */
    public final boolean fireEventWith(String adUnit, EventType type, int place, List<String> excludes,
            String errorMessage) {
        // For example, a first START adds START to firedEvents and is enabled. A second START is
        // enabled only if adData.allowsRepeat(START) is true.
        boolean contains = firedEvents.contains(type);
        boolean track = true;
        boolean firstTime = !contains;
        if (firstTime) {
            firedEvents.add(type);
        }
        AdCache.AdRequestParams event = new AdCache.AdRequestParams();
        AdData data = event.ad = adData;
        // placeType is copied as-is into the attempts slot.
        event.attempts = placeType;
        event.placement = placement;
        event.adUnitId = adUnit;
        event.sessionId = token;
        // Repeated events are tracked only when the ad allows it.
        event.enabled = !firstTime && !data.allowsRepeat(type) ? false : track;
        event.eventType = type;
        event.excludedIds = excludes;
        // For COMPLETE this holds the view's duration, otherwise its current position; it is -1
        // without a view. minAds always holds the duration or -1.
        event.maxAds = adView != null
                ? type == EventType.COMPLETE ? adView.getDuration() : adView.getPosition()
                : -1;
        event.minAds = adView != null ? adView.getDuration() : -1;
        event.mode = adData.getMode();
        // The view is told the ad unit joined with the event type, for example "*" followed by the
        // type's string form.
        if (adView != null) {
            adView.onTrackEvent(adUnit + type);
        }
        event.token = errorMessage;
        event.expiresAt = appRequestToken;
        // Every view-derived metric falls back to -1 when no view is attached.
        event.displayWidth = adView != null ? adView.getWidth() : -1;
        event.displayHeight = adView != null ? adView.getHeight() : -1;
        event.playedTime = adView != null ? adView.getPosition() : -1L;
        event.durationMs = adView != null ? adView.getDuration() : -1L;
        event.visiblePercent = adView != null ? adView.viewabilityPercent : -1;
        event.positionMs = adView != null ? adView.getPosition() : -1L;
        event.requestInfo = requestInfo;
        sdk.trackAdEvent(placement, event);
        return event.enabled;
    }

    /**
     * Returns null when there is no ad data or the data has no extra payload.
     */
    public JSONObject getExtra() {
        AdData data = adData;
        JSONObject extra = null;
        if (data != null && data.hasExtra) {
            extra = data.extra;
        }
        DebugLog.verbose("AdAPI", StringUtil.concat("getExtra : ", extra != null ? extra.toString() : "null"));
        return extra;
    }

    /**
     * Main entry point for loading. msec is the timeout, and 0 means synchronous.
     * autoReleaseParent chooses sdk.currentTime() over the caller's appRequestToken and enables
     * the ad-break report.
     */
    public void loadAd2(long msec, boolean autoReleaseParent, long appRequestToken) {
        loading = false;
        loadCount ++;

        // sdk is null when the constructor got a null context. This gives error 110 when context
        // is null, and error 102 otherwise.
        if (sdk == null) {
            loading = true;
            if (context == null) {
                DebugLog.verbose(logTag, StringUtil.concat(this, "context is null"));
                onError(new AdError(110, "context is null"));
            } else {
                DebugLog.verbose(logTag, StringUtil.concat(this, "internal error"));
                onError(new AdError(102, "internal error"));
            }
            return;
        }

        // Drops a timeout check left from an earlier call so that at most one posted by this
        // request is pending.
        handler.removeCallbacks(timeoutRunnable);

        // Start point for the elapsed_time value that reportRequest sends.
        requestStartTime = SystemClock.elapsedRealtime();

        timeoutMs = msec;
        if (timeoutMs < 0)
            timeoutMs = 0;

        // A fresh random token per load; the fire methods for mute, unmute and impression may
        // later overwrite it.
        token = sdk.createRandomId();
        ad.manager.AdManager adController = sdk.adController;
        // Without an ad controller, a fixed version string and serial 1 are used.
        version = adController == null ? "0000000001" : adController.getSessionId();
        serialNo = adController == null ? 1 : adController.incrementCount(placement);

        this.appRequestToken = autoReleaseParent
                ? sdk.currentTime() : appRequestToken;

        int adBreakSeq = 1;
        if (loader != null && loader.adBreakEnabled) {
            adBreakSeq = loader.sequence.next() + 1;
        }
        sequenceNo = adBreakSeq;

        // Captures the old layout's parent and its position before the view is destroyed.
        // parentView keeps its earlier value when there is no parent, but parentIndex is reset to
        // -1.
        ViewGroup parent = null;
        if (adView != null) {
            RelativeLayout layout = (RelativeLayout) adView.getAdView();
            if (layout != null) {
                parent = (ViewGroup) layout.getParent();
                if (parent != null) {
                    parentView= parent;
                    parentIndex = parent.indexOfChild(layout);
                }
            }
        }
        if (parent == null)
            parentIndex = -1;

        // The old view is stopped and destroyed. firedEvents is cleared so that events for the
        // next ad count as first firings again.
        if (adView != null) {
            adView.stop();
            adView.destroy();
            adView = null;

            firedEvents.clear();
        }

        CEAdBreak adBreak = loader != null ? loader.adBreak : null;
        adBreakType = adBreak != null ? adBreak.getType() : -1;
        adBreakValue = adBreak != null ? adBreak.getValue() : -1;
        cuePointType = adBreak != null && adBreak.getCuePoint() != null
                ? adBreak.getCuePoint().getType() : -1;

        DebugLog.verbose(logTag, StringUtil.concat(this, "loadAd timeout: %s"),
                String.valueOf(msec));

        // When ready, the ad break is reported first, then the gate checks run, and only then
        // doLoad. Any failed check has already raised its error inside checkCanLoad.
        if (sdk.ready) {
            reportAdBreak(autoReleaseParent);

            if (!checkCanLoad()) {
                return;
            }
            doLoad();
        } else {
            // When not ready, the load is queued for later. A zero timeout fails at once with
            // error 104, after queueing a ShowStateTask.
            sdk.enqueueEvent(new LoadAdTask(this, autoReleaseParent));
            if (0 == timeoutMs) {
                loading = true;
                sdk.enqueueEvent(new ShowStateTask(this));
                onError(buildError(placement, 104, isTest));
                return;
            } else {
                // The timeout check is posted after at most 100 ms: 2500 gives 100, and 40 gives
                // 40.
                long delay = 100 <= timeoutMs ? 100 : timeoutMs;

                DebugLog.verbose(logTag, StringUtil.concat(this, "loadAd delay: %s"),
                        String.valueOf(delay));

                handler.postDelayed(timeoutRunnable, delay);
            }
        }
    }

    /**
     * Reports only when autoReleaseParent is true. Ad breaks come from sdk.findAdBreak while the
     * loader is running, and "[]" is sent when there is no rule or no break list. sdk is non-null
     * here because loadAd2 returned earlier otherwise.
     */
    private void reportAdBreak(boolean autoReleaseParent) {
        if (!autoReleaseParent) {
            return;
        }

        AdController sdkManager = sdk;
        long appRequestToken = this.appRequestToken;
        String placement = this.placement;

        String adBreaks = null;
        ServingConfig.PlacementAdRule placementAdRule = null;

        if (loader != null
                && sdkManager != null
                && loader.isRunning()) {
            placementAdRule = sdk.findAdBreak(this.placement);
        }

        if (placementAdRule != null && placementAdRule.adBreaks != null) {
            adBreaks = placementAdRule.adBreaks.toJsonString();
        } else {
            adBreaks = "[]";
        }

        sdkManager.trackAppRequest(
                appRequestToken,
                placement,
                adBreaks,
                -1,
                1,
                requestInfo);
    }

    /**
     * Static entry point that forwards to the private doLoad.
     */
    public static void accessDoLoad(AdRequest2 request) {
        request.doLoad();
    }

    /**
     * Runs the gates in this order: SDK disabled (error 108), no view from createView (result 14),
     * destroyed (result 7, error 112), then guard time (result 3, error 103). Every failure sets
     * loading and returns false. createView runs before the destroyed check.
     */
    public final boolean checkCanLoad() {
        if (!sdk.enabled) {
            loading = true;
            DebugLog.verbose(logTag, StringUtil.concat(this, "SDK hibernate"));
            onError(buildError(placement, 108, isTest));
            return false;
        }

        if (null == createView()) {
            loading = true;
            reportRequest(14, requestStartTime, serialNo, version);
            return false;
        }

        if (destroyed) {
            loading = true;
            DebugLog.verbose(logTag, StringUtil.concat(this, "App destroyed"));
            reportRequest(7, requestStartTime, serialNo, version);
            onError(buildError(placement, 112, isTest));
            return false;
        }

        // Without guard data the request counts as being in guard time.
        RequestHistory history;
        boolean inGuardTime;
        // The guard time applies only outside develop mode, for a non-empty placement whose group
        // has a name. The placement's own guard time is used first, and the group's is used when
        // the placement's is 0.
        if (sdk.enabled && (history = sdk.requestHistory) != null && sdk.adConfig != null) {
            if (!ServerUrls.developMode) {
                AdGroup group;
                boolean hasGroup = !StringUtils.isEmpty(placement)
                        && (group = history.store.getGroupByPlacement(placement)) != null && group.name != null;
                if (hasGroup) {
                    AdGroup found = history.store.getGroupByPlacement(placement);
                    String groupName;
                    if (found != null) {
                        groupName = found.name;
                    } else {
                        groupName = null;
                    }
                    RemoteConfig guardConfig;
                    long guardTime;
                    if (history.store != null
                            && (guardConfig = AdController.getInstance(history.context).adConfig.getRemoteConfig()) != null) {
                        guardTime = guardConfig.getPlacementGuardTime(placement);
                        if (guardTime == 0L) {
                            guardTime = guardConfig.getPlacementGroupGuardTime(groupName);
                        }
                    } else {
                        guardTime = 0L;
                    }
                    if (guardTime != 0L) {
                        // The last request time is looked up under the group-plus-placement key,
                        // falling back to the group-only key. If both are non-positive, the
                        // request is outside guard time.
                        long lastRequest = history.getLastRequestTime(history.buildKey(groupName, placement));
                        if (lastRequest <= 0L
                                && (lastRequest = history.getLastRequestTime(history.buildKey(groupName, null))) <= 0L) {
                            inGuardTime = false;
                        } else if (Math.abs(System.currentTimeMillis() - lastRequest) < guardTime) {
                            inGuardTime = true;
                        } else {
                            inGuardTime = false;
                        }
                    } else {
                        inGuardTime = false;
                    }
                } else {
                    inGuardTime = false;
                }
            } else {
                inGuardTime = false;
            }
        } else {
            inGuardTime = true;
        }

        if (inGuardTime) {
            loading = true;
            DebugLog.verbose(logTag, StringUtil.concat(this, "Request in guard time"));
            reportRequest(3, requestStartTime, serialNo, version);
            onError(buildError(placement, 103, isTest));
            return false;
        }

        return true;
    }

    /**
     * Runs its body only once. It cancels a still-pending asynchronous preload, releases the
     * loader and clears context. Afterwards isValid is false, checkCanLoad fails with 112, and
     * getTotalFileSize returns 0.
     */
    public void destroy() {
        DebugLog.verbose(logTag, StringUtil.concat(this, " call destroy"));

        if (!destroyed) {
            if (timeoutMs > 0 && !loading && null != fullKey) {
                sdk.preloadManager.cancelRequest(placement, fullKey);
            }
            if (null != loader) {
                loader.release();
            }
            context = null;
            destroyed = true;
        }
    }

    /**
     * True only with ad data, active set, the SDK enabled, and the repository reporting this
     * placement and creative as ready.
     */
    public boolean isCached() {
        boolean cached = false;
        if (adData != null && active) {
            String creativeId = adData.creativeId;
            if (sdk.enabled) {
                ad.manager.AdManager adController = sdk.adController;
                if (adController != null) {
                    AdRepository repository = adController.dataStore;
                    if (repository != null) {
                        cached = repository.isAdReady(placement, creativeId);
                    }
                }
            }
        }
        return cached;
    }

    public String getCreativeId() {
        return null == adData ? null : adData.creativeId;
    }

    public int getAdId() {
        return null == adData ? 0 : adData.getAdId();
    }

    public long getDuration() {
        return null == adView ? -1 : adView.getDuration();
    }

    public long getPosition() {
        return null == adView ? -1 : adView.getPosition();
    }

    /**
     * An adapter's own cacheable flag takes precedence; without an adapter, only video formats
     * count as cacheable.
     */
    public boolean isCacheable() {
        if (adData == null) return false;
        BaseCustomEventAdapter adapter = adData.customEventAdapter;
        return adapter != null ? adapter.cacheable :
                AdFormat.isVideo(adData.getFormat());
    }

    /**
     * Needs both ad data and a context; after destroy the context is null, so this returns 0.
     */
    public long getTotalFileSize() {
        if (adData == null) {
            DebugLog.verbose("AdAPI", "getTotalFileSize data is null");
            return 0;
        }
        if (context == null) {
            DebugLog.verbose("AdAPI", "getTotalFileSize context is null");
            return 0;
        }
        return adData.getTotalFileSize(context);
    }

    @Override
    public String toString() {
        StringBuilder builder = StringUtil.builder("pid[");
        builder.append(pid);
        builder.append("]");
        builder.append("tid[");
        builder.append(Thread.currentThread().getId());
        builder.append("]");
        builder.append("Key[");
        builder.append(requestKey);
        builder.append("]");
        builder.append("Aid[");
        builder.append(getAdId());
        builder.append("]");
        builder.append("V[");
        builder.append(isCached());
        builder.append("]");
        builder.append("T[");
        StringUtil.append(builder, token, "]", "F[");
        StringUtil.append(builder, loading, "]", "D[");
        StringUtil.append(builder, destroyed, "]", "L[");
        StringUtil.append(builder, loadCount, "]", "P[");
        StringUtil.append(builder, placement, "]", "TM[");
        StringUtil.append(builder, isTest, "]", "C[");
        StringUtil.append(builder, context == null, "]", "R[");
        return builder.append(ready).append("]").append("=> ").toString();
    }

    /**
     * The cover asset is cast to ImageAsset, and its file name is appended to the ad manager's
     * cache directory.
     */
    public String getCoverUrl(Context context) {
        if (adData == null) return null;

        Asset asset = adData.getAsset(AdField.COVER);
        if (asset == null) return null;

        ImageAsset coverAsset = (ImageAsset) asset;
        return StringUtil.concat(new StringBuilder(),
                AdManager.getInstance(context).cacheDir, coverAsset.fileName
        );
    }

    /**
     * Uses the URL of the click trigger response for the "*" ad unit, or returns null when there
     * is no data or no response.
     */
    public String getClickUrl() {
        String url = null;
        if (adData != null) {
            TriggerResponse response = adData.getResponse("*", EventType.CLICK);
            if (response != null) {
                url = response.getUrl();
            }
        }
        return url;
    }

    /**
     * Empty hook; onAdShown and onAdHidden do nothing here unless a subclass overrides them.
     */
    public void onAdShown() {
    }

    public void onAdHidden() {
    }

    /**
     * Codes outside the listed cases, including 103, 105 and 106, become 103 "No Fill Error". For
     * example, ("home", 108, true) gives "Request Test AD(home), SDK hibernate", and a null
     * placement prints as "null".
     */
    public static AdError buildError(String placement, int code, boolean isTest) {
        if (placement == null) {
            placement = "null";
        }
        String testPrefix;
        if (isTest) {
            testPrefix = "Test ";
        } else {
            testPrefix = "";
        }
        String message;
        switch (code) {
            case 100:
                message = String.format("Request %sAD(%s), Network Error", testPrefix, placement);
                break;
            case 101:
                message = String.format("Request %sAD(%s), Server Error", testPrefix, placement);
                break;
            case 102:
                message = String.format("Request %sAD(%s), Internal Error", testPrefix, placement);
                break;
            case 104:
                message = String.format("Request %sAD(%s), SDK Init Not Ready Error", testPrefix, placement);
                break;
            case 107:
                message = String.format("Request %sAD(%s), Ad Not Serving Error", testPrefix, placement);
                break;
            case 108:
                message = String.format("Request %sAD(%s), SDK hibernate", testPrefix, placement);
                break;
            case 109:
                message = String.format("Request %sAD(%s), storage space not enough", testPrefix, placement);
                break;
            case 110:
                message = String.format("Request %sAD(%s), context is null", testPrefix, placement);
                break;
            case 111:
                message = String.format("Request %sAD(%s), AD render error", testPrefix, placement);
                break;
            case 112:
                message = String.format("Request %sAD(%s), APP canceled this request", testPrefix, placement);
                break;
            default:
                code = 103;
                message = String.format("Request %sAD(%s), No Fill Error", testPrefix, placement);
                break;
        }
        return new AdError(code, message);
    }

    // Maps an internal load result to a public error code.
    public static AdError buildLoadError(String placement, int result, long value, boolean isTest) {
        // Results 4, 5 and 12 all map to 104, and unlisted results map to 103. For example, result
        // 9 with value 5000 gives code 105, "timeout for 5000 milliseconds", while the other
        // messages put the value in parentheses.
        if (placement == null) {
            placement = "null";
        }
        String testPrefix;
        if (isTest) {
            testPrefix = "Test ";
        } else {
            testPrefix = "";
        }
        int code;
        String message;
        switch (result) {
            case 4:
            case 5:
            case 12:
                code = 104;
                message = String.format("Request %sAD(%s)(%d), SDK Init Not Ready Error", testPrefix, placement,
                        Long.valueOf(value));
                break;
            case 6:
                code = 106;
                message = String.format("Request %sAD(%s)(%d), invalid placement", testPrefix, placement,
                        Long.valueOf(value));
                break;
            case 7:
                code = 112;
                message = String.format("Request %sAD(%s)(%d), APP canceled this request", testPrefix, placement,
                        Long.valueOf(value));
                break;
            case 8:
                code = 108;
                message = String.format("Request %sAD(%s)(%d), SDK hibernate", testPrefix, placement,
                        Long.valueOf(value));
                break;
            case 9:
                code = 105;
                message = String.format("Request %sAD(%s), timeout for %d milliseconds", testPrefix, placement,
                        Long.valueOf(value));
                break;
            case 10:
                code = 100;
                message = String.format("Request %sAD(%s)(%d), Network Error", testPrefix, placement,
                        Long.valueOf(value));
                break;
            case 11:
                code = 107;
                message = String.format("Request %sAD(%s)(%d), Ad Not Serving Error", testPrefix, placement,
                        Long.valueOf(value));
                break;
            case 13:
                code = 109;
                message = String.format("Request %sAD(%s)(%d), storage space not enough", testPrefix, placement,
                        Long.valueOf(value));
                break;
            case 15:
                code = 102;
                message = String.format("Request %sAD(%s)(%d), internal error", testPrefix, placement,
                        Long.valueOf(value));
                break;
            default:
                code = 103;
                message = String.format("Request %sAD(%s)(%d), No Fill Error", testPrefix, placement,
                        Long.valueOf(value));
                break;
        }
        return new AdError(code, message);
    }

    /**
     * Does nothing when sdk is null, disabled or has no event bus. Otherwise it posts one
     * AD_REQUEST bundle whose elapsed_time is measured from startTime.
     */
    public void reportRequest(int result, long startTime, int requestSerialNo, String appSession) {
        AdController sdkManager = sdk;
        if (sdkManager == null) {
            return;
        }
        if (sdkManager.enabled && sdkManager.eventBus != null) {
            Bundle bundle = new Bundle();
            // The event type travels as the enum ordinal, so the receiver must use the same
            // EventBus.Event order.
            bundle.putInt("type", EventBus.Event.AD_REQUEST.ordinal());
            bundle.putString("placement", placement);
            bundle.putInt("place", placeType);
            bundle.putString("token", token);
            bundle.putInt("result", result);
            bundle.putLong("elapsed_time", SystemClock.elapsedRealtime() - startTime);
            bundle.putInt("serial_no", requestSerialNo);
            bundle.putString("app_session", appSession);
            bundle.putLong("app_req_token", appRequestToken);
            bundle.putInt("seq_no", sequenceNo);
            bundle.putInt("ad_break_type", adBreakType);
            bundle.putLong("ad_break_value", adBreakValue);
            bundle.putParcelable("request_info", requestInfo);
            sdkManager.eventBus.onEvent(bundle);
        }
    }

    /**
     * Receives every failure raised by the load flow and the checks.
     */
    public abstract void onError(AdError error);

    /**
     * A null result makes checkCanLoad stop the load with result 14.
     */
    public abstract Object createView();

    /**
     * Checked right after a synchronous load succeeds; false turns into error 102.
     */
    public abstract boolean isReady();

    /**
     * Called only after a synchronous load when isReady is true.
     */
    public abstract void display();

    /**
     * info replaces the placement, using "" when info has no placement. When the SDK is enabled
     * and ready, the placement is broadcast as active. requestInfo is rebuilt unless info is null
     * and intendedNull is false; with intendedNull true, a null info still produces a new
     * InternalRequestInfo.
     */
    public void setRequestInfo(RequestInfo info, boolean intendedNull) {
        boolean fillRequestInfo = (info == null && !intendedNull) ? false : true;

        if (null != info) {
            if (placement != null && !placement.equals(info.getPlacement())) {
                DebugLog.debug("Request info's placement is different previous placement. " +
                        "Current: " + info.getPlacement() + " Previous: " + placement);
            }

            placement = info.getPlacement() != null ? info.getPlacement() : "";

            // placementAlias changes only when a group is found, so an earlier alias survives a
            // lookup that finds nothing.
            AdGroup group = sdk != null ? sdk.getCampaign(placement) : null;
            if (null != group) {
                placementAlias = group.name;
            }

            boolean enabled = sdk != null && sdk.enabled;
            if (enabled) {
                boolean sdkReady = sdk.ready;
                if (sdkReady && placement != null) {
                    String[] placements = {placement};
                    if (enabled && sdkReady) {
                        DebugLog.verbose(DebugLog.tag, "Set active placements: %s",
                                Arrays.toString(placements));
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", EventBus.Event.ACTIVE_PLACEMENT.ordinal());
                        bundle.putStringArray("placement", placements);
                        sdk.eventBus.onEvent(bundle);
                    }
                }
            }
        }

        if (fillRequestInfo) {
            List<String> tags = null;

            // Audience tags are added only when the SDK is ready and has an ad config; otherwise
            // tags stay null.
            if (sdk != null && sdk.ready) {
                SdkContext config = sdk.adConfig;
                if (config != null) {
                    tags = config.getAudienceTags();
                }
            }

            requestInfo = new InternalRequestInfo(placement, tags, info);
        }
    }

    // com.torrobex.sdk.Ad: the public view of this ad object

    public long cuePointValue = -1L;
    /**
     * Stored by the setter and returned by the getter; it stays -1 until set.
     */
    public long cuePointProgressTime = -1L;

    @Override
    public Rect getSize() {
        // Returns the stored Rect itself, so changes made by the caller alter this request's
        // bounds.
        return bounds;
    }

    @Override
    public void setSize(Rect size) {
        bounds = size != null ? size : new Rect();
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public boolean isValid() {
        // Valid while ad data is present and destroy has not run.
        return adData != null && !destroyed;
    }

    @Override
    public boolean hasVideoContent() {
        return adData != null && AdFormat.isVideo(adData.getFormat());
    }

    @Override
    public String getEngageUrl() {
        // Same value as getClickUrl.
        return getClickUrl();
    }

    @Override
    public String getPlacement() {
        return placement;
    }

    @Override
    public String getCampaignId() {
        return adData != null ? adData.campaignId : null;
    }

    @Override
    public long getAdBreakValue() {
        return adBreakValue;
    }

    @Override
    public int getCuePointType() {
        return cuePointType;
    }

    @Override
    public long getCuePointValue() {
        return cuePointValue;
    }

    @Override
    public void setCuePointValue(long value) {
        cuePointValue = value;
    }

    @Override
    public void setCuePointProgressTime(long progressTime) {
        cuePointProgressTime = progressTime;
    }

    @Override
    public int getAdBreakType() {
        return adBreakType;
    }

    @Override
    public long getCuePointProgressTime() {
        return cuePointProgressTime;
    }

    @Override
    public String getVideoCoverPath(Context context) {
        return getCoverUrl(context);
    }

    @Override
    public int getPlace() {
        // The placement type that is sent with every tracked event and request report.
        return placeType;
    }

    @Override
    public int getAdSeqNum() {
        // The value loadAd2 stored in sequenceNo.
        return sequenceNo;
    }
}
