/*
 * Builds and drives one stream display ad. The constructors and init set up properties, a random
 * request key and the dismiss listener, then pick an ad break and hand it to the loader through
 * initAdBreak. loadAd stores the request info, copies any set ad size into its local extras,
 * re-runs initAdBreak and calls loadAd2 with a timeout. isReady then builds the ad's view once
 * from the loaded adData (skip button, ad counter, seek offset, size, parent and click views) and
 * reports whether an Android view came out. The view's events return through a StreamAdEventRelay
 * to this class's fire methods and adListener; play, stop, resize and the setters act on adView
 * when it exists, and otherwise only store values for the next build.
 */
package display.layout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import ad.queue.Layout2;
import ads.player.view.VideoAdTracker;
import app.asset.AdField;
import app.asset.VideoAsset;
import ads.property.PropertyKey;
import ad.card.AdViewFactories;
import app.ad.overlay.AdCounterView;
import app.ad.overlay.SkipButton;
import app.advertising.AdManager;
import app.advertising.DebugLog;
import com.torrobex.sdk.AdError;
import com.torrobex.sdk.AdProperty;
import com.torrobex.sdk.CEAdBreak;
import com.torrobex.sdk.CEAdSize;
import com.torrobex.sdk.RequestInfo;
import com.torrobex.sdk.Ad;
import com.torrobex.sdk.__AdListener;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stream display ad that builds its view from the loaded ad data and reports
 * the view's events to an {@link __AdListener}.
 */
public class DisplayAd extends AdRequest2 {

    /**
     * setAdListener also scans the listener for onVideoStart to set hasVideoCallback; assigning
     * this field directly skips that scan.
     */
    public __AdListener adListener = null;
    /**
     * The relay sends video start, end and progress callbacks only while this is true.
     */
    public boolean hasVideoCallback = false;
    /**
     * Created in init and shared by the skip button, every view of the dismiss view's tree and the
     * relay's onFirstQuartile.
     */
    public DismissClickListener dismissListener = null;
    /**
     * Reaches the view through setSizeMode only when adSize is null at build time.
     */
    public int sizeMode = Integer.MIN_VALUE;


    public boolean interactive = true;
    /**
     * Stays -1 until initAdBreak reads it from a non-null break; the ad counter is built only when
     * it is above 0.
     */
    public int maxAd = -1;
    /**
     * Stays -1 until initAdBreak reads it from a break; isReady computes a seek offset only when
     * it is above 0.
     */
    public long breakDuration = -1;
    /**
     * isReady copies this map into a new one for each view, so later changes reach only a view
     * built after them.
     */
    public Map<String, Object> properties = null;

    /**
     * Weak, so this ad does not keep the host's dismiss view alive; holds the root whose tree
     * clearPendingView later resets.
     */
    public WeakReference<View> pendingView = null;

    /**
     * When set, loadAd writes its width and height into the request's local extras, and isReady
     * calls onLoadCompleted with it in place of setSizeMode.
     */
    public CEAdSize adSize = null;
    public HashSet<View> extraViews = null;
    public CEAdBreak adBreak = null;
    public long breakOffset = 0;
    /**
     * When true, isReady starts the view right after creating it, before size and layout are
     * applied.
     */
    public boolean startOnLoad;

    /**
     * Creates an ad that takes the first ad break of the request's placement.
     * @param context the context
     * @param properties customized properties
     */
    public DisplayAd(Context context, Map<String, Object> properties, RequestInfo requestInfo) {
        // Passes false as the flag that the other constructor takes as its logic argument.
        super(context, false, requestInfo);

        init(properties);

        // With no request info, no placement or no breaks for it, adBreak stays null and the
        // loader is initialised without a break.
        if (sdk != null && requestInfo != null && requestInfo.getPlacement() != null){
            List<CEAdBreak> adBreaks = sdk.getAdBreaks(requestInfo.getPlacement());
            this.adBreak = (adBreaks != null && adBreaks.size() > 0) ? adBreaks.get(0) : null;
        }

        initAdBreak(requestInfo, this.adBreak, this.breakOffset);
    }

    /**
     * Creates an ad for the given ad break.
     * @param context the context
     * @param propertyBridge bridge for customized properties
     */
    public DisplayAd(Context context, Map<String, Object> propertyBridge, CEAdBreak adBreak, long breakOffset, boolean logic, RequestInfo requestInfo) {

        super(context, logic, requestInfo);

        init(propertyBridge);

        this.adBreak = adBreak;
        this.breakOffset = breakOffset;

        initAdBreak(requestInfo, this.adBreak, this.breakOffset);
    }

    /**
     * Initialize this class by given properties
     * @param properties customized properties
     */
    public final void init(Map<String, Object> properties) {
        logTag = "DISPLAY_AD";
        placeType = 1;
        // Handler bound to the main looper, whatever thread constructs the ad.
        handler = new Handler(Looper.getMainLooper());

        // A null context ends init here, leaving extraViews, properties, requestKey and
        // dismissListener unset.
        if (context == null) {
            DebugLog.verbose(logTag, this + " init context is null");
            return;
        }

        this.extraKey = AdManager.getInstance(context).cacheDir;
        this.extraViews = new HashSet<View>();
        // A non-null map is kept by reference, not copied, so useSpeaker writes into the caller's
        // own map.
        if (properties == null) {
            this.properties = new HashMap<String, Object>();
        } else {
            this.properties = properties;
        }
        this.requestKey = sdk.createRandomId();
        this.isTest = sdk.isTestMode();
        this.dismissListener = new DismissClickListener();

        DebugLog.verbose(logTag, this + "Init");
    }

    /**
     * Removes from the argument list the views already held, so each view is registered once; the
     * caller's list is modified. Example: held {A}, argument [A, B] leaves [B], B is registered on
     * a built view, and the held set becomes {A, B}. Without a view yet, isReady registers the
     * whole set when it builds one.
     */
    public void addExtraViews(List<View> extraViews) {

        if (extraViews == null) return;

        extraViews.removeAll(this.extraViews);

        if (this.adView != null && extraViews.size() != 0) {
            for (View v : extraViews) {
                this.adView.addClickView(v);
            }
        }

        this.extraViews.addAll(extraViews);

    }

    /**
     * Depth-first pre-order: a root with children C1 (which has child G) and C2 yields [root, C1,
     * G, C2].
     */
    public final void collectViews(List<View> views, View root) {
        views.add(root);

        if (root instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) root;
            for (int i = 0; i < vg.getChildCount(); ++i) {
                collectViews(views, vg.getChildAt(i));
            }
        }
    }

    /**
     * Clears every view in the tree, including listeners not set by setDismissView.
     */
    public final void clearClickListeners(View v) {
        v.setOnClickListener(null);

        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); ++i) {
                clearClickListeners(vg.getChildAt(i));
            }
        }
    }

    public final void clearPendingView() {

        // Returns early when the referent has been collected, leaving the stale reference in
        // place.
        if (pendingView == null || pendingView.get() == null) return;

        clearClickListeners(pendingView.get());
        pendingView = null;
    }


    /**
     * adView stays non-null after destroy, so a later isReady returns the cleared ready flag
     * without rebuilding. If stop or destroy throws, super.destroy is not reached.
     */
    @Override
    public void destroy() {
        try {
            if (adView != null) {
                adView.stop();
                adView.destroy();
                ready = false;
            }

            super.destroy();

        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    /**
     * onClick never reads its view argument, so the relay's call with null behaves the same as a
     * real tap.
     */
    public class DismissClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            if (DisplayAd.this.adView != null && DisplayAd.this.adView.tracker != null) {
                DisplayAd.this.adView.tracker.onAdStopped();
            }
            if (adListener != null) {
                adListener.onAdDismiss();
            }
        }
    }

    @Override
    public Object createView() {
        return adListener;
    }

    /**
     * Returns null until isReady has built the view; a null activity keeps whatever activity the
     * view already has.
     */
    public View getAdView(Activity activity) {

        DebugLog.verbose(logTag, "" + DisplayAd.this + "getView[" + activity + "]");
        if (this.adView != null) {
            if (activity != null) {

                this.adView.setActivity(activity);
            }
            return this.adView.getAdView();
        }

        return null;
    }

    /**
     * Builds the view from adData once per load (loadAd2 clears adView before the next load);
     * later calls keep that view and return ready. ready is true only when that view yields a
     * non-null Android view.
     */
    @Override
    public boolean isReady() {

        // An exception after adView is assigned leaves ready false with adView set, so later calls
        // return false without retrying the build.
        try {
            DebugLog.verbose(logTag, "" + DisplayAd.this + "loadView");

            if (context == null) {
                return false;
            }
            if (adView != null) {
                return ready;
            }

            ready = false;
            // The factory is chosen by the ad's format, and the relay wrapping this object routes
            // the new view's events back here.
            adView = AdViewFactories.getFactory(adData.getFormat()).createPlayer(context, Layout2.STREAM, adData, new StreamAdEventRelay(this));
            adView.setAdId(this.placement);
            adView.setUserId(this.placementAlias);
            adView.setRequestId(token);
            // the ad type is handed to the view and to its player
            adView.placeType = placeType;
            if (adView.tracker != null) {
                adView.tracker.placeId = adView.placeType;
            }
            adView.setInteractive(interactive);
            adView.setAutoRepeat(autoRepeat);
            // Passing the stored list itself skips the self-append in registerFriendlyObstructions
            // and hands all stored views to the new view's trackers.
            registerFriendlyObstructions(friendlyObstructions);
            adView.setAppRequestToken(appRequestToken);
            adView.setVolume(sequenceNo);
            adView.setViewabilityPercent(adBreakType);
            adView.setAdBreakValue(adBreakValue);
            adView.setViewabilityDuration(cuePointType);

            // A negative value means no non-skippable time applies, and the skip-button block
            // below is skipped.
            long requestNonSkippableTime = -1;

            if (loader != null && loader.autoSkip && adView.tracker != null) {
                adView.tracker.flushDelay = -1;
            }

            Map<String, Object> viewProperties = new HashMap<String, Object>();
            viewProperties.putAll(properties);

            // Unless IN_STREAM_AD is Boolean true, the ad count and non-skippable button are
            // hidden; a non-Boolean value throws a ClassCastException, which is caught and leaves
            // ready false.
            if (!viewProperties.containsKey("IN_STREAM_AD") || !((Boolean)viewProperties.get("IN_STREAM_AD"))) {
                viewProperties.put(AdProperty.HIDE_AD_COUNT_VIEW, true);
                viewProperties.put(AdProperty.HIDE_NON_SKIPPABLE_BUTTON, true);
            }

            adView.applyProperties(viewProperties);

            if (loader != null && loader.adBreak != null) {
                requestNonSkippableTime = loader.adBreak.getDefaultNonSkippableTime();
            }

            // This value is non-negative only when loader.adBreak supplied it, so loader.adBreak
            // is non-null inside this block.
            if (requestNonSkippableTime >= 0) {

                if (adData.hasProperty(PropertyKey.NON_SKIPPABLE_TIME)) {
                    // The ad's own time can only raise the break default: default 5000 and ad 8000
                    // give 8000, which is stored back as the break's latest.
                    requestNonSkippableTime = (long) Math.max(requestNonSkippableTime, adData.getProperty(PropertyKey.NON_SKIPPABLE_TIME));
                    loader.adBreak.setLatestNonSkippableTime(requestNonSkippableTime);
                }
            }

            if (requestNonSkippableTime >= 0 && requestNonSkippableTime < adView.getDuration()) {
                // the skip button is only made when the video outlasts the non-skippable time
                if (!adView.hideNonSkippableButton) {
                    // Without a video asset the duration stays 0 and the check stays true, so a
                    // button is made with min(0, time) = 0.
                    int videoDurationMs = 0;
                    boolean longerThanNonSkippable = true;
                    if (adView.adData.hasAsset(AdField.VIDEO)) {
                        videoDurationMs = ((VideoAsset) adView.adData.getAsset(AdField.VIDEO)).duration;
                        // Compared in whole seconds: with a non-skippable time of 5000, a 5400 ms
                        // video gives 5 > 5, so no button; 6200 gives 6 > 5 and a button with
                        // min(6200, 5000) = 5000.
                        longerThanNonSkippable = videoDurationMs / 1000 > requestNonSkippableTime / 1000;
                    }
                    if (longerThanNonSkippable) {
                        adView.skipButton = new SkipButton(adView.context, Math.min(videoDurationMs, requestNonSkippableTime), adView.settings);
                    }
                }
                // A button made here, or one the view already had, gets the dismiss listener.
                if (adView.skipButton != null) {
                    adView.skipButton.setOnClickListener(dismissListener);
                }
            }

            // The counter is given the loader layout's count together with maxAd.
            if (loader.layout.getCount() > 0 && maxAd > 0) {
                if (!adView.hideAdCountView) {
                    adView.adCounterView = new AdCounterView(adView.context, loader.layout.getCount(), maxAd, adView.settings);
                }
            }
            if (breakDuration > 0 && adView.getDuration() > 0) {

                // Break duration minus the layout offset (only when the loader resumed) plus this
                // ad's duration, floored at 0. Example: 30000 with offset 40000 and duration 5000
                // gives -5000, so 0; without resume it gives 35000.
                long seekOffset = ((this.breakDuration - (this.loader.resumed ? this.loader.layout.offset : 0))
                        + adView.getDuration());

                adView.seekOffset = seekOffset < 0 ? 0 : seekOffset;
            }

            if (startOnLoad) {
                adView.start();
            }

            // An explicit ad size takes precedence over sizeMode.
            if (adSize != null) {

                adView.onLoadCompleted(adSize);

            } else {
                adView.setSizeMode(sizeMode);
            }
            adView.setRequestInfo(requestInfo);
            adView.layoutContent();

            // Read after layoutContent so the bounds match the laid-out size.
            bounds = new Rect(0, 0, adView.getWidth(), adView.getHeight());
            if (context instanceof Activity) {
                adView.setActivity((Activity) context);
            }
            // When a parent and index were set, the Android view is inserted into that parent at
            // that position.
            if (adView != null && parentIndex >= 0 && parentView != null) {
                View adv = adView.getAdView();

                if (adv != null) {
                    parentView.addView(adv, parentIndex);
                }
            }

            // Extra click views are registered only on a build that produced an Android view.
            if (adView.getAdView() != null) {
                ready = true;
                for (View view : extraViews) {
                    adView.addClickView(view);
                }
            }
        } catch (Exception e) {
            ready = false;
            DebugLog.logException(e);
        }

        return ready;
    }

    /**
     * Applied when the view is built and, through setIsVideoAutoRepeat, to a view that already
     * exists.
     */
    public boolean autoRepeat = true;
    /** Host views over the ad that viewability measurement must not count as hiding it. */
    public List<View> friendlyObstructions = new ArrayList<View>();

    /**
     * Runs the start task directly on the calling thread rather than posting it to handler; with
     * no view it does nothing.
     */
    public void play() {
        new PlaybackStartTask(this).run();
    }

    /**
     * Only stops playback; unlike PlaybackPauseTask, it does not also report the window as hidden.
     */
    public void stop() {
        if (adView != null) {
            adView.stop();
        }
    }

    /** The size for the next load; resize also sizes the view already shown. */
    public void setAdSize(CEAdSize size) {
        adSize = size;
    }

    /**
     * Stores the size for the next build and resizes the current view at once.
     */
    public void resize(CEAdSize size) {
        adSize = size;
        if (adView != null) {
            adView.resizeAd(size);
        }
    }

    public void setIsVideoAutoRepeat(boolean autoRepeat) {
        this.autoRepeat = autoRepeat;
        if (adView != null) {
            adView.setAutoRepeat(autoRepeat);
        }
    }

    /** Shows the speaker (mute) button on the ad's view. */
    public void useSpeaker() {
        // Takes effect only for a view built after this call, because isReady copies properties at
        // build time.
        if (properties != null) {
            properties.put("HIDE_SPEAKER", false);
        }
    }

    /** Every view of the dismiss view's tree dismisses the ad when clicked (see clearPendingView). */
    public void setDismissView(View view) {
        // The previous dismiss tree loses its click listeners first, so one tree at a time
        // dismisses; a null view only clears the old one.
        clearPendingView();
        if (view == null) {
            return;
        }
        List<View> views = new ArrayList<View>();
        collectViews(views, view);
        for (View v : views) {
            // Replaces any click listener the host had set on these views.
            v.setOnClickListener(dismissListener);
        }
        pendingView = new WeakReference<View>(view);
    }

    /** The views are kept for the next view and handed to the viewability trackers of this one. */
    public void registerFriendlyObstructions(List<View> views) {
        // The identity check stops isReady's call from appending the list to itself; a list from
        // anyone else is appended, duplicates included.
        if (views != friendlyObstructions) {
            friendlyObstructions.addAll(views);
        }
        // Before the view exists, views are only stored; afterwards each of this view's trackers
        // receives every given view.
        if (adView != null && adView.tracker != null) {
            for (VideoAdTracker.Tracker plugin : adView.tracker.trackers) {
                for (View view : views) {
                    // Trackers keep views handed to onViewDetached as friendly obstructions.
                    plugin.onViewDetached(view);
                }
            }
        }
    }

    public View getView() {
        return getAdView(null);
    }

    /** Whether the ad break has all its ads (a loader without a break has). */
    public boolean isAdBreakFinished() {
        return loader == null || loader.isFinished();
    }

    public void showNonSkippableButton() {
        if (adView != null) {
            adView.showProgressView();
        }
    }

    /**
     * Stores the request info before using it, since the ad size goes into this.requestInfo's
     * local extras. Any Throwable is logged and the load is not attempted.
     */
    public void loadAd(boolean startOnLoad, long autoplayMask,
            final RequestInfo requestInfo) {

        try {
            setRequestInfo(requestInfo, true);

            if (adSize != null) {

                // Existing local extras are kept and only the two size keys are added or
                // overwritten.
                JSONObject jsonObject = this.requestInfo.getLocalExtra();
                if (jsonObject == null) {
                    jsonObject = new JSONObject();
                }
                jsonObject.put("ceadsize_width", adSize.getWidth());
                jsonObject.put("ceadsize_height", adSize.getHeight());

                this.requestInfo.setLocalExtra(jsonObject);
            }


            initAdBreak(requestInfo, this.adBreak, this.breakOffset);

            // 60000 applies when there is no request info or its timeout is negative; a timeout of
            // 0 is passed on as 0.
            long timeOut = 60000;
            if (requestInfo != null && requestInfo.getTimeout() >= 0) {
                timeOut = requestInfo.getTimeout();
            }

            this.loadAd2(timeOut, startOnLoad, autoplayMask);
        } catch (Throwable t) {
            DebugLog.logException(t);
        }
    }

    @Override
    public void onError(AdError error) {
        if (adListener != null) {
            adListener.onError(error);
        }
    }

    /**
     * Does nothing for a missing or resumed loader, so a resumed break keeps its state. maxAd and
     * breakDuration change only for a non-null break and otherwise keep their values. The
     * placement comes from the argument, while the loader receives the stored this.requestInfo.
     */
    public final void initAdBreak(RequestInfo requestInfo, CEAdBreak adBreak, long breakOffset) {

        if (loader != null && !loader.resumed) {

            String sdkPlacement = requestInfo != null ? requestInfo.getPlacement() : null;

            loader.init(sdkPlacement, adBreak, breakOffset, this.requestInfo);

            if (adBreak != null) {
                maxAd = adBreak.getMaxAd();
                breakDuration = adBreak.getDuration();
            }
        }
    }

    @Override
    public void display() {
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    /**
     * The method scan uses getMethods, so an onVideoStart that is public and inherited also
     * counts. Exceptions are logged rather than thrown.
     */
    public void setAdListener(__AdListener adListener) {
        try {
            DebugLog.verbose(this.logTag, "" + this + "setAdListener(%s)", adListener == null ? "null" : adListener.toString());

            this.adListener = adListener;
            // video callbacks are only sent to listeners that declare onVideoStart
            if (this.adListener != null) {
                Method[] methods = this.adListener.getClass().getMethods();
                for (Method method : methods) {
                    if (method.getName().equals("onVideoStart")) {
                        hasVideoCallback = true;
                        break;
                    }
                }
            }

            // An ad whose data has already loaded notifies a newly set listener at once, so a
            // listener set after loading still gets onAdLoaded.
            if (adData != null && adListener != null) {
                adListener.onAdLoaded();
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    /** The in-stream ad's listener: the __AdListener callbacks with this ad as their source. */
    public interface InStreamListener {
        void onError(Ad ad, AdError error);

        void onAdLoaded(Ad ad);

        void onAdImpression(Ad ad);

        void onAdClicked(Ad ad);

        void onAdDismiss(Ad ad);

        void onVideoStart(Ad ad);

        void onVideoEnd(Ad ad);

        void onAdMute(Ad ad);

        void onAdUnmute(Ad ad);

        void onVideoProgress(Ad ad, int duration, int progress);
    }

    /** Relays this ad's callbacks to an InStreamListener (InStreamAd). */
    public void setInStreamListener(final InStreamListener listener) {
        // A null listener clears adListener; otherwise every callback is forwarded with this ad as
        // the first argument.
        setAdListener(listener == null ? null : new __AdListener() {
            @Override
            public void onAdLoaded() {
                listener.onAdLoaded(DisplayAd.this);
            }

            @Override
            public void onError(AdError error) {
                listener.onError(DisplayAd.this, error);
            }

            @Override
            public void onAdClicked() {
                listener.onAdClicked(DisplayAd.this);
            }

            @Override
            public void onAdImpression() {
                listener.onAdImpression(DisplayAd.this);
            }

            @Override
            public void onAdMute() {
                listener.onAdMute(DisplayAd.this);
            }

            @Override
            public void onAdUnmute() {
                listener.onAdUnmute(DisplayAd.this);
            }

            @Override
            public void onAdDismiss() {
                listener.onAdDismiss(DisplayAd.this);
            }

            @Override
            public void onVideoStart() {
                listener.onVideoStart(DisplayAd.this);
            }

            @Override
            public void onVideoEnd() {
                listener.onVideoEnd(DisplayAd.this);
            }

            @Override
            public void onVideoProgress(int position, int duration) {
                // Arguments are reordered: position 3000 with duration 15000 reaches the listener
                // as (ad, 15000, 3000).
                listener.onVideoProgress(DisplayAd.this, duration, position);
            }
        });
    }
}
