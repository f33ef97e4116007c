/*
 * Plays a VPAID ad by loading a VPAID page into a web view through a WebVideoPlayer. The
 * constructor reads the VPAID file URL, the video duration and URL, and the ad parameters from the
 * ad's assets. createView builds the web view and player and hands the player to the reporter, so
 * bindPreferences must have created the reporter first. attachToContainer needs that player to set
 * the video source and load the page. Lifecycle calls and tracker progress are passed to the page
 * as named VPAID events, and errors are sent to the tracker through the main handler.
 */
package ad.card;


import lib.adkit.sdk.view.ui.card.AdBannerView;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import ad.manager.MediaPlayer2;
import ad.manager.VideoPlayer;
import ad.manager.WebVideoPlayer;
import ad.queue.AdData;
import ad.queue.Layout2;
import ads.player.view.VideoAdTracker;
import ads.player.view.WebViewConfigurator;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;
import app.advertising.AdManager;
import app.advertising.DebugLog;
import app.asset.AdField;
import app.asset.RemoteFileAsset;
import app.asset.TextFileAsset;
import app.asset.VideoAsset;
import app.view.ScrollLockWebView;
import app.view.anim.FrameAnimationLayout;

import java.util.List;

import org.json.JSONObject;

/**
 * Plays a VPAID video ad inside a web view.
 */
public class VpaidVideoAdView extends VideoAdLayout {

    /**
     * Factory
     */
    public static class Factory implements
            AdCallbacks {
        public AdBannerView createPlayer(
                final Context context, final Layout2 layout,
                final AdData adData, final AdCallbacks.AdListener2 callback) {
            return new VpaidVideoAdView(context, layout, adData, callback);
        }
    }

    // ad content
    public WebView webView = null;
    public WebViewConfigurator adConfig = null;
    /**
     * File name of the AD_PARAM asset; it is read only when both the VPAID asset and the video
     * asset exist.
     */
    public String adParameters;
    /**
     * The ad manager's base URL joined with the VPAID asset's file name; stays null when the ad
     * has no VPAID asset.
     */
    public String vpaidUrl;
    /**
     * Null until createView runs.
     */
    public WebVideoPlayer vpaidPlayer = null;
    /**
     * Duration in ms from the video asset; createView passes it to the player in seconds.
     */
    public int videoDuration = 0;
    /**
     * File name of the video asset, used as the player's data source and returned by getVideoUrl.
     */
    public String videoUrl = null;


    /**
     * Constructor
     */
    public VpaidVideoAdView(
            final Context context,
            final Layout2 layout,
            final AdData adData,
            final AdCallbacks.AdListener2 callback) {
        super(context, layout, adData, callback);
        // The video and parameter assets are read only when a VPAID asset exists; without it,
        // every field set here keeps its default.
        final RemoteFileAsset fileAsset = (RemoteFileAsset)this.adData.getAsset(AdField.VPAID);
        if (fileAsset != null) {
            this.vpaidUrl = AdManager.getInstance(this.context).baseUrl + fileAsset.fileName;
            final VideoAsset videoData = (VideoAsset)this.adData.getAsset(AdField.VIDEO);
            if (videoData != null) {
                this.videoDuration = videoData.duration;
                this.videoUrl = videoData.fileName;
                final TextFileAsset adParam =
                        (TextFileAsset)this.adData.getAsset(AdField.AD_PARAM);
                if (adParam != null) {
                    this.adParameters = adParam.fileName;
                }
            }
        }
    }

    /**
     * These static accessors are used by the anonymous listeners and runnables below to read
     * fields of the enclosing view.
     */
    public static FrameAnimationLayout getAdView(final VpaidVideoAdView view) {
        return view.videoView;
    }

    public static WebView getWebView(final VpaidVideoAdView view) {
        return view.webView;
    }

    public static View getContentView(final VpaidVideoAdView view) {
        return view.contentView;
    }

    public static WebVideoPlayer getVpaidPlayer(final VpaidVideoAdView view) {
        return view.vpaidPlayer;
    }

    public static VideoAdTracker getAdPlayer(final VpaidVideoAdView view) {
        return view.tracker;
    }

    /**
     * Returns the same tracker as getAdPlayer.
     */
    public static VideoAdTracker getAdPlayerCopy(final VpaidVideoAdView view) {
        return view.tracker;
    }

    /**
     * Returns the web view, which is null until createView runs.
     */
    @Override
    public View getContentView() {
        return this.webView;
    }

    @Override
    public void bindPreferences(final Context context) {
        // Creates the reporter whose player field createView later sets to vpaidPlayer. It is
        // built with the view's own context, not the argument.
        this.reporter = new MediaPlayer2(this.context);
    }

    @Override
    public boolean isSkippable() {
        return this.skippable;
    }

    @Override
    public void destroy() {
        // A throw from release skips super.destroy. Every Throwable is logged here and never
        // rethrown.
        try {
            if (this.vpaidPlayer != null) {
                this.vpaidPlayer.release();
            }
            super.destroy();
        } catch (final Throwable t) {
            DebugLog.logException(t);
        }
    }

    /**
     * Ignores its argument and returns the URL that the constructor read from the video asset.
     */
    @Override
    public String getVideoUrl(final VideoAsset videoData) {
        return this.videoUrl;
    }

    @Override
    public void onAdClicked(final String impressionUid) {
        // The impression uid goes to the callback's onPlayUrl, and then an event is sent to the
        // page when a player exists.
        if (this.callback != null) {
            this.callback.onPlayUrl(impressionUid);
        }
        if (this.vpaidPlayer != null) {
            this.vpaidPlayer.sendVpaidEvent("AdImpression");
        }
    }

    @Override
    public void pauseAd() {
        // Each lifecycle override here runs the base behaviour first, then sends a VPAID event to
        // the page if the player exists.
        super.pauseAd();
        if (this.vpaidPlayer != null) {
            this.vpaidPlayer.sendVpaidEvent("AdClickThru");
        }
    }

    @Override
    public void resumeAd() {
        super.resumeAd();
        if (this.vpaidPlayer != null) {
            this.vpaidPlayer.sendVpaidEvent("AdInteraction");
        }
    }

    @Override
    public void releaseAd() {
        super.releaseAd();
        if (this.vpaidPlayer != null) {
            this.vpaidPlayer.sendVpaidEvent("AdInteraction");
        }
    }

    @Override
    public View createView(final int width, final int height) {
        // The configurator, the web view and the player are created together, and the player is
        // initialised with all three plus the VPAID URL, the ad parameters and the asset map.
        this.adConfig = new WebViewConfigurator();
        this.webView = new ScrollLockWebView(this.context, false, false);
        this.webView.setId(200);
        this.vpaidPlayer = new WebVideoPlayer(this.mainHandler);
        this.vpaidPlayer.init(this.context, this.vpaidUrl, this.adParameters,
                this.webView, this.adConfig, this.adData.getAssetMap());
        // Converts ms to seconds: 15000 becomes 15.0.
        this.vpaidPlayer.updateDuration(this.videoDuration / 1000.0f);
        this.vpaidPlayer.applyLayout(this.context, this.createVideoLayoutParams());
        // When the player reports it is ready, the view switches to its playing state.
        this.vpaidPlayer.setPendingCallback(new WebVideoPlayer.PlayerReadyCallback() {
            public void onReady() {
                showPlayingState();
            }
        });
        // Depends on bindPreferences having created reporter; if it has not, this line throws
        // NullPointerException.
        this.reporter.player = this.vpaidPlayer;
        final RelativeLayout parent = new RelativeLayout(this.context);
        parent.setLayoutParams(this.createVideoLayoutParams());
        // The web view goes in at index 0, and a view with no background is added above it with
        // the same size, so touches reach touchListener first.
        parent.addView(this.webView, 0);
        final View touch = new View(this.context);
        touch.setLayoutParams(createVideoLayoutParams());
        touch.setOnTouchListener(touchListener);
        parent.addView(touch);
        // The returned parent, not the web view, carries mainViewId.
        parent.setId(mainViewId);
        return parent;
    }

    @Override
    public void setImageRotation(final float value) {

        // Rotates contentView at once with duration 0. When that ends, it makes the video view
        // visible and, for a non-zero angle, scales the content view by contentWidth and
        // contentHeight over the web view's measured size. Example: a contentWidth of 640 over a
        // measured width of 320 gives scaleX 2.
        ViewPropertyAnimator.animate(contentView).setDuration(0).rotation(value).
            setListener(new Animator.AnimatorListener() {
                public void onAnimationStart(final Animator animation) {}
                public void onAnimationRepeat(final Animator animation) {}
                public void onAnimationEnd(final Animator animation) {
                    for (final View view : new View[] {getAdView(VpaidVideoAdView.this)}) {
                        if (view != null && view.getVisibility() != View.VISIBLE) {
                            view.setVisibility(View.VISIBLE);
                        }
                    }
                    if (value != 0) {
                        final float xRatio = (float)contentWidth /
                            getWebView(VpaidVideoAdView.this).getMeasuredWidth();
                        final float yRatio = (float)contentHeight /
                            getWebView(VpaidVideoAdView.this).getMeasuredHeight();
                        ViewPropertyAnimator.animate(getContentView(VpaidVideoAdView.this)).setDuration(0).
                            scaleX(xRatio).scaleY(yRatio).setListener(null);
                    }

                }
                public void onAnimationCancel(final Animator animation) {}
            });
    }

    @Override
    public void attachToContainer(final RelativeLayout layout) {
        // Base attachment runs first; the listener and page loading below rely on its result.
        super.attachToContainer(layout);
        // Maps the tracker's start and quartile callbacks to VPAID video events; its other
        // callbacks do nothing.
        final VideoAdTracker.TrackerListener trackerListener = new VideoAdTracker.TrackerListener() {
            public void onPaused() {}
            public void onResumed() {}
            public void onEnded() {}
            public void fireUrls(final List<String> urls) {}
            public void onMuted() {}
            public void onUnmuted() {}
            public void onStart() {
                getVpaidPlayer(VpaidVideoAdView.this).sendVpaidEvent("AdVideoStart");
            }
            public void onQuartile1() {
                getVpaidPlayer(VpaidVideoAdView.this).sendVpaidEvent("AdVideoFirstQuartile");
            }
            public void onQuartile2() {
                getVpaidPlayer(VpaidVideoAdView.this).sendVpaidEvent("AdVideoMidpoint");
            }
            public void onQuartile3() {
                getVpaidPlayer(VpaidVideoAdView.this).sendVpaidEvent("AdVideoThirdQuartile");
            }
        };
        // The listener is registered only when a progress tracker exists.
        if (this.progressTracker != null) {
            this.progressTracker.addListener(trackerListener);
        }


        // The video path must be set before loadPage. Failures are logged and never thrown from
        // attachToContainer.
        try {
            final WebVideoPlayer player = this.vpaidPlayer;
            final VideoAsset videoData = (VideoAsset)this.adData.getAsset(AdField.VIDEO);
            player.setDataSource(this.videoUrl);
            this.vpaidPlayer.loadPage();
        } catch (final Exception e) {
            DebugLog.logException(e);
        }
    }

    @Override
    public boolean onError(final VideoPlayer player, final JSONObject json) {
        // Work posted here runs later on the main handler: it switches to the playing state and
        // passes the JSON error to the tracker. The base error handling below runs first, and the
        // method returns true in every case.
        if (this.mainHandler != null) {
            this.mainHandler.post(new Runnable() {
                public void run() {
                    try {
                        showPlayingState();
                        if (getAdPlayer(VpaidVideoAdView.this) != null) {
                            getAdPlayerCopy(VpaidVideoAdView.this).onAdError(json.toString());
                        }
                    } catch (final Exception e) {
                        DebugLog.logException(e);
                    }
                }
            });
        }
        super.onError(player, json);
        return true;
    }

    @Override
    public String buildAdKey(final Layout2 layout, final AdData adData) {
        // Returns the stored adKey when one is set; otherwise the base class builds one from the
        // layout and ad data.
        if (adKey == null) {
            return super.buildAdKey(layout, adData);
        } else {
            return adKey;
        }
    }
}
