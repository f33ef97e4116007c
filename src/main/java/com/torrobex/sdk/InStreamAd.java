/*
 * Schedules and shows in-stream video ad breaks over a host's content video. After
 * startAutoRequestAd, pollProgress runs on a main-looper Handler every 500 ms. Each pass reads the
 * content position from the CEContentProgressProvider, builds the sorted cue-point list once the
 * duration is known, and lets checkCuePoints create or load a DisplayAd for the cue point just
 * reached or one due within 30 seconds. DisplayAd callbacks in displayAdListener record the ad
 * view, progress, ad counts and impressions in AdBreakMgr and playedCuePoints, and ask the host to
 * pause or resume content. The host then calls play() to attach the ad view; stop() or a finished
 * break releases it and restarts polling, while Activity pause and resume stop and restart the
 * poll.
 */
package com.torrobex.sdk;

import display.layout.DisplayAd;

import app.advertising.DebugLog;

import display.layout.sdk.manager.AdController;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import display.layout.ServingConfig;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Provide in-stream video ad.
 *
 * Use {@link InStreamAdListener} to listen to the ad event.
 * Call {@link #play()} when that specific cue point comes from content video.
 * Call {@link #setAdSize(CEAdSize hint)} to reserve specific size for ad. This method is OPTIONAL.
 */
public class InStreamAd implements ActivityStatusListener {

    /**
     * Sentinel -1 values that AdBreakMgr holds after reset and that the public getters return
     * while no break data is known.
     */
    public static final int CE_AD_REMAIN_TIME_INVALID = -1;
    public static final int CE_AD_BREAK_REMAIN_TIME_INVALID = -1;
    public static final int CE_CURRENT_AD_NUM_INVALID = -1;
    public static final int CE_TOTAL_AD_NUM_INVALID = -1;
    /**
     * Preparation window in the same unit as cue points: a next cue point closer than 30 000 makes
     * checkCuePoints build its DisplayAd ahead of time.
     */
    public static final int AD_PREPARE_ADVANCE_TIME = 1000 * 30;

    /**
     * Set to null by destroy(); most entry points then log and return, so later calls do nothing.
     */
    public Context context = null;
    public String placement = null;
    public DisplayAd displayAd = null;
    public ViewGroup container = null;
    public Handler handler = null;
    public CEContentProgressProvider contentProgressProvider = null;
    public CEAdSize adSize = null;
    public InStreamAdListener listener = null;
    public View dismissView = null;
    /**
     * Ascending copy of cuePointMap's keys, built in pollProgress; it may lack one key that
     * cuePointMap still holds (see the under-1000 rule there).
     */
    public List<Long> cuePoints = null;
    /**
     * Break definitions fetched lazily from I2WAPI.getAdBreaks, at most once while non-null.
     */
    public List<CEAdBreak> adBreaks = null;
    /**
     * Becomes true only when cue points were built with a positive content duration; before that
     * pollProgress rebuilds them on every pass.
     */
    public boolean cuePointsLoaded = false;
    public boolean testMode = false;
    /**
     * True from play() until release(); while set, pollProgress returns at once.
     */
    public boolean adPlaying = false;
    /**
     * Lets reportRequest send one tracking call; startAutoRequestAd clears it so the next report
     * goes out.
     */
    public boolean requesting = false;
    /**
     * Set by checkCuePoints and by some DisplayAd error codes; nothing in this class clears it, so
     * polling stays off for good once it is set.
     */
    public boolean adFailed = false;
    public boolean autoRequestRegistered = false;
    /**
     * Lets the anonymous DisplayAd listener pass this instance to the host listener, since `this`
     * there refers to the listener.
     */
    public InStreamAd self = this;
    public AdBreakMgr adBreakMgr = null;
    /**
     * Cue point times whose ad recorded an impression; filled in onAdImpression and used to skip
     * those times.
     */
    public HashSet<Long> playedCuePoints = null;
    public HashSet<View> friendlyObstructions = null;
    /**
     * Cue points for which a load was already tried without a ready ad, so a failing cue point is
     * not re-requested on every 500 ms poll.
     */
    public HashSet<Long> failedCuePoints = null;
    public Map<String, Object> w_params = null;
    /**
     * Cue time to break; TreeMap keeps the keys sorted, which the ascending scan in checkCuePoints
     * relies on.
     */
    public TreeMap<Long, CEAdBreak> cuePointMap = null;
    /**
     * key comes from AdController.currentTime() in init and tags both loadAd calls and
     * trackAppRequest; the other two are -1 until the content player reports values.
     */
    public long contentPosition = -1, contentDuration = -1, key = -1;
    public RequestInfo w_requestInfo = null;

    public static interface InStreamAdListener {
        //In-stream adunit APIs

        /**
         * Called upon entering a state where video may play.
         */
        public void onVideoStart(InStreamAd inStreamAd);

        /**
         * Called upon exiting a state where video may play.
         */
        public void onVideoEnd(InStreamAd inStreamAd);

        /**
         * Callback during in-stream video ad playing to provide progress update.
         *
         * @param totalDuration total duration of the video in milliseconds.
         * @param currentPosition current position of the video in milliseconds.
         */
        public void onProgress(InStreamAd inStreamAd, long totalDuration, long currentPosition);
        /**
         * Called when the in-stream ad records an impression.
         */
        public void onAdImpression(InStreamAd inStreamAd);

        /**
         * Called once the cue points are computed after {@link InStreamAd#startAutoRequestAd} was called.
         *
         * @param inStreamAd The InStreamAd whose cue points are ready.
         */
        public void onCuePointsReady(InStreamAd inStreamAd);

        /**
         *  Called when an ad for a cue point is loaded and has not been played yet.
         * @param inStreamAd  The InStreamAd that could be played.
         * @param nonSkippableOffset type of the ad break.
         * @param adBreakDurationHint time of the cue point.
         */
        public void onRequestContentPause(InStreamAd inStreamAd, int nonSkippableOffset, long adBreakDurationHint);

        /**
         * Called when ad play to end or encounter error that can't continue ad.
         *
         * @param inStreamAd The InStreamAd that's play to end or receive error.
         */
        public void onRequestContentResume(InStreamAd inStreamAd, long adRemainTime);

        //Common ad unit APIs
        public void onAdError(InStreamAd ad, AdError err);

        public void onAdMute(InStreamAd ad);

        public void onAdUnmute(InStreamAd ad);

        public void onAdClicked(InStreamAd ad);
    }

    /**
     * Polled by pollProgress and play(); positions and durations are compared directly with cue
     * point times, so they must use the same unit.
     */
    public static interface CEContentProgressProvider {
        public boolean isContentPlayerReady();
        public long getContentCurrentPosition();
        public long getContentTotalDuration();
    }

    ////////////////////////////////////////////////////////////////////////////
    // ---> Public API

    @Deprecated
    public InStreamAd(Context context, String placement,
                         Map<String, Object> params, ViewGroup container) {

        // Builds its own RequestInfo so init can read the placement from it.
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.setPlacement(placement);

        init(context, params, container, requestInfo);
    }

    @Deprecated
    public InStreamAd(Context context, String placement, Map<String, Object> params, ViewGroup container, RequestInfo requestInfo) {

        // With a null requestInfo the placement argument is dropped: init then takes a null
        // placement and resetRequestInfo creates an empty RequestInfo.
        if (requestInfo != null) {
            requestInfo.setPlacement(placement);
        }

        init(context, params, container, requestInfo);
    }

    /**
     * @hide
     */
    public InStreamAd(Context context, Map<String, Object> params, ViewGroup container, RequestInfo requestInfo) {
        init(context, params, container, requestInfo);
    }

    /**
     * Lets a postroll fire when the player stops at the end. It acts only when the last cue point
     * equals contentDuration, and it feeds that duration to checkCuePoints as the current
     * position.
     */
    public void contentComplete() {
        if (context == null) {
            DebugLog.verbose("INSTREAM_AD", this + "contentComplete(), context is null");
            return;
        }

        DebugLog.verbose("INSTREAM_AD", this + "contentComplete()");

        if (cuePoints != null && cuePoints.size() > 0
                && contentDuration == cuePoints.get(cuePoints.size() - 1)) {
            // Passing the manager's current cue time keeps checkCuePoints from rebuilding a
            // DisplayAd that is already prepared for this cue point.
            checkCuePoints(contentDuration, cuePoints, playedCuePoints, adBreakMgr.getCuePointTime());
        }
    }

    public void destroy() {
        DebugLog.verbose("INSTREAM_AD", this + "destroy()");

        // The pending poll is removed before release so no poll runs against torn-down state;
        // handler itself must be non-null, which init guarantees.
        handler.removeCallbacks(pollRunnable);
        release();

        context = null;
        listener = null;
    }

    public List<Long> getCuePoints() {

        DebugLog.verbose("INSTREAM_AD", this + "getCuePoints(): " + (cuePoints != null ? cuePoints.toString() : "null"));

        // A copy is returned, so callers cannot change the internal list; before cue points load,
        // the result is an empty list.
        return cuePoints != null ? new ArrayList<Long>(cuePoints) : new ArrayList<Long>();
    }

    public JSONObject getExtra() {
        return displayAd != null ? displayAd.getExtra() : null;
    }

    public RequestInfo getRequestInfo() {
        return w_requestInfo;
    }

    public void play() {
        // The played flag keeps a break from being shown twice; release() clears it through
        // adBreakMgr.reset().
        if (adBreakMgr.isPlayed()) {
            DebugLog.verbose("INSTREAM_AD", this + "play(), ad played");
            return;
        }

        if (context == null) {
            DebugLog.verbose("INSTREAM_AD", this + "play(), context is null");
            return;
        }

        DebugLog.verbose("INSTREAM_AD", this + "play()");

        // Marking played before anything else also stops pollProgress and sends later DisplayAd
        // errors down the content-resume path in onError.
        adBreakMgr.markPlayed();

        handler.removeCallbacks(pollRunnable);

        if (adBreakMgr.getAdView() != null && container != null) {

            if (displayAd != null) {
                if (contentProgressProvider != null) {
                    // The break's position is taken from the player, except for a postroll (cue
                    // type 5), which is pinned to contentDuration because the player may report a
                    // position just short of the end.
                    contentPosition = contentProgressProvider.getContentCurrentPosition();

                    if (adBreakMgr.getAdBreak() != null) {
                        CECuePoint cuePoint = adBreakMgr.getAdBreak().getCuePoint();
                        // a postroll cue point sits at the end of the content
                        if (cuePoint != null && cuePoint.getType() == 5) {
                            contentPosition = contentDuration;
                        }
                    }

                    displayAd.setCuePointProgressTime(contentPosition);
                }

                displayAd.play();
            }

            adPlaying = true;

            // The ad view is added as the container's last child. A dismiss view is added only for
            // breaks of type 1, and after the ad view, so it draws on top.
            container.addView(adBreakMgr.getAdView());

            if (dismissView != null && adBreakMgr.getAdBreak() != null && adBreakMgr.getAdBreak().getType() == 1) {
                container.addView(dismissView);
            }

        } else if (listener != null) {
            // Without a loaded view the host gets error 111 ("AD render error") and an immediate
            // content resume with 0 remaining time.
            listener.onAdError(self, createError(placement, 111, testMode));
            listener.onRequestContentResume(self, 0);
        }
    }

    public void registerFriendlyObstruction(List<View> friendlyObstructions) {
        DebugLog.verbose("INSTREAM_AD", this + "registerFriendlyObstruction(" + friendlyObstructions + ")");

        if (friendlyObstructions != null) {
            // Removes already-registered views from the caller's own list, so only new views reach
            // the DisplayAd; the kept set is passed again to every DisplayAd built later in
            // loadAdBreak.
            friendlyObstructions.removeAll(this.friendlyObstructions);

            if (friendlyObstructions.size() > 0) {
                if (displayAd != null) {
                    displayAd.registerFriendlyObstructions(new ArrayList<View>(friendlyObstructions));
                }

                this.friendlyObstructions.addAll(friendlyObstructions);
            }
        }
    }

    public void registerViewForDismiss(View view) {
        DebugLog.verbose("INSTREAM_AD", this + "registerViewForDismiss(" + view + ")");

        // Used later in loadAdBreak to hide the non-skippable button for type 1 breaks, handed to
        // each DisplayAd, and added over the ad in play().
        dismissView = view;
    }

    public void setAdListener(InStreamAdListener listener) {
        DebugLog.verbose("INSTREAM_AD", this + "setAdListener(" + listener + ")");

        this.listener = listener;
    }

    public void setAdSize(CEAdSize hint) {
        DebugLog.verbose("INSTREAM_AD", this + "setAdSize("
                + (hint != null ? "width: " + hint.getWidth() + ", height: " + hint.getHeight() : "null") + ")");

        // The size applies at once to a live DisplayAd and is also kept for every DisplayAd built
        // later in loadAdBreak.
        this.adSize = hint;
        if (displayAd != null) {
            displayAd.resize(adSize);
        }
    }

    public void setContentProgressProvider(CEContentProgressProvider provider) {
        DebugLog.verbose("INSTREAM_AD", this + "setContentProgressProvider(" + provider + ")");

        this.contentProgressProvider = provider;
    }

    public void setRequestInfo(RequestInfo requestInfo) {
        // requestInfo must be non-null, since it is dereferenced at once. A placement already set
        // on it is kept; loadAdBreak's resetRequestInfo later overwrites it with this instance's
        // placement.
        w_requestInfo = requestInfo;

        if (w_requestInfo.getPlacement() == null) {
            w_requestInfo.setPlacement(placement);
        }
    }

    public void startAutoRequestAd() {
        // Both the provider and the container are needed. Otherwise the request is reported with
        // code 110 and the host gets "Parameter error"; the reported duration is the provider's
        // total when only the container is missing, else -1.
        if (contentProgressProvider == null || container == null) {
            DebugLog.verbose("INSTREAM_AD", this + "startAutoRequestAd() but content process provider is null or container is null");

            long dur = -1;

            if (contentProgressProvider != null) {
                dur = contentProgressProvider.getContentTotalDuration();
            }

            reportRequest(dur, 110);

            if (listener != null) {
                listener.onAdError(self, createError(placement, 110, testMode));
            }

            return;
        }

        DebugLog.verbose("INSTREAM_AD", this + "startAutoRequestAd()");

        // Clears the once-only guard so the success or failure report from the coming cue-point
        // build is sent.
        requesting = false;

        // Registration with AdController happens once per instance, through a SoftReference, and
        // only when the SDK is ready with tracking enabled.
        if (!autoRequestRegistered) {
            autoRequestRegistered = true;

            // register for activity pause/resume callbacks
            try {
                AdController adsdk = AdController.getInstance(context);

                // Adds a SoftReference to this instance to the SDK's activity listeners, so
                // onActivityPause/onActivityResume can reach it without the SDK holding it
                // strongly; any failure is only logged.
                if (adsdk.ready && adsdk.enabled && adsdk.ready) {
                    if (adsdk.activityListeners == null) {
                        adsdk.activityListeners = new HashSet<>();
                    }
                    adsdk.activityListeners.add(new SoftReference<>(this));
                }
            } catch (Throwable t) {
                Log.e("I2WAPI", t.getMessage(), t);
            }
        }

        // Removing a pending poll before polling at once keeps a single 500 ms poll chain, even if
        // this method is called repeatedly.
        handler.removeCallbacks(pollRunnable);
        pollProgress();
    }

    public synchronized void stop() {
        // Acts only after play(); release() resets adBreakMgr, clearing the played flag, so the
        // poll posted at the end can schedule the next cue point.
        if (!adBreakMgr.isPlayed()) {
            DebugLog.verbose("INSTREAM_AD", this + "stop(), ad does not play");
            return;
        }

        handler.removeCallbacks(pollRunnable);

        release();

        if (context == null) {
            DebugLog.verbose("INSTREAM_AD", this + "stop(), context is null");
            return;
        }

        DebugLog.verbose("INSTREAM_AD", this + "stop()");

        handler.post(pollRunnable);
    }

    @Override
    public void onActivityResume() {
        DebugLog.verbose("INSTREAM_AD", this + "Activity Resume, Ad Playing: " + adPlaying);

        handler.removeCallbacks(pollRunnable);
        // Polling restarts only when no ad is on screen, the instance is not destroyed, a listener
        // exists and no fatal error was recorded.
        if (!adPlaying && context != null && listener != null && !adFailed) {
            handler.post(pollRunnable);
        }
    }

    @Override
    public void onActivityPause() {
        DebugLog.verbose("INSTREAM_AD", this + "Activity Pause, Ad Playing: " + adPlaying);

        handler.removeCallbacks(pollRunnable);
    }

    /**
     * These four getters return AdBreakMgr values kept by onVideoProgress and onVideoStart; each
     * is -1 while nothing is known.
     */
    public long getAdBreakRemainTime() {
        DebugLog.verbose("INSTREAM_AD", this + "getAdBreakRemainTime(): " + adBreakMgr.getAdBreakRemainTime());

        return adBreakMgr.getAdBreakRemainTime();
    }

    public long getAdRemainTime() {
        DebugLog.verbose("INSTREAM_AD", this + "getAdRemainTime(): " + adBreakMgr.getAdRemainTime());

        return adBreakMgr.getAdRemainTime();
    }

    public int getCurrentAdNum() {
        DebugLog.verbose("INSTREAM_AD", this + "getCurrentAdNum(): " + adBreakMgr.getCurrentAdNum());

        return adBreakMgr.getCurrentAdNum();
    }

    public int getTotalAdNum() {
        DebugLog.verbose("INSTREAM_AD", this + "getTotalAdNum(): " + adBreakMgr.getTotalAdNum());

        return adBreakMgr.getTotalAdNum();
    }

    // <--- Public API
    ////////////////////////////////////////////////////////////////////////////

    @Override
    public String toString() {
        // Prefix for every log line: thread id, key, content position and duration, whether cue
        // points are loaded, and the context hash.
        return new StringBuilder("tid[").append(Thread.currentThread().getId()).append("]Key[").append(key).append("]CPPT[").append(contentPosition).append("]CTD[").append(contentDuration)
                .append("]CCP[").append(cuePointsLoaded).append("]CTX[").append(context != null ? context.hashCode() : "null")
                .append("]=> ").toString();
    }

    /**
     * Called from every constructor. context must be non-null because its main looper backs the
     * Handler, so polling and posted callbacks run on the UI thread.
     */
    public final void init(Context context,
                      Map<String, Object> params, ViewGroup container, RequestInfo requestInfo) {

        this.context = context;
        this.placement = requestInfo != null ? requestInfo.getPlacement() : null;
        this.w_params = params == null ? new HashMap<String, Object>() : params;
        this.container = container;
        this.handler = new Handler(context.getMainLooper());
        this.playedCuePoints = new HashSet<Long>();
        this.failedCuePoints = new HashSet<Long>();
        this.adBreakMgr = new AdBreakMgr();
        this.cuePointMap = new TreeMap<Long, CEAdBreak>();

        boolean testMode = false;

        // Test mode follows AdController.hasConfig() only when the SDK is ready; any failure is
        // logged and test mode stays false.
        try {
            AdController adsdk = AdController.getInstance(context);

            if (adsdk.ready) {
                testMode = adsdk.hasConfig();
            }

        } catch (Throwable t) {
            Log.e("I2WAPI", t.getMessage(), t);
        }

        this.testMode = testMode;
        key = AdController.getInstance(context).currentTime();
        friendlyObstructions = new HashSet<View>();
        this.w_requestInfo = requestInfo;
        // Ensures w_requestInfo is non-null, carries this placement and has a zero timeout.
        resetRequestInfo();
    }

    public final void release() {
        // The dismiss view is removed before adBreakMgr.reset(), because its removal depends on
        // the break type that reset clears.
        adPlaying = false;

        if (container != null) {
            if (dismissView != null && adBreakMgr.getAdBreak() != null && adBreakMgr.getAdBreak().getType() == 1) {
                container.removeView(dismissView);
            }
            if (adBreakMgr.getAdView() != null) {
                container.removeView(adBreakMgr.getAdView());
            }
        }

        // The DisplayAd is stopped, destroyed and dropped, so the next cue point builds a fresh
        // one in loadAdBreak.
        if (displayAd != null) {
            displayAd.stop();
            displayAd.destroy();
            displayAd = null;
        }

        adBreakMgr.reset();
    }

    public final void resetRequestInfo() {
        // Creates the RequestInfo if missing, then forces this placement and a zero timeout,
        // overwriting what a caller set.
        if (w_requestInfo == null) {
            w_requestInfo = new RequestInfo();
        }

        w_requestInfo.setPlacement(placement);
        w_requestInfo.setTimeout(0);
    }

    /**
     * Posted by startAutoRequestAd, stop, onActivityResume and pollProgress itself; every path
     * removes pending copies first, except pollProgress's own repost.
     */
    public Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            pollProgress();
        }
    };

    public final void pollProgress() {
        try {
            // Any early return ends the chain, because only the last step reposts. Polling then
            // waits for stop(), onActivityResume() or startAutoRequestAd() to start it again.
            if (adPlaying || context == null || adBreakMgr.isPlayed() || contentProgressProvider == null || adFailed) {
                return;
            }

            // a single preroll break that has already been shown
            if (adBreaks != null && adBreaks.size() == 1
                    && adBreaks.get(0).getCuePoint() != null && adBreaks.get(0).getCuePoint().getType() == 1
                    && playedCuePoints.size() == 1) {
                // A single preroll break (cue type 1) that has already recorded an impression
                // leaves nothing else to schedule.
                return;
            }

            // every cue point has already been shown
            if (cuePointsLoaded && cuePoints.size() == playedCuePoints.size()) {
                return;
            }

            // A not-ready player counts as position 0, so a preroll at 0 can load before content
            // starts. Once any cue point has played, not-ready becomes -1, which checkCuePoints
            // ignores.
            long currentPosition = contentProgressProvider.isContentPlayerReady() ? contentProgressProvider.getContentCurrentPosition() : 0;

            if (!playedCuePoints.isEmpty() && !contentProgressProvider.isContentPlayerReady()) {
                currentPosition = -1;
            }

            // Cue points are built only while the SDK is initialized and serving. With duration 0
            // only a preroll enters the map, and cuePointsLoaded stays false, so the build repeats
            // next pass.
            if (!cuePointsLoaded && I2WAPI.isInitialized(context)
                    && I2WAPI.isAdServing(context)) {
                if(adBreaks == null) {
                    adBreaks = I2WAPI.getAdBreaks(context, placement);
                }
                contentDuration = contentProgressProvider.isContentPlayerReady() ? contentProgressProvider.getContentTotalDuration() : 0;

                // Merges into the shared map, so later builds add the postroll and mid-roll times
                // once the duration is known. Example: 600000 with a preroll and an interval of
                // 300000 gives keys 0, 300000, 600000.
                cuePointMap.putAll(buildCuePointMap(contentDuration, adBreaks));

                cuePoints = new ArrayList<Long>(Arrays.asList(cuePointMap.keySet().toArray(new Long[cuePointMap.size()])));

                if (contentDuration > 0) {
                    cuePointsLoaded = true;

                    if (cuePoints.size() <= 0) {
                        DebugLog.verbose("INSTREAM_AD", this + "Cue point config not ready");
                        // Breaks that yield no cue point for a known duration are reported with
                        // 102 and surface to the host as "Config not ready"; polling stops because
                        // this return skips the repost.
                        reportRequest(contentProgressProvider.getContentTotalDuration(), 102);
                        if (listener != null) {
                            listener.onAdError(self, createError(placement, 102, testMode));
                        }
                        return;
                    }
                    reportRequest(contentProgressProvider.getContentTotalDuration(), 1);

                    // drop the second to last cue point when it lies within a second of the last one
                    if (cuePoints.size() > 2) {
                        if (cuePoints.get(cuePoints.size() - 1) - cuePoints.get(cuePoints.size() - 2) < 1000) {
                            cuePoints.remove(cuePoints.size() - 2);
                        }
                    }

                    if (listener != null) {
                        listener.onCuePointsReady(self);
                    }
                }
            }

            // Runs on every pass, even before cue points load; checkCuePoints accepts a null list
            // and then does nothing after its serving check.
            checkCuePoints(currentPosition, cuePoints, playedCuePoints, adBreakMgr.getCuePointTime());

            // Reposts only after a pass that ran to the end; an exception skips this and also ends
            // the chain.
            handler.postDelayed(pollRunnable, 500);
        } catch (Exception e) {
            Log.e("INSTREAM_AD", e.getMessage(), e);
        }
    }

    /**
     * cuePoint is the time adBreakMgr is already prepared for; when it matches the target, the
     * existing DisplayAd is reused instead of rebuilt.
     */
    public final void checkCuePoints(long currentPosition, List<Long> cuePoints,
                                HashSet<Long> playedCuePoints, long cuePoint) {

        // While the SDK is initialized but not serving, this sets adFailed and sends error 107
        // ("Ad Not Serving Error"), which also ends polling.
        if (I2WAPI.isInitialized(context)
                && !I2WAPI.isAdServing(context)) {
            DebugLog.verbose("INSTREAM_AD", this + "Ad not serving error");
            adFailed = true;
            if (listener != null) {
                listener.onAdError(self, createError(placement, 107, testMode));
            }
            return;
        }

        DebugLog.verbose("INSTREAM_AD", "Content current position: " + currentPosition);

        // A position of -1 means the player is not ready after an ad has played; nothing is
        // scheduled until it reports again.
        if (currentPosition < 0) {
            return;
        }

        // first cue point not before the current position, else the last one
        int idx = -1;

        // Picks the first cue point at or after the position, or the last one if all are behind.
        // With [0, 300000, 600000], position 450000 picks 600000, position 700000 also picks
        // 600000, and position 0 picks 0.
        if (cuePoints != null) {
            for (int i = 0, len = cuePoints.size(); i < len; i++) {
                long current = cuePoints.get(i);

                if (currentPosition <= current) {
                    idx = i;
                    break;
                } else if (i == len - 1) {
                    idx = i;
                }
            }
        }

        if (idx >= 0) {
            long latestCuePoint = cuePoints.get(idx);

            // The chosen point is reached or passed, so its break is requested unless it already
            // recorded an impression.
            if (currentPosition >= latestCuePoint) {
                if (!playedCuePoints.contains(latestCuePoint)) {
                    w_requestInfo.setCuePointTime(latestCuePoint);

                    if (cuePoint != latestCuePoint) {
                        loadAdBreak(idx, 0);
                    }

                    boolean request = false;

                    // A request goes out only while no ad view is loaded. It is sent whenever
                    // I2WAPI has a ready ad, and otherwise only on the first try for this cue
                    // point.
                    if (adBreakMgr.getAdView() == null) {
                        if (I2WAPI.hasReadyAd(context, w_requestInfo)) {
                            request = true;
                        } else if (!failedCuePoints.contains(latestCuePoint)) {
                            failedCuePoints.add(latestCuePoint);
                            request = true;
                        }
                    }

                    if (request) {
                        displayAd.loadAd(false, key, w_requestInfo);
                    }
                }
            } else {
                // The position is before the chosen point, so first check whether the previous
                // point was passed without playing. For example, at 450000 with target 600000, the
                // check looks at 300000. Index 0 has no predecessor.
                if (idx != 0) {
                    if (!playedCuePoints.contains(cuePoints.get(idx - 1))) {
                        latestCuePoint = cuePoints.get(idx - 1);
                        w_requestInfo.setCuePointTime(latestCuePoint);

                        if (cuePoint != latestCuePoint) {
                            loadAdBreak(idx - 1, 0);
                        }

                        boolean request = false;

                        if (adBreakMgr.getAdView() == null) {
                            if (I2WAPI.hasReadyAd(context, w_requestInfo)) {
                                request = true;
                            } else if (!failedCuePoints.contains(latestCuePoint)) {
                                failedCuePoints.add(latestCuePoint);
                                request = true;
                            }
                        }

                        if (request) {
                            displayAd.loadAd(false, key, w_requestInfo);
                        }
                        // A missed earlier point takes priority, so the upcoming point is not
                        // prepared on this pass.
                        return;
                    }
                }

                long nextCuePoint = cuePoints.get(idx);

                if (nextCuePoint > currentPosition) {
                    boolean request = false;

                    long diff = nextCuePoint - currentPosition;

                    // Prepares the next point when it is under 30 000 away and not prepared or
                    // played yet. Example: position 580000, next 600000, diff 20000, so
                    // loadAdBreak(idx, 20000) builds the DisplayAd; the load itself is issued once
                    // the position reaches 600000.
                    if (diff < (AD_PREPARE_ADVANCE_TIME) && cuePoint != nextCuePoint && !playedCuePoints.contains(nextCuePoint)) {
                        request = true;
                    }

                    if (request) {
                        loadAdBreak(idx, diff);
                    }
                }
            }
        }
    }

    public final void loadAdBreak(int idx, long diff) {
        // Builds a new DisplayAd for cuePoints[idx] without loading it. cueAdBreak is found by
        // that time in cuePointMap, from whose keys cuePoints was built.
        if (idx >= 0 && cuePoints != null) {
            if(adBreaks == null) {
                adBreaks = I2WAPI.getAdBreaks(context, placement);
            }

            CEAdBreak cueAdBreak = cuePointMap.get(cuePoints.get(idx));

            // reset also clears the played flag and any view from the previous break before the
            // new break and cue time are stored.
            adBreakMgr.reset();
            adBreakMgr.setAdBreak(cueAdBreak);
            adBreakMgr.setCuePointTime(cuePoints.get(idx));

            if (displayAd != null) {
                displayAd.destroy();
                displayAd = null;
            }

            Map<String, Object> params = new HashMap<String, Object>();
            // The caller's params are copied, not changed. SILENT_START defaults to false unless
            // the caller set it, and the remaining in-stream flags are always forced.
            params.putAll(w_params);

            if (!params.containsKey("SILENT_START")) {
                params.put("SILENT_START", false);
            }

            params.put("HIDE_WIFITAG", true);
            params.put("AUTO_PLAY", true);
            params.put("VIDEO_AUTO_REPEAT", false);
            params.put("HIDE_AD_SPONSOR_ICON", true);
            params.put("IN_STREAM_AD", true);

            // For type 1 breaks with a host dismiss view, the DisplayAd's own non-skippable button
            // is hidden; the dismiss view is shown in its place from play().
            if (dismissView != null && cueAdBreak.getType() == 1) {
                params.put(AdProperty.HIDE_NON_SKIPPABLE_BUTTON, true);
            }

            resetRequestInfo();

            if (cueAdBreak.getCuePoint() != null) {
                int type = cueAdBreak.getCuePoint().getType();

                // Any earlier CE_CUE_POINT targeting is removed, then replaced by PREROLL for type
                // 1, MIDROLL for types 2 to 4 and POSTROLL for type 5; other types get no cue
                // targeting.
                if (w_requestInfo.getTargeting() != null) {
                    w_requestInfo.getTargeting().remove("CE_CUE_POINT");
                }

                CETargeting targeting = new CETargeting();

                switch (type) {
                    case 1:
                        targeting.equal("PREROLL");
                        w_requestInfo.addTargeting("CE_CUE_POINT", targeting);
                        break;
                    case 2:
                    case 3:
                    case 4:
                        targeting.equal("MIDROLL");
                        w_requestInfo.addTargeting("CE_CUE_POINT", targeting);
                        break;
                    case 5:
                        targeting.equal("POSTROLL");
                        w_requestInfo.addTargeting("CE_CUE_POINT", targeting);
                        break;
                }
            }

            // diff is 0 for a point already reached and the remaining lead time for a prepared
            // one. The DisplayAd reports to displayAdListener and gets the stored size, dismiss
            // view and obstructions.
            displayAd = new DisplayAd(context, params, cueAdBreak, diff, true, w_requestInfo);
            displayAd.setInStreamListener(displayAdListener);
            displayAd.setAdSize(adSize);
            displayAd.setIsVideoAutoRepeat(false);
            displayAd.useSpeaker();
            displayAd.setDismissView(dismissView);

            if (friendlyObstructions != null && friendlyObstructions.size() > 0) {
                displayAd.registerFriendlyObstructions(new ArrayList<View>(friendlyObstructions));
            }
        }
    }

    /**
     * Codes 102, 107, 110 and 111 keep their own messages; any other code is changed to 103 with
     * "No Fill Error". Example: (null, 111, true) gives "Request Test AD(null), AD render error".
     */
    public final AdError createError(String placement, int errorCode, boolean testMode) {
        placement = placement != null ? placement : "null";
        String message = "";
        String sessionMsg = testMode ? "Test " : "";

        switch (errorCode) {
            case 102:
                message = String.format("Request %sAD(%s), %s", sessionMsg, placement, "Config not ready");
                break;
            case 107:
                message = String.format("Request %sAD(%s), %s", sessionMsg, placement, "Ad Not Serving Error");
                break;
            case 110:
                message = String.format("Request %sAD(%s), %s", sessionMsg, placement, "Parameter error");
                break;
            case 111:
                message = String.format("Request %sAD(%s), %s", sessionMsg, placement, "AD render error");
                break;
            default:
                errorCode = 103;
                message = String.format("Request %sAD(%s), %s", sessionMsg, placement, "No Fill Error");
                break;
        }

        return new AdError(errorCode, message);
    }

    /**
     * Holds the state of the break now prepared or playing. reset() returns every field to its
     * sentinel and clears played, which is how stop() and release() re-enable polling.
     */
    class AdBreakMgr {
        public int currentAdNum = CE_CURRENT_AD_NUM_INVALID, totalAdNum = CE_TOTAL_AD_NUM_INVALID;
        public long cuePointTime = -1, adBreakRemainTime = CE_AD_BREAK_REMAIN_TIME_INVALID, adRemainTime = CE_AD_REMAIN_TIME_INVALID;
        public String campaignId = null;
        public CEAdBreak adBreak = null;
        public View adView = null;
        public boolean nonSkippableShown = false, played = false;

        public AdBreakMgr() {}

        public CEAdBreak getAdBreak() {
            return adBreak;
        }

        public long getCuePointTime() {
            return cuePointTime;
        }

        public int getCurrentAdNum() {
            return currentAdNum;
        }

        public int getTotalAdNum() {
            return totalAdNum;
        }

        public long getAdBreakRemainTime() {
            return adBreakRemainTime;
        }

        public long getAdRemainTime() {
            return adRemainTime;
        }

        public String getCampaignId() {
            return campaignId;
        }

        public boolean isNonSkippableShown() {
            return nonSkippableShown;
        }

        public void markNonSkippableShown() {
            nonSkippableShown = true;
        }

        public boolean isPlayed() {
            return played;
        }

        public void markPlayed() {
            played = true;
        }

        public View getAdView() {
            return adView;
        }

        public void reset() {
            adBreak = null;
            adView = null;
            cuePointTime = -1;
            currentAdNum = CE_CURRENT_AD_NUM_INVALID;
            totalAdNum = CE_TOTAL_AD_NUM_INVALID;
            adBreakRemainTime = CE_AD_BREAK_REMAIN_TIME_INVALID;
            adRemainTime = CE_AD_REMAIN_TIME_INVALID;
            campaignId = null;
            nonSkippableShown = false;
            played = false;
        }

        public void setAdBreak(CEAdBreak adBreak) {
            this.adBreak = adBreak;
        }

        public void setTotalAdNum(int totalAdNum) {
            this.totalAdNum = totalAdNum;
        }

        public void setAdRemainTime(long adRemainTime) {
            this.adRemainTime = adRemainTime;
        }

        public void setCuePointTime(long cuePointTime) {
            this.cuePointTime = cuePointTime;
        }

        public void setAdBreakRemainTime(long adBreakRemainTime) {
            this.adBreakRemainTime = adBreakRemainTime;
        }

        public void setCurrentAdNum(int currentAdNum) {
            this.currentAdNum = currentAdNum;
        }

        public void setCampaignId(String campaignId) {
            this.campaignId = campaignId;
        }

        public void setAdView(View adView) {
            this.adView = adView;
        }
    }

    /**
     * Receives DisplayAd events for the current break and turns them into host callbacks and
     * AdBreakMgr updates; every handler except onAdDismiss logs exceptions instead of throwing
     * them.
     */
    public DisplayAd.InStreamListener displayAdListener = new DisplayAd.InStreamListener() {

        @Override
        public void onError(Ad ad, AdError error) {
            try {
                DebugLog.verbose("INSTREAM_AD", InStreamAd.this + "onError: " + error.getErrorCode());

                int error_code = error.getErrorCode();

                // The listed codes set adFailed, which stops polling for good; other codes leave
                // polling on, so later cue points are still tried.
                switch (error_code) {
                    case 102:
                    case 106:
                    case 107:
                    case 108:
                    case 109:
                    case 110:
                        adFailed = true;
                        break;
                }

                // Once the break was played, an error ends it: the host resumes content and stop()
                // releases it and restarts polling. Before play the host only gets the error.
                if (adBreakMgr.isPlayed()) {
                    if (listener != null) {
                        listener.onRequestContentResume(self, 0);
                    }
                    stop();
                } else {
                    if (listener != null) {
                        listener.onAdError(self, error);
                    }
                }
            } catch (Exception e) {
                Log.e("INSTREAM_AD", e.getMessage(), e);
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            try {
                DebugLog.verbose("INSTREAM_AD", InStreamAd.this + "onAdLoaded");

                // The loaded view is kept and the ad is tagged with the cue time. If not yet
                // playing, the host is asked to pause, with the break type (1 when unknown) and
                // the cue time.
                adBreakMgr.setAdView(displayAd.getView());
                ad.setCuePointValue(adBreakMgr.getCuePointTime());

                if (adBreakMgr.getAdView() != null) {
                    if (listener != null && !adBreakMgr.isPlayed()) {
                        int type = adBreakMgr.getAdBreak() != null ? adBreakMgr.getAdBreak().getType() : 1;
                        listener.onRequestContentPause(self, type, adBreakMgr.getCuePointTime());
                    }
                } else {
                    // A load without a view counts as render error 111; content resume is sent
                    // only if play() already ran.
                    if (listener != null) {
                        listener.onAdError(self, createError(placement, 111, testMode));

                        if (adBreakMgr.isPlayed()) {
                            listener.onRequestContentResume(self, 0);
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("INSTREAM_AD", e.getMessage(), e);
            }
        }

        @Override
        public void onAdImpression(Ad ad) {
            try {
                DebugLog.verbose("INSTREAM_AD", InStreamAd.this + "onAdImpression");

                // Recording the cue time here keeps checkCuePoints and pollProgress from
                // requesting this cue point again.
                playedCuePoints.add(adBreakMgr.getCuePointTime());

                if (listener != null) {
                    listener.onAdImpression(self);
                }
            } catch (Exception e) {
                Log.e("INSTREAM_AD", e.getMessage(), e);
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
            try {
                DebugLog.verbose("INSTREAM_AD", InStreamAd.this + "onAdClicked");

                if (listener != null) {
                    listener.onAdClicked(self);
                }
            } catch (Exception e) {
                Log.e("INSTREAM_AD", e.getMessage(), e);
            }
        }

        @Override
        public void onAdDismiss(Ad ad) {
            DebugLog.verbose("INSTREAM_AD", InStreamAd.this + "onAdDismiss");
            // A dismiss ends the break like a finished one: the host resumes content, then stop()
            // releases the ad and restarts polling.
            if (listener != null) {
                listener.onRequestContentResume(self, 0);
            }
            stop();
        }

        @Override
        public void onVideoStart(Ad ad) {
            try {
                DebugLog.verbose("INSTREAM_AD", InStreamAd.this + "onVideoStart");

                if (listener != null) {
                    listener.onVideoStart(self);
                }

                // Counts ads within the break by campaign id: a new id resets the count to 1, a
                // repeated id adds one. Ads from campaigns A, A, B give 1, 2, 1.
                if (!(adBreakMgr.getCampaignId() != null && adBreakMgr.getCampaignId().equals(ad.getCampaignId()))) {
                    adBreakMgr.setCurrentAdNum(1);
                    adBreakMgr.setCampaignId(ad.getCampaignId());
                } else {
                    adBreakMgr.setCurrentAdNum(adBreakMgr.getCurrentAdNum() + 1);
                }
            } catch (Exception e) {
                Log.e("INSTREAM_AD", e.getMessage(), e);
            }
        }

        @Override
        public void onVideoEnd(Ad ad) {
            try {
                DebugLog.verbose("INSTREAM_AD", InStreamAd.this + "onVideoEnd");
                // Setting the ad remaining time to -1 lets the type 2 branch of onVideoProgress
                // start the next ad from its full duration.
                adBreakMgr.setAdRemainTime(-1);
                if (listener != null) {
                    listener.onVideoEnd(self);
                }
                // Content resumes only when DisplayAd reports the whole break finished; between
                // ads of one break nothing is sent.
                if (displayAd.isAdBreakFinished()) {
                    if (listener != null) {
                        listener.onRequestContentResume(self, 0);
                    }
                    stop();
                }
            } catch (Exception e) {
                Log.e("INSTREAM_AD", e.getMessage(), e);
            }
        }

        @Override
        public void onAdMute(Ad ad) {
            try {
                DebugLog.verbose("INSTREAM_AD", InStreamAd.this + "onAdMute");

                if (listener != null) {
                    listener.onAdMute(self);
                }
            } catch (Exception e) {
                Log.e("INSTREAM_AD", e.getMessage(), e);
            }
        }

        @Override
        public void onAdUnmute(Ad ad) {
            try {
                DebugLog.verbose("INSTREAM_AD", InStreamAd.this + "onAdUnmute");

                if (listener != null) {
                    listener.onAdUnmute(self);
                }
            } catch (Exception e) {
                Log.e("INSTREAM_AD", e.getMessage(), e);
            }
        }

        @Override
        public void onVideoProgress(Ad ad, int duration, int progress) {
            try {
                // The break is found by the stored cue time, and its type selects how the counters
                // are derived.
                CEAdBreak cueAdBreak = cuePointMap.get(adBreakMgr.getCuePointTime());

                if (cueAdBreak != null) {
                    switch (cueAdBreak.getType()) {
                        case 1:
                            adBreakMgr.setCurrentAdNum(1);
                            adBreakMgr.setTotalAdNum(1);

                            // Type 1 is a single ad. Break remaining time counts to the latest
                            // non-skippable time when that lies within the ad, else to its end,
                            // with 0 as the floor. Example: duration 30000, progress 12000,
                            // non-skippable 15000 gives 18000 and 3000.
                            long adRemainTime = duration - progress;
                            adBreakMgr.setAdRemainTime(adRemainTime);

                            long nonSkippableTime = adBreakMgr.getAdBreak() != null ?
                                    adBreakMgr.getAdBreak().getLatestNonSkippableTime() : -1;
                            long remainTime = nonSkippableTime >= 0 && nonSkippableTime <= duration ?
                                    nonSkippableTime - progress : adRemainTime;

                            adBreakMgr.setAdBreakRemainTime(remainTime > 0 ? remainTime : 0);
                            break;
                        case 3:
                            // Type 3 takes its ad total from the break's maximum and leaves break
                            // remaining time at -1.
                            adBreakMgr.setTotalAdNum(cueAdBreak.getMaxAd());
                            adBreakMgr.setAdRemainTime(duration - progress);
                            adBreakMgr.setAdBreakRemainTime(-1);
                            break;
                        case 2:
                            // Type 2 has a time budget. Each tick subtracts the playback elapsed
                            // since the previous tick. Example: break 20000, ad 30000, first tick
                            // at progress 5000: elapsed 5000, budget 15000.
                            adBreakMgr.setTotalAdNum(-1);
                            if (adBreakMgr.getAdRemainTime() == CE_AD_REMAIN_TIME_INVALID) {
                                adBreakMgr.setAdRemainTime(duration);
                            }

                            long adRemainSkipTime = adBreakMgr.getAdRemainTime() - (duration - progress);
                            adBreakMgr.setAdRemainTime(duration - progress);

                            if (adBreakMgr.getAdBreakRemainTime() == CE_AD_BREAK_REMAIN_TIME_INVALID) {
                                adBreakMgr.setAdBreakRemainTime(cueAdBreak.getDuration());
                            }

                            long adBreakRemainTime = adBreakMgr.getAdBreakRemainTime() - (adRemainSkipTime);

                            adBreakMgr.setAdBreakRemainTime(adBreakRemainTime < 0 ? 0 : adBreakRemainTime);

                            // When the budget is used up and more than 1000 of the ad remains, the
                            // non-skippable button is shown once and the host is told to resume
                            // content with the ad's remaining time.
                            if (adBreakMgr.getAdBreakRemainTime() <= 0 && !adBreakMgr.isNonSkippableShown() && adBreakMgr.getAdRemainTime() > 1000) {
                                adBreakMgr.markNonSkippableShown();
                                displayAd.showNonSkippableButton();

                                if (listener != null) {
                                    listener.onRequestContentResume(self, adBreakMgr.getAdRemainTime());
                                }
                            }
                            break;
                    }
                }

                if (listener != null) {
                    // Progress reaches the host only while an ad view is loaded.
                    if (adBreakMgr.getAdView() != null) {
                        listener.onProgress(self, duration, progress);
                    }
                }

            } catch (Exception e) {
                Log.e("INSTREAM_AD", e.getMessage(), e);
            }
        }
    };

    public final void reportRequest(long duration, int errorCode) {
        // Sends one tracking call per requesting flag. It runs only when the SDK is ready and
        // enabled, and any failure is only logged.
        if (requesting) {
            return;
        }

        requesting = true;

        try {
            AdController adsdk = AdController.getInstance(context);

            if (adsdk.ready) {
                ServingConfig.PlacementAdRule placementConfig = adsdk.findAdBreak(placement);
                ServingConfig.AdBreakConfig cuePointSetting;
                String cuePointJson;

                // Sends the placement's break configuration as JSON, or "[]" when the placement or
                // its breaks are not found.
                if (placementConfig != null && (cuePointSetting = placementConfig.adBreaks) != null) {
                    cuePointJson = cuePointSetting.toJsonString();
                } else {
                    cuePointJson = "[]";
                }

                // Maps the result code for tracking: 1 stays 1, 110 becomes 14 and any other code
                // becomes 0.
                int reportCode = errorCode != 1 ? errorCode != 110 ? 0 : 14 : 1;

                if (adsdk.enabled) {
                    adsdk.trackAppRequest(key, placement, cuePointJson, duration, reportCode,
                            new InternalRequestInfo(placement, adsdk.adConfig.getAudienceTags(), w_requestInfo));
                }
            }
        } catch (Throwable t) {
            Log.e("I2WAPI", t.getMessage(), t);
        }
    }

    /**
     * @hide
     */
    public final TreeMap<Long, CEAdBreak> buildCuePointMap(long contentDuration, List<CEAdBreak> adBreaks) {
        // Builds a new map from the break definitions; a non-positive duration yields only preroll
        // entries.
        TreeMap<Long, CEAdBreak> cuePointMap = new TreeMap<Long, CEAdBreak>();

        if (adBreaks != null) {
            for (CEAdBreak adBreak : adBreaks) {
                CECuePoint cuePoint = adBreak.getCuePoint();
                if (cuePoint != null) {
                    switch (cuePoint.getType()) {
                        // preroll
                        case 1:
                            // Preroll always sits at 0, even before the duration is known; a later
                            // preroll break replaces an earlier one.
                            cuePointMap.put(0L, adBreak);
                            break;
                        // postroll
                        case 5:
                            if (contentDuration > 0) {
                                // Postroll is put without a presence check, so it replaces a
                                // mid-roll already placed at the content end, while mid-rolls skip
                                // times already taken.
                                cuePointMap.put(contentDuration, adBreak);
                            }
                            break;
                        // every fixed interval
                        case 2:
                            if (cuePoint.getMidParams() != null && contentDuration > 0) {
                                List<Long> mids = cuePoint.getMidParams();
                                // Only the first parameter is used as the interval. Example:
                                // duration 650000, interval 300000 gives a count of 2, so 300000
                                // and 600000; an interval of 0 or above the duration adds none.
                                long interval = mids.get(0);
                                if (interval <= 0 || interval > contentDuration) {
                                    break;
                                }

                                long cuePointCount = contentDuration / interval;

                                for (int i = 0; i < cuePointCount; ++i) {
                                    long mCuePoint = i * interval + interval;

                                    if (!cuePointMap.containsKey(mCuePoint) && mCuePoint <= contentDuration) {
                                        cuePointMap.put(mCuePoint, adBreak);
                                    }
                                }
                            }
                            break;
                        // absolute timestamps
                        case 3:
                            if (cuePoint.getMidParams() != null && contentDuration > 0) {
                                List<Long> mids = cuePoint.getMidParams();

                                for (long mid : mids) {
                                    // Absolute times beyond the duration are dropped; the first
                                    // break to claim a time keeps it.
                                    if (!cuePointMap.containsKey(mid) && mid <= contentDuration) {
                                        cuePointMap.put(mid, adBreak);
                                    }
                                }
                            }
                            break;
                        // percentages of the content duration
                        case 4:
                            if (cuePoint.getMidParams() != null && contentDuration > 0) {
                                List<Long> mids = cuePoint.getMidParams();

                                for (long mid : mids) {
                                    // Percentages of the duration are truncated to whole units.
                                    // Example: duration 600000 with 25, 100 and 120 gives 150000
                                    // and 600000; 720000 is dropped.
                                    long mCuePoint = (long) (contentDuration * (mid / 100.0));

                                    if (!cuePointMap.containsKey(mCuePoint) && mCuePoint <= contentDuration) {
                                        cuePointMap.put(mCuePoint, adBreak);
                                    }
                                }
                            }
                            break;
                    }
                }
            }
        }

        return cuePointMap;
    }
}
