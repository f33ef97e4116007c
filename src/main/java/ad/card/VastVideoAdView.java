/*
 * Shows a VPAID video ad inside a web view. The constructor collects the VPAID script URL, video
 * file, duration and ad parameters from the ad's assets. createView builds a WebVideoPlayer around
 * a ScrollLockWebView with a touch overlay on top, and startVideoAd loads the page. Progress from
 * the tracker becomes VPAID events pushed into the page, and impressions, clicks and interactions
 * are echoed the same way. Playback starts through startPlayback once the player reports ready, or
 * after an error.
 */
package ad.card;


import lib.adkit.sdk.view.ui.card.AdBannerView;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import app.advertising.AdManager;
import app.advertising.DebugLog;
import ad.manager.MediaPlayer2;
import ad.manager.VideoPlayer;
import ad.manager.WebVideoPlayer;
import ads.player.view.VideoAdTracker;
import ads.player.view.WebViewConfigurator;
import app.view.ScrollLockWebView;
import ad.queue.AdData;
import ad.queue.Layout2;
import app.asset.AdField;
import app.asset.RemoteFileAsset;
import app.asset.TextFileAsset;
import app.asset.VideoAsset;

import java.util.List;

import org.json.JSONObject;

public class VastVideoAdView extends TouchCardView {
    /**
     * The AdManager base URL joined with the VPAID asset's file name; stays null when the ad has
     * no VPAID asset.
     */
    public String vpaidUrl;
    public String adParameters;

    public WebView webView = null;
    public WebViewConfigurator videoHelper = null;
    public WebVideoPlayer player = null;
    /**
     * Both taken from the VIDEO asset; createView passes videoDuration divided by 1000, so 15000
     * becomes 15.0.
     */
    public String videoUrl = null;
    public int videoDuration = 0;

    public VastVideoAdView(Context context, Layout2 layout, AdData adData, AdCallbacks.AdListener2 listener) {
        super(context, layout, adData, listener);

        // Each missing asset ends the constructor early: with no VPAID asset nothing else is read,
        // and with no VIDEO asset the ad parameters are skipped, so the later fields keep their
        // defaults.
        RemoteFileAsset vpaidFile = (RemoteFileAsset)this.adData.getAsset(AdField.VPAID);
        if (vpaidFile != null) {
            AdManager adManager = AdManager.getInstance(this.context);
            vpaidUrl = adManager.baseUrl + vpaidFile.fileName;
        } else {
            return;
        }

        VideoAsset video = (VideoAsset)this.adData.getAsset(AdField.VIDEO);

        if (video != null) {
            videoDuration = video.duration;
            videoUrl = video.fileName;
        } else {
            return;
        }

        TextFileAsset adParams = (TextFileAsset)this.adData.getAsset(AdField.AD_PARAM);
        // Optional; when absent, adParameters stays null and is passed to the player as null.
        if (adParams != null) {
            adParameters = adParams.fileName;
        }
    }

    @Override
    public void destroy() {
        // The player is released before the superclass teardown, and a Throwable from either is
        // logged instead of reaching the caller.
        try {
            if (player != null) {
                player.release();
            }
            super.destroy();
        } catch (Throwable t) {
            DebugLog.logException(t);
        }
    }

    @Override
    public void onAdImpression(String eventUrl) {
        if (callback != null) {
            callback.onPlayUrl(eventUrl);
        }
        if (player != null) player.sendVpaidEvent("AdImpression");
    }

    @Override
    public void onAdClickThru() {
        super.onAdClickThru();
        if (player != null) player.sendVpaidEvent("AdClickThru");
    }

    @Override
    public void onAdInteraction() {
        super.onAdInteraction();
        if (player != null) player.sendVpaidEvent("AdInteraction");
    }

    @Override
    public void onAdInteractionSecondary() {
        super.onAdInteractionSecondary();
        if (player != null) player.sendVpaidEvent("AdInteraction");
    }

    @Override
    public View getView() {
        // Returns the web view, not the RelativeLayout that createView wraps around it; null until
        // createView has run.
        return webView;
    }

    @Override
    public void initPlayerFactory(Context context) {
        // createView stores the player in this reporter, so this must run before createView.
        reporter = new MediaPlayer2(this.context);
    }

    @Override
    public String getVideoUrl(VideoAsset video) {
        return videoUrl;
    }

    @Override
    public View createView(int parentWidth, int parentHeight) {

        videoHelper = new WebViewConfigurator();

        webView = new ScrollLockWebView(context, false, false);
        webView.setId(200);
        // The player is built on mainHandler and given the script URL, parameters, web view and
        // full asset map, then the duration in seconds.
        player = new WebVideoPlayer(mainHandler);
        player.init(context, vpaidUrl, adParameters, webView, videoHelper, adData.getAssetMap());
        player.updateDuration(videoDuration / 1000f);
        player.applyLayout(context, createLayoutParams());
        // Nothing plays yet; startPlayback runs only when the player signals it is ready.
        player.setPendingCallback(new WebVideoPlayer.PlayerReadyCallback() {
            @Override
            public void onReady() {
                startPlayback();
            }
        });
        reporter.player = player;

        RelativeLayout videoParent = new RelativeLayout(context);
        videoParent.setLayoutParams(createLayoutParams());

        // Index 0 keeps the web view at the bottom, so the overlay added next sits above it and
        // TouchClickListener gets the touches for this card.
        videoParent.addView(webView, 0);

        // transparent overlay above the web view that takes the touches
        View clickEater = new View(context);
        clickEater.setLayoutParams(createLayoutParams());
        clickEater.setOnTouchListener(new TouchClickListener(this));
        videoParent.addView(clickEater);

        // The wrapper, not the web view, carries the main view id.
        videoParent.setId(AdBannerView.mainViewId);

        return videoParent;
    }

    @Override
    public void startVideoAd(RelativeLayout parent) {
        super.startVideoAd(parent);

        // Only the start event and the three quartile events become VPAID events; end, pause,
        // resume, mute, unmute and URL firing send nothing. player is used without a null check,
        // so createView must have run first.
        VideoAdTracker.TrackerListener vpaidEventProducer = new VideoAdTracker.TrackerListener() {
            @Override
            public void onStart() {
                player.sendVpaidEvent("AdVideoStart");
            }

            @Override
            public void onQuartile1() {
                player.sendVpaidEvent("AdVideoFirstQuartile");
            }

            @Override
            public void onQuartile2() {
                player.sendVpaidEvent("AdVideoMidpoint");
            }

            @Override
            public void onQuartile3() {
                player.sendVpaidEvent("AdVideoThirdQuartile");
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
            public void fireUrls(List<String> list) {
            }

            @Override
            public void onMuted() {
            }

            @Override
            public void onUnmuted() {
            }

        };

        // With no progress tracker, no VPAID progress events reach the page.
        if (progressTracker != null)
            progressTracker.addListener(vpaidEventProducer);

        try {
            VideoAsset video = (VideoAsset)adData.getAsset(AdField.VIDEO);
            // The data source is set before the page loads; a failure in either step is only
            // logged.
            player.setDataSource(videoUrl);
            player.loadPage();
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }


    @Override
    public boolean onError(VideoPlayer player, final JSONObject event){

        // Recovery is posted to the main handler, where it calls startPlayback and then reports
        // the event JSON to the tracker; with no handler nothing is posted. The superclass still
        // gets the error, and true is returned either way.
        if(mainHandler != null)
        {
            Runnable handlerRunnable = new Runnable() {

                @Override
                public void run()
                {
                    try {
                        startPlayback();
                        if(tracker != null)
                            tracker.onAdError(event.toString());
                    } catch (Exception ex) {
                        DebugLog.logException(ex);
                    }
                }
            };

            mainHandler.post(handlerRunnable);
        }

        super.onError(player, event);
        return true;
    }

    @Override
    public String buildAdKey(Layout2 layout, AdData adData) {
        // Once adKey is set it is returned unchanged, so repeated calls give the same key; only
        // while adKey is null does the superclass build one.
        if (this.adKey == null) {
            return super.buildAdKey(layout, adData);
        } else {
            return this.adKey;
        }
    }
}
