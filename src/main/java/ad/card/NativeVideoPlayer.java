package ad.card;

import android.content.Context;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ad.manager.CompletionListener;
import ad.manager.ErrorListener;
import ad.manager.PreparedListener;
import ad.manager.VideoPlayer;
import ad.queue.AdData;
import ad.queue.Layout2;
import app.advertising.DebugLog;
import app.advertising.MainThreads;
import app.asset.AdField;
import app.asset.VideoAsset;
import app.media.VideoProgressReporter;
import app.view.ScalableImageView;
import display.layout.ServerUrls;
import lib.adkit.sdk.view.ui.card.AdBannerView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Native (in-feed) video ad: plays the ad's VIDEO asset through the view's MediaPlayer2 on a
 * TextureView (a SurfaceView in test mode), with the cover image over it until the first frame and
 * the watch-again button over a dimmed backdrop once the video has ended (when it does not repeat).
 * Playback asked for before the surface exists starts from VideoSurfaceListener. VpaidVideoAdView3
 * builds on it with a web player in place of the native one.
 */
public class NativeVideoPlayer extends AdBannerView {

    public TextureView textureView = null;
    public SurfaceView surfaceView = null;
    public Surface surface = null;
    public ImageView coverImage = null;
    public ImageView watchAgainBackdrop = null;
    public ScalableImageView watchAgainButton = null;
    public VideoProgressReporter endCard = null;

    /** Touches on the video surface go to onSurfaceTouch. */
    public boolean surfaceTouch = true;
    public boolean autoRepeat = false;
    public boolean surfaceReady = false;
    /** A frame of the current texture has been drawn. */
    public boolean textureUpdated = false;
    public boolean frameRendered = false;
    public boolean pendingPlay = false;
    public boolean playbackStarted = false;
    /** The player was prepared and then paused for the watch-again button. */
    public boolean prepared = false;
    public boolean endCardShown = false;
    public int position = 0;

    public PreparedListener preparedListener = new PreparedListener() {
        @Override
        public void onPrepared(VideoPlayer videoPlayer) {
            prepared = true;
            updateCover();
        }
    };

    public CompletionListener completionListener = new CompletionListener() {
        @Override
        public void onCompletion(VideoPlayer videoPlayer) {
            if (!autoRepeat) {
                onPlaybackEnded();
            }
        }
    };

    public ErrorListener errorListener = new ErrorListener() {
        @Override
        public boolean onError(VideoPlayer videoPlayer, JSONObject details) {
            return NativeVideoPlayer.this.onError(videoPlayer, details);
        }
    };

    public NativeVideoPlayer(Context context, Layout2 layout, AdData adData, AdCallbacks.AdListener2 callback) {
        super(context, layout, adData, callback);
        this.components = new ArrayList<PlayerComponent>();
        if (ServerUrls.testMode) {
            this.autoRepeat = false;
        }
    }

    /** The video player the view's MediaPlayer2 plays this ad on (the web player for VPAID). */
    public static VideoPlayer getController(NativeVideoPlayer player) {
        if (player.reporter == null) {
            return null;
        }
        return player.reporter.player != null ? player.reporter.player : player.reporter.active;
    }

    public static VideoPlayer getControllerCopy(NativeVideoPlayer player) {
        return getController(player);
    }

    public static boolean isPrepared(NativeVideoPlayer player) {
        return player.prepared;
    }

    public static boolean setPrepared(NativeVideoPlayer player, boolean prepared) {
        player.prepared = prepared;
        return prepared;
    }

    public static void hideWatchAgainViews(NativeVideoPlayer player) {
        player.endCardShown = false;
        MainThreads.setVisibility(View.GONE, player.watchAgainBackdrop, player.watchAgainButton);
    }

    @Override
    public int getContentWidth() {
        return contentWidth;
    }

    @Override
    public int getContentHeight() {
        return contentHeight;
    }

    public int getWidth() {
        return contentWidth;
    }

    public int getHeight() {
        return contentHeight;
    }

    public RelativeLayout getContentLayout() {
        return container;
    }

    /** The file of the video asset when it is downloaded, else its URL. */
    public String getVideoUrl(VideoAsset video) {
        if (video == null) {
            return null;
        }
        if (video.fileName != null && new java.io.File(video.fileName).exists()) {
            return video.fileName;
        }
        return video.url;
    }

    /** The view the video is drawn on; it carries mainViewId. */
    public View createVideoView() {
        RelativeLayout.LayoutParams params = createLayoutParams();
        if (ServerUrls.testMode) {
            surfaceView = new SurfaceView(context);
            surfaceView.setId(mainViewId);
            surfaceView.setLayoutParams(params);
            return surfaceView;
        }
        textureView = new TextureView(context);
        textureView.setId(mainViewId);
        textureView.setLayoutParams(params);
        textureView.setSurfaceTextureListener(new VideoSurfaceListener(this));
        return textureView;
    }

    /** Full-size params centred over the content, for the backdrop and the touch layer. */
    public RelativeLayout.LayoutParams createOverlayParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(contentWidth, contentHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        return params;
    }

    /** The skip button and the ad counter, when the host has set them, go over the video. */
    public void addOverlayViews(RelativeLayout root, boolean fullScreen) {
        if (skipButton != null && skipButton.getParent() == null) {
            root.addView(skipButton);
        }
        if (adCounterView != null && adCounterView.getParent() == null) {
            root.addView(adCounterView);
        }
    }

    /** The cover stays over the video until playback runs with a drawn frame. */
    public void updateCover() {
        if (coverImage == null) {
            return;
        }
        boolean playing = reporter != null && reporter.isPlaying(adKey) && (frameRendered || textureUpdated);
        MainThreads.setVisibility((playing && !endCardShown) ? View.GONE : View.VISIBLE, coverImage);
    }

    public void updateLayoutForWidth(int width) {
        if (endCard != null) {
            endCard.onResize(width);
        }
    }

    @Override
    public void attachToContainer(RelativeLayout root) {
        super.attachToContainer(root);
        root.setBackgroundColor(0xff000000);
        View videoView = createVideoView();
        RelativeLayout.LayoutParams params = createLayoutParams();
        if (adData.hasAsset(AdField.COVER)) {
            coverImage = new ImageView(context);
            coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
            coverImage.setLayoutParams(params);
            loadAssetImage(AdField.COVER, coverImage);
        }
        endCard = VideoProgressReporter.create(adData, callback);
        components.add(endCard);
        root.addView(videoView);
        addOverlayViews(root, false);
        if (coverImage != null) {
            root.addView(coverImage);
        }
        if (surfaceTouch) {
            videoView.setOnTouchListener(new VideoTouchForwarder(this));
        }
        if (!autoRepeat) {
            watchAgainBackdrop = new ImageView(context);
            watchAgainBackdrop.setBackgroundColor(0xff000000);
            watchAgainBackdrop.setLayoutParams(createOverlayParams());
            watchAgainBackdrop.getBackground().setAlpha(128);
            watchAgainBackdrop.setVisibility(View.GONE);
            int width = settings.getLayoutValue(display.layout.ScreenConfig.LayoutKey.WATCH_AGAIN_WIDTH);
            int height = settings.getLayoutValue(display.layout.ScreenConfig.LayoutKey.WATCH_AGAIN_HEIGHT);
            watchAgainButton = new ScalableImageView(context, width, height);
            RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(width, height);
            buttonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            watchAgainButton.setLayoutParams(buttonParams);
            watchAgainButton.setVisibility(View.GONE);
            watchAgainButton.setBackgroundDrawable(drawableLoader.load("btn_watch_again.png"));
            watchAgainButton.setOnClickListener(new AdIconClickListener(this));
            MainThreads.addViews(root, new View[] {watchAgainBackdrop, watchAgainButton});
        }
    }

    @Override
    public boolean start() {
        boolean wasStarted = this.started;
        boolean result = super.start();
        if (!wasStarted && this.started) {
            pendingPlay = true;
            if (surfaceReady || surfaceView != null || (reporter != null && !reporter.requiresSurface())) {
                startPlayback();
            }
        }
        return result;
    }

    /** Opens the video on the surface, or resumes it when this ad's player is already loaded. */
    public void startPlayback() {
        pendingPlay = false;
        if (reporter == null || endCardShown) {
            return;
        }
        try {
            if (reporter.isLoaded(adKey)) {
                if (surface != null) {
                    reporter.setSurface(surface);
                }
                reporter.start(adKey);
            } else {
                Object target = (surfaceView != null) ? surfaceView.getHolder() : surface;
                reporter.createPlayer(tracker, adKey, target, 1.0f,
                        getVideoUrl((VideoAsset) adData.getAsset(AdField.VIDEO)), autoRepeat, position,
                        preparedListener, completionListener, errorListener, null);
            }
            playbackStarted = true;
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    /** Resumes this ad's loaded player from where it stopped. */
    public void resume() {
        if (reporter != null && reporter.isLoaded(adKey)) {
            reporter.start(adKey);
        }
    }

    @Override
    public boolean stop() {
        pendingPlay = false;
        if (reporter != null && reporter.isValid(adKey)) {
            position = reporter.getPosition();
            reporter.pause(adKey);
        }
        playbackStarted = false;
        updateCover();
        return super.stop();
    }

    /** The video is over: the cover and, without repeat, the watch-again views come up. */
    public void onPlaybackEnded() {
        playbackStarted = false;
        position = 0;
        if (!autoRepeat) {
            endCardShown = true;
            prepared = reporter != null && reporter.isLoaded(adKey);
            MainThreads.setVisibility(View.VISIBLE, watchAgainBackdrop, watchAgainButton);
        }
        updateCover();
    }

    public boolean onError(VideoPlayer player, JSONObject error) {
        DebugLog.warn("%s video error %s", this, String.valueOf(error));
        if (tracker != null) {
            tracker.onAdError(String.valueOf(error));
        }
        return true;
    }

    /** A tap that never moved past the touch slop counts as a click on the container. */
    public boolean onSurfaceTouch(View view, MotionEvent event) {
        if (onTouchEvent(event) && container != null) {
            container.performClick();
        }
        return true;
    }

    @Override
    public void destroy() {
        if (reporter != null && reporter.isValid(adKey)) {
            reporter.release(adKey);
        }
        super.destroy();
    }

    public static class Factory implements AdCallbacks {
        @Override
        public AdBannerView createPlayer(Context context, Layout2 layout, AdData data, AdListener2 adListener) {
            return new NativeVideoPlayer(context, layout, data, adListener);
        }
    }
}
