/*
 * Plays a VPAID video ad inside a web view. The constructor reads the VPAID, video and
 * ad-parameter assets into string fields. startVideoAd creates the web view and a WebVideoPlayer,
 * lays a touch overlay over the view, links progress quartiles to VPAID events, and loads the
 * page; playback begins once the player reports ready. Impression, click and interaction callbacks
 * are forwarded to the player as VPAID events. On error it starts playback anyway, reports the
 * error to the tracker, and may schedule a refresh.
 */
package ad.card;

import ads.player.view.VideoAdTracker;


import lib.adkit.sdk.view.ui.card.AdBannerView;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import app.advertising.AdManager;
import app.advertising.DebugLog;
import ad.queue.AdData;
import ad.queue.Layout2;
import app.asset.AdField;
import app.asset.RemoteFileAsset;
import app.asset.TextFileAsset;
import app.asset.VideoAsset;
import ad.manager.MediaPlayer2;
import ad.manager.VideoPlayer;
import ad.manager.WebVideoPlayer;
import app.media.VastProgressTracker;
import ads.player.view.WebViewConfigurator;
import app.view.ScrollLockWebView;

import java.util.List;

import org.json.JSONObject;

public class VideoCardView extends VideoBaseCard {

    /**
     * Created in startVideoAd; getView returns null before then.
     */
    public WebView webView = null;

    public WebViewConfigurator sessionTracker = null;

    public WebVideoPlayer videoPlayer = null;

    public VideoCardView(Context context, Layout2 templateItem, AdData adData, AdCallbacks.AdListener2 callback) {
        super(context, templateItem, adData, callback);

        // The video URL, duration and ad parameters are read only when a VPAID asset exists, and
        // the ad parameters only when a video asset exists as well.
        final RemoteFileAsset vpaidAsset = (RemoteFileAsset) this.adData.getAsset(AdField.VPAID);
        if (vpaidAsset != null) {
            // The VPAID URL is the AdManager asset base path with the asset's file name appended.
            vpaidUrl = AdManager.getInstance(this.context).assetBasePath + vpaidAsset.fileName;
            VideoAsset videoAsset = (VideoAsset) this.adData.getAsset(AdField.VIDEO);
            if (videoAsset != null) {
                duration = videoAsset.duration;
                videoUrl = videoAsset.fileName;
                TextFileAsset adParamsAsset = (TextFileAsset) this.adData.getAsset(AdField.AD_PARAM);
                if(adParamsAsset != null) {
                    adParams = adParamsAsset.fileName;
                }
            }
        }
    }

    /**
     * Factory that returns a new VideoCardView for each request.
     */
    public static class VideoCardFactory implements AdCallbacks {

        @Override
        public AdBannerView createPlayer(Context context, Layout2 templateItem, AdData adData, AdCallbacks.AdListener2 callback) {
            return new VideoCardView(context, templateItem, adData, callback);
        }
    }

    public String vpaidUrl;
    public String videoUrl = null;
    public String adParams;
    public int duration = 0;

    @Override
    public boolean start() {
        if (!super.start()) {
            return false;
        }
        return true;
    }

    @Override
    public void destroy() {
        // The player is released before the base card's teardown; any Throwable is logged, so
        // destroy does not throw.
        try {
            if (videoPlayer != null) {
                videoPlayer.release();
            }
            super.destroy();
        } catch (Throwable e) {
            DebugLog.logException(e);
        }
    }

    @Override
    public void onAdImpression(String url) {
        // The impression URL goes to the listener first; the VPAID event is sent only once a
        // player exists.
        if (callback != null) {
            callback.onPlayUrl(url);
        }
        if (videoPlayer != null) {
            this.videoPlayer.sendVpaidEvent("AdImpression");
        }
    }

    @Override
    public RelativeLayout.LayoutParams getCardLayoutParams() {
        RelativeLayout.LayoutParams params = createLayoutParams();
        // Layout starts from the base params with the top margin forced to zero; the player, the
        // overlay and width changes all use it.
        params.topMargin = 0;
        return params;
    }

    @Override
    public void onAdClickThru() {
        super.onAdClickThru();
        if (videoPlayer != null) {
            videoPlayer.sendVpaidEvent("AdClickThru");
        }
    }

    @Override
    public void onAdInteraction() {
        super.onAdInteraction();
        if (videoPlayer != null) {
            videoPlayer.sendVpaidEvent("AdInteraction");
        }
    }

    @Override
    public void onAdInteractionSecondary() {
        super.onAdInteractionSecondary();
        if (videoPlayer != null) {
            // The secondary interaction sends the same VPAID event name as the primary one.
            videoPlayer.sendVpaidEvent("AdInteraction");
        }
    }

    @Override
    public View getView() {
        return webView;
    }

    @Override
    public void initPlayerFactory(Context context) {
        // Uses the card's stored context rather than the argument; startVideoAd later attaches the
        // WebVideoPlayer to this reporter.
        reporter = new MediaPlayer2(this.context);
    }

    @Override
    public void startVideoAd(RelativeLayout adView) {
        super.startVideoAd(adView);

        sessionTracker = new WebViewConfigurator();
        webView = new ScrollLockWebView(context, false, false);
        webView.setId(200);

        videoPlayer = new WebVideoPlayer(mainHandler);
        videoPlayer.init(context, vpaidUrl, adParams, webView, sessionTracker, adData.getAssetMap());
        // Duration is stored in milliseconds but the player takes seconds, for example 15000
        // becomes 15.0.
        videoPlayer.updateDuration(duration / 1000f);
        videoPlayer.applyLayout(context, getCardLayoutParams());

        // Playback begins only when the player calls this back as ready, not when the page load
        // starts.
        videoPlayer.setPendingCallback(new WebVideoPlayer.PlayerReadyCallback() {
            @Override
            public void onReady() {
                startPlayback();
            }
        });
        reporter.player = videoPlayer;
        if(contentLayout != null) {
            // Inserted at index 0 so the web view is drawn beneath the card's other children; the
            // tap overlay goes directly above it.
            contentLayout.addView(webView, 0);
            // transparent overlay above the web view that catches taps
            View v = new View(context);
            v.setLayoutParams(getCardLayoutParams());
            v.setOnTouchListener(new TouchClickListener(this));
            contentLayout.addView(v, contentLayout.indexOfChild(webView) + 1);
        }

        // Maps start and quartile progress to VPAID video events; the remaining tracker callbacks
        // do nothing.
        VideoAdTracker.TrackerListener trackerListener = new VideoAdTracker.TrackerListener() {
            @Override
            public void onStart() {
                videoPlayer.sendVpaidEvent("AdVideoStart");
            }

            @Override
            public void onQuartile1() {
                videoPlayer.sendVpaidEvent("AdVideoFirstQuartile");
            }

            @Override
            public void onQuartile2() {
                videoPlayer.sendVpaidEvent("AdVideoMidpoint");
            }

            @Override
            public void onQuartile3() {
                videoPlayer.sendVpaidEvent("AdVideoThirdQuartile");
            }

            @Override
            public void fireUrls(List<String> urls) {

            }

            @Override
            public void onEnded() {

            }

            @Override
            public void onPaused() {

            }

            @Override
            public void onResumed() {

            }

            @Override
            public void onMuted() {

            }

            @Override
            public void onUnmuted() {

            }
        };
        if(progressTracker != null) {
            progressTracker.addListener(trackerListener);
        }
        try {
            VideoAsset video = (VideoAsset) adData.getAsset(AdField.VIDEO);
            // The data source is set before the page load; a failure in either step is logged and
            // does not leave this method.
            videoPlayer.setDataSource(videoUrl);
            videoPlayer.loadPage();
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    @Override
    public void onWidthChanged(int newMode) {
        super.onWidthChanged(newMode);
        if(videoPlayer != null) {
            // Recomputes the player layout after a width change so the web view follows the new
            // card params.
            videoPlayer.applyLayout(context, getCardLayoutParams());
        }
    }

    @Override
    public String getVideoUrl(VideoAsset videoAsset) {
        // Returns the URL stored from the VPAID setup and ignores the asset argument.
        return videoUrl;
    }

    @Override
    public boolean onError(VideoPlayer player, final JSONObject error) {
        if (mainHandler != null) {
            // Playback start and error reporting run on the main handler; without a handler
            // neither happens, and only the log line below runs.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        startPlayback();
                        if (tracker != null) {
                            tracker.onAdError(error.toString());
                        }
                    } catch (Exception e) {
                        DebugLog.logException(e);
                    }
                }
            });
        }
        DebugLog.verbose("CARD_VIDEO_PLAYER", "onError, %s", new Object[]{error.toString()});

        // A RefreshTask is posted only while the card is visible; the error is always reported as
        // handled.
        if(visible && mainHandler != null) {
            mainHandler.post(new RefreshTask(this));
        }
        return true;
    }

    @Override
    public String buildAdKey(Layout2 itemTemplate, AdData adData) {
        // Reuses the stored ad key when one exists, and otherwise builds one through the base
        // card.
        if (adKey == null) {
            return super.buildAdKey(itemTemplate, adData);
        } else {
            return adKey;
        }
    }
}
