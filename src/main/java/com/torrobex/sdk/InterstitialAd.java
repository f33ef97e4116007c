package com.torrobex.sdk;

import app.advertising.DebugLog;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import display.layout.InterstitialAdImpl;
import lib.adkit.sdk.view.ui.card.AdBannerView;

import java.util.Map;

import org.json.JSONObject;

/**
 * Public interstitial ad. Loading, display and every getter delegate to the InterstitialAdImpl in
 * adCore, and listener events are re-dispatched toward the main thread.
 */
public class InterstitialAd extends Ad {

    public Handler mainHandler = null;

    public InterstitialAdImpl adCore   = null;
    public Context context     = null;
    public RequestInfo requestInfo = null;

    /**
     * Every constructor calls this, so adCore, context and mainHandler are non-null once
     * construction finishes.
     */
    public final void initAd(Context context, Map<String, Object> extra, RequestInfo requestInfo) {
        adCore = new InterstitialAdImpl(context, extra, requestInfo);
        this.context = context;
        // Bound to the main looper, so posted listener callbacks run on the main thread whichever
        // thread raised the event.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Creates an interstitial ad for the given placement.
     *
     * @param placement : placement client wishes to serve
     */
    public InterstitialAd(Context context, String placement) {
        requestInfo = new RequestInfo();
        requestInfo.setPlacement(placement);
        initAd(context, null, requestInfo);
    }

    /**
     * Creates an interstitial ad for the given placement with extras.
     *
     * @param placement : placement client wishes to serve
     * @param extras    : extras passed to the ad
     */
    public InterstitialAd(Context context, String placement, Map<String, Object> extras) {
        requestInfo = new RequestInfo();
        requestInfo.setPlacement(placement);
        initAd(context, extras, requestInfo);
    }

    /**
     * Creates an interstitial ad with extras and no placement.
     *
     * @param extra : extras passed to the ad
     */
    public InterstitialAd(Context context, Map<String, Object> extra) {
        requestInfo = new RequestInfo();
        initAd(context, extra, requestInfo);
    }

    /**
     * Creates an interstitial ad with no placement.
     */
    public InterstitialAd(Context context) {
        requestInfo = new RequestInfo();
        initAd(context, null, requestInfo);
    }

    /**
     * Triggers the InterstitialAd to load placed content
     */
    public void loadAd() {
        // A timeout of 0 also clears any timeout that an earlier loadAd(long) left on requestInfo.
        loadAd(0L, requestInfo);
    }

    /**
     * Triggers the InterstitialAd to load placed content
     * @param timeout : request timeout
     */
    public void loadAd(long timeout) {
        loadAd(timeout, requestInfo);
    }

    /**
     * Triggers the InterstitialAd to load placed content
     * @param timeout : request timeout
     * @param requestInfo : request parameters; the current ones are kept if null
     */
    public void loadAd(long timeout, RequestInfo requestInfo) {
        // A null argument keeps the current RequestInfo. The timeout is written into the stored
        // RequestInfo and stays there until the next call overwrites it.
        if (requestInfo != null) {
            this.requestInfo = requestInfo;
        }
        this.requestInfo.setTimeout(timeout);
        // The timeout travels inside requestInfo. Every public path passes -1 as the separate
        // timeout argument.
        this.loadAdInternal(true, -1, this.requestInfo);
    }

    /**
     * Triggers the InterstitialAd to load placed content
     * @param requestInfo : request parameters
     */
    public void loadAd(RequestInfo requestInfo) {
        // Neither replaces this.requestInfo nor sets a timeout. A null argument falls back to the
        // default request built in loadAdInternal.
        this.loadAdInternal(true, -1, requestInfo);
    }

    /**
     * Triggers the InterstitialAd to load placed content.
     * A request for the current placement is used if requestInfo is null.
     */
    public void loadAdInternal(boolean loadAd, long timeout, RequestInfo requestInfo) {
        if (requestInfo == null) {
            // Default request for the current placement
            requestInfo = new RequestInfo();
            requestInfo.setTimeout(0L);
            requestInfo.setPlacement(adCore.placement);
        }
        // loadTimeout decides how listener events are delivered. A value of 0 allows a direct call
        // when already on the main thread, and any other value forces a post through mainHandler.
        super.loadTimeout = requestInfo.getTimeout();
        adCore.load(loadAd, timeout, requestInfo);
    }

    /**
     * Displays InterstitialAd
     */
    public void show() {
        adCore.showAd();
    }

    /**
     * Displays InterstitialAd with the given enter and exit transition animations
     * @param enterResId enter animation resource id
     * @param exitResId exit animation resource id
     */
    public void show(int enterResId, int exitResId) {
        // The animation fields must be set before showAd so that the call sees them.
        adCore.enterAnimId = enterResId;
        adCore.exitAnimId = exitResId;
        adCore.hasTransition = true;
        adCore.showAd();
    }

    /**
     * Closes InterstitialAd
     */
    public void close() {
        adCore.closeAd(context);
    }

    /**
     * Destroys InterstitialAd
     */
    @Override
    public void destroy() {
        adCore.destroy();
    }

    /**
     * @return Cue point progress time of InterstitialAd.
     */
    @Override
    public long getCuePointProgressTime() {
        return adCore.getCuePointProgressTime();
    }

    /**
     * @return Cue point value of InterstitialAd.
     */
    @Override
    public long getCuePointValue() {
        return adCore.getCuePointValue();
    }

    /**
     * @return Ad break type of InterstitialAd.
     */
    @Override
    public int getAdBreakType() {
        return adCore.adBreakType;
    }

    /**
     * @return Ad break value of InterstitialAd.
     */
    @Override
    public long getAdBreakValue() {
        return adCore.adBreakValue;
    }

    /**
     * @return Cue point type of InterstitialAd.
     */
    @Override
    public int getCuePointType() {
        return adCore.cuePointType;
    }

    /**
     * @return EngageUrl of InterstitialAd.
     */
    @Override
    public String getEngageUrl() {
        return adCore.getEngageUrl();
    }

    /**
     * @return Sequence number of InterstitialAd.
     */
    @Override
    public int getAdSeqNum() {
        return adCore.sequenceNo;
    }

    /**
     * @return Extra data of InterstitialAd.
     */
    @Override
    public JSONObject getExtra() {
        return adCore.getExtra();
    }

    /**
     * @return Place of InterstitialAd
     */
    @Override
    public int getPlace() {
        return adCore.placeType;
    }

    /**
     * @return Placement of interstitial ad
     */
    @Override
    public String getPlacement() {
        return adCore.placement;
    }

    /**
     * @return Size of InterstitialAd.
     */
    @Override
    public Rect getSize() {
        return adCore.bounds;
    }

    /**
     * Sets width and height of InterstitialAd
     * @param size
     */
    @Override
    public void setSize(Rect size) {
        adCore.bounds = size;
    }

    /**
     * @return Token of InterstitialAd.
     */
    @Override
    public String getToken() {
        return adCore.token;
    }

    @Override
    public void setCuePointValue(long value) {
        // Does nothing until adCore holds a view. Both the outer view and its inner view get the
        // value.
        AdBannerView adView = adCore.adView;
        if (adView != null) {
            adView.cuePointValue = value;
            if (adView.tracker != null) {
                adView.tracker.cuePointValue = value;
            }
        }
    }

    @Override
    public void setCuePointProgressTime(long progressTime) {
        // The inner view stores the progress as contentPosition, the outer one as
        // cuePointProgressTime.
        AdBannerView adView = adCore.adView;
        if (adView != null) {
            adView.cuePointProgressTime = progressTime;
            if (adView.tracker != null) {
                adView.tracker.contentPosition = progressTime;
            }
        }
    }

    @Override
    public int getAdId() {
        return adCore.getAdId();
    }

    @Override
    public String getCampaignId() {
        return adCore.getCampaignId();
    }

    @Override
    public long getTotalFileSize() {
        return adCore.getTotalFileSize();
    }

    /**
     * Returns cover photo path of interstitial ad, or null if there is no ad core
     * @param context
     * @return : path to interstitial ad cover photo
     */
    @Override
    public String getVideoCoverPath(Context context) {
        // Returns null when adCore is null.
        InterstitialAdImpl coreAdView = adCore;
        if (coreAdView != null) {
            return coreAdView.getCoverUrl(context);
        }
        return null;
    }

    @Override
    public boolean hasVideoContent() {
        return adCore.hasVideoContent();
    }

    /**
     * @return true if InterstitialAd is valid.
     */
    @Override
    public boolean isValid() {
        return adCore.isValid();
    }

    /**
     * Sets whether to close ad automatically or not when engaged
     */
    public void setAutoCloseWhenEngaged(boolean autoClose) {
        adCore.reportAdBreak(autoClose);
    }

    /**
     * Interface definition for a callback when an interstitial's state changes
     */
    public interface InterstitialAdListener {
        /**
         * Called to notify client interstitial is loaded
         * @param ad Ad that is loaded
         */
        void onAdLoaded(Ad ad);

        /**
         *  Called to notify client InterstitialAd clicked
         */
        void onAdClicked(Ad ad);

        /**
         * Called to notify client InterstitialAd impression
         */
        void onAdImpression(Ad ad);

        /**
         * Called to notify client InterstitialAd muted
         */
        void onAdMute(Ad ad);

        /**
         * Called to notify client InterstitialAd unmuted
         */
        void onAdUnmute(Ad ad);

        /**
         * Called to notify client InterstitialAd is dismissed
         */
        void onInterstitialDismissed(Ad ad);

        /**
         * Called to notify client InterstitialAd is displayed
         */
        void onInterstitialDisplayed(Ad ad);

        /**
         * Called to notify client InterstitialAd video ended
         */
        void onVideoEnd(Ad ad);

        /**
         * Called to notify client InterstitialAd has error.
         * @param error {@link AdError} detailed error message
         */
        void onError(Ad ad, AdError error);

        /**
         * Called to notify client InterstitialAd is progressing
         * @param progress current progress
         * @param total total length of InterstitialAd
         */
        void onVideoProgress(Ad ad, int progress, int total);

        /**
         * Called to notify client InterstitialAd is started
         */
        void onVideoStart(Ad ad);
    }

    // Internal listener whose events are forwarded to InterstitialAdListener
    public interface __InterstitialAdListener {
        void onAdLoaded();
        void onAdClicked();
        void onAdMute();
        void onRewarded();
        void onAdImpression();
        void onAdLeftApplication();
        void onAdUnmute();
        void onInterstitialDismissed();
        void onInterstitialDisplayed();
        void onVideoEnd();
        void onError(AdError error);
        void onVideoProgress(int progress, int total);
        void onVideoStart();
    }

    /**
     * Sets interstitial ad listener, please find out {@link InterstitialAdListener} for detailed events
     * @param listener
     */
    public void setAdListener(final InterstitialAdListener listener) {
        // With a null listener, null is what reaches adCore.setAdListener.
        __InterstitialAdListener imListener = null;
        if (listener != null) {
            imListener = new __InterstitialAdListener() {
                @Override
                public void onAdLoaded() {
                    // Called inline only when loadTimeout is 0 and the event arrives on the main
                    // thread. Otherwise the call is posted and runs after the current main-thread
                    // message. loadTimeout is read per event, so a later load with another timeout
                    // changes delivery for this listener too. Exceptions thrown by the client are
                    // logged and never propagate back into adCore.
                    if (loadTimeout == 0L && isMainThread()) {
                        try {
                            listener.onAdLoaded(InterstitialAd.this);
                        } catch (Exception ex) {
                            DebugLog.logException(ex);
                        }
                    } else {
                        // The client always receives this InterstitialAd, never adCore.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    listener.onAdLoaded(InterstitialAd.this);
                                } catch (Exception ex) {
                                    DebugLog.logException(ex);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onAdClicked() {
                    if (loadTimeout == 0L && isMainThread()) {
                        try {
                            listener.onAdClicked(InterstitialAd.this);
                        } catch (Exception ex) {
                            DebugLog.logException(ex);
                        }
                    } else {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    listener.onAdClicked(InterstitialAd.this);
                                } catch (Exception ex) {
                                    DebugLog.logException(ex);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onAdMute() {
                    if (loadTimeout == 0L && isMainThread()) {
                        try {
                            listener.onAdMute(InterstitialAd.this);
                        } catch (Exception ex) {
                            DebugLog.logException(ex);
                        }
                    } else {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    listener.onAdMute(InterstitialAd.this);
                                } catch (Exception ex) {
                                    DebugLog.logException(ex);
                                }
                            }
                        });
                    }
                }

                // Dropped, since InterstitialAdListener has no matching method.
                @Override
                public void onRewarded() {

                }

                @Override
                public void onAdImpression() {
                    if (loadTimeout == 0L && isMainThread()) {
                        try {
                            listener.onAdImpression(InterstitialAd.this);
                        } catch (Exception ex) {
                            DebugLog.logException(ex);
                        }
                    } else {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    listener.onAdImpression(InterstitialAd.this);
                                } catch (Exception ex) {
                                    DebugLog.logException(ex);
                                }
                            }
                        });
                    }
                }

                // Dropped, since InterstitialAdListener has no matching method.
                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdUnmute() {
                    if (loadTimeout == 0L && isMainThread()) {
                        try {
                            listener.onAdUnmute(InterstitialAd.this);
                        } catch (Exception ex) {
                            DebugLog.logException(ex);
                        }
                    } else {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    listener.onAdUnmute(InterstitialAd.this);
                                } catch (Exception ex) {
                                    DebugLog.logException(ex);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onInterstitialDismissed() {
                    if (loadTimeout == 0L && isMainThread()) {
                        try {
                            listener.onInterstitialDismissed(InterstitialAd.this);
                        } catch (Exception ex) {
                            DebugLog.logException(ex);
                        }
                    } else {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    listener.onInterstitialDismissed(InterstitialAd.this);
                                } catch (Exception ex) {
                                    DebugLog.logException(ex);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onInterstitialDisplayed() {
                    if (loadTimeout == 0L && isMainThread()) {
                        try {
                            listener.onInterstitialDisplayed(InterstitialAd.this);
                        } catch (Exception ex) {
                            DebugLog.logException(ex);
                        }
                    } else {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    listener.onInterstitialDisplayed(InterstitialAd.this);
                                } catch (Exception ex) {
                                    DebugLog.logException(ex);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onVideoEnd() {
                    if (loadTimeout == 0L && isMainThread()) {
                        try {
                            listener.onVideoEnd(InterstitialAd.this);
                        } catch (Exception ex) {
                            DebugLog.logException(ex);
                        }
                    } else {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    listener.onVideoEnd(InterstitialAd.this);
                                } catch (Exception ex) {
                                    DebugLog.logException(ex);
                                }
                            }
                        });
                    }
                }

                // error is final so the posted Runnable can capture it; progress and total below
                // are final for the same reason.
                @Override
                public void onError(final AdError error) {
                    if (loadTimeout == 0L && isMainThread()) {
                        try {
                            listener.onError(InterstitialAd.this, error);
                        } catch (Exception ex) {
                            DebugLog.logException(ex);
                        }
                    } else {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    listener.onError(InterstitialAd.this, error);
                                } catch (Exception ex) {
                                    DebugLog.logException(ex);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onVideoProgress(final int progress, final int total) {
                    if (loadTimeout == 0L && isMainThread()) {
                        try {
                            listener.onVideoProgress(InterstitialAd.this, progress, total);
                        } catch (Exception ex) {
                            DebugLog.logException(ex);
                        }
                    } else {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    listener.onVideoProgress(InterstitialAd.this, progress, total);
                                } catch (Exception ex) {
                                    DebugLog.logException(ex);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onVideoStart() {
                    if (loadTimeout == 0L && isMainThread()) {
                        try {
                            listener.onVideoStart(InterstitialAd.this);
                        } catch (Exception ex) {
                            DebugLog.logException(ex);
                        }
                    } else {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    listener.onVideoStart(InterstitialAd.this);
                                } catch (Exception ex) {
                                    DebugLog.logException(ex);
                                }
                            }
                        });
                    }
                }
            };
        }
        // Reached on every call, including with a null listener.
        adCore.setAdListener(imListener);
    }
}
