package ad.card;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.RelativeLayout;

import ad.manager.MediaPlayer2;
import ad.manager.VideoPlayer;
import ad.queue.AdData;
import ad.queue.Layout2;
import ads.player.view.VideoAdTracker;
import app.ad.overlay.FadeTextView;
import app.ads.countdown.CountdownView;
import app.advertising.DebugLog;
import app.advertising.MainThreads;
import app.asset.AdField;
import app.asset.VideoAsset;
import app.media.VideoProgressReporter;
import app.view.ScalableImageView;
import app.view.anim.FrameAnimationLayout;
import display.layout.DisplayConfig;
import display.layout.LayoutConfig;
import display.layout.ScreenConfig;
import lib.adkit.sdk.view.ui.card.AdBannerView;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Base of the native video layouts (VideoAdLayout, WifiTagAd): drives one video through the
 * view's MediaPlayer2 with the tasks of this package. start (or, without a surface yet, the
 * surface's arrival) posts a PrepareTask, which prepares the player and, once it is loaded, starts it; PollTask then watches the position every 33 ms until
 * playback runs, ProgressTask ticks the components every 15 ms, and the end comes back through
 * ErrorCallback/ErrorTask (handleCompletion), then VideoFrameCallback/RenderTask. The layout
 * itself is built by attachToContainer from the views the subclass makes (videoView, fadeText,
 * mediaIcon, playingView, countdownView, ...).
 */
public abstract class VideoController extends AdBannerView {

    public LayoutConfig screenAdapter;
    public LayoutConfig portraitConfig;
    public DisplayConfig displayConfig;
    public boolean configured = false;

    public FrameAnimationLayout videoView = null;
    public TextureView textureView = null;
    /** The player view createView made, when the subclass has one. */
    public View contentView = null;
    public FadeTextView fadeText = null;
    public CountdownView countdownView = null;
    public ScalableImageView coverImage = null;
    public View playingView = null;
    public ScalableImageView mediaIcon = null;
    public ScalableImageView skipMask = null;
    public ScalableImageView rotatingImage = null;
    public View[] views = new View[0];
    public View.OnClickListener ctaClickListener = null;

    public Surface surface = null;
    public Surface fallbackSurface = null;
    public boolean hasSurface = false;
    public boolean surfaceReady = false;
    public boolean frameRendered = false;
    public boolean restoredOnce = false;

    /** Muted. */
    public boolean toggled = false;
    public boolean prepareRequested = false;
    public boolean positionDirty = false;
    public boolean wasStarted = false;
    public boolean replayPending = false;
    public boolean skipCover = false;
    public boolean shown = false;
    public boolean playbackFinished = false;
    public boolean playStateShown = false;
    public boolean skippable = true;

    public int position = 0;
    public int lastPosition = -1;
    public int scaleMode = 0;

    public VideoAdTracker.ProgressListener progressListener = null;
    /** As in CardVideoPlayer: the host's onVideoStart/onVideoProgress/onVideoEnd. */
    public VideoProgressReporter progressReporter = null;
    public Runnable pollRunnable;
    public Runnable progressRunnable;
    public Runnable prepareRunnable;

    public VideoController(Context context, Layout2 layout, AdData adData, AdCallbacks.AdListener2 listener) {
        super(context, layout, adData, listener);
        this.screenAdapter = LayoutConfig.getInstance(context);
        this.portraitConfig = this.screenAdapter;
        this.displayConfig = DisplayConfig.getInstance(context);
        if (this.mainHandler == null) {
            this.mainHandler = new Handler(context.getMainLooper());
        }
        if (this.reporter == null) {
            this.reporter = new MediaPlayer2(context);
        }
        // As in the other player bases: the tracker's off-screen end (ReadyCallback, an enabled
        // tracker only) and its start and quartile events (PlayerEventForwarder).
        if (this.tracker.active) {
            this.tracker.completionListener = new ReadyCallback(this);
        }
        if (this.progressTracker != null) {
            this.progressTracker.addListener(new PlayerEventForwarder(this));
        }
        this.pollRunnable = new PollTask(this);
        this.progressRunnable = new ProgressTask(this);
        this.prepareRunnable = new PrepareTask(this);
        this.progressReporter = VideoProgressReporter.create(adData, listener);
        this.components = new ArrayList<PlayerComponent>();
        this.components.add(this.progressReporter);
        this.components.add(this.tracker);
    }

    // ----- accessors the tasks use -----

    public static int getPlayPosition(VideoController controller) {
        return controller.position;
    }

    public static void setPosition(VideoController controller, int position) {
        controller.position = position;
        controller.lastPosition = position > 0 ? position : -1;
    }

    public static int getLastPosition(VideoController controller) {
        return controller.lastPosition;
    }

    public static void setLastPosition(VideoController controller, int position) {
        controller.lastPosition = position;
        controller.position = position;
    }

    public static TextureView getTextureView(VideoController controller) {
        return controller.textureView;
    }

    public static Surface getFallbackSurface(VideoController controller) {
        return controller.fallbackSurface != null ? controller.fallbackSurface : controller.surface;
    }

    public static int getDisplayWidth(VideoController controller) {
        return controller.getContentWidth();
    }

    public static int getDisplayHeight(VideoController controller) {
        return controller.getContentHeight();
    }

    public static int getScaleMode(VideoController controller) {
        return controller.scaleMode;
    }

    public static Runnable getPollRunnable(VideoController controller) {
        return controller.pollRunnable;
    }

    /** Position tick: the tracker and the countdown follow the player's position. */
    public static void updateProgress(VideoController controller) {
        if (controller.reporter == null || !controller.reporter.isLoaded(controller.adKey)) {
            return;
        }
        int position = controller.reporter.getPosition();
        if (position > 0) {
            controller.position = position;
            if (controller.progressListener != null) {
                controller.progressListener.onProgress(position);
            }
        }
    }

    /** Playback runs: cover and end views go, the playing state shows, the host hears onPlay. */
    public static void handlePrepared(VideoController controller) {
        controller.playStateShown = true;
        controller.wasStarted = true;
        if (controller.coverImage != null) {
            MainThreads.setVisibility(View.GONE, controller.coverImage);
        }
        controller.showPlayingState();
        controller.onPause();
        controller.progressReporter.notifyPaused();
        if (controller.callback != null) {
            controller.callback.onPlay();
        }
    }

    /**
     * The player reached its end: onResume brings up the end state (VideoAdLayout's end card); the
     * complete event follows from the tracker (PlayerEventForwarder).
     */
    public static void handleCompletion(VideoController controller, VideoPlayer player) {
        controller.playbackFinished = true;
        controller.stopPolling();
        controller.showEndState();
        controller.onResume();
        controller.progressReporter.notifyResumed();
    }

    // ----- playback -----

    public boolean canPlayVideo() {
        return this.adData != null && this.adData.getAsset(AdField.VIDEO) != null && !this.destroyed;
    }

    public boolean isCompleted() {
        return playbackFinished;
    }

    public boolean isAutoplay() {
        return true;
    }

    public boolean isReplayable() {
        return true;
    }

    public boolean isSkippable() {
        return skippable;
    }

    /** The file of the video asset when it is downloaded, else its URL. */
    public String getVideoUrl(VideoAsset video) {
        if (video == null) {
            return null;
        }
        if (video.fileName != null) {
            java.io.File file = new java.io.File(app.advertising.AdManager.getInstance(context).getDir(), video.fileName);
            if (file.exists()) {
                return file.getAbsolutePath();
            }
        }
        return video.url;
    }

    @Override
    public boolean start() {
        boolean wasStartedBefore = this.started;
        boolean result = super.start();
        if (wasStartedBefore || !this.started || !canPlayVideo()) {
            return result;
        }
        prepareRequested = true;
        positionDirty = true;
        // A player that needs a surface waits for it (the poll and progress ticks stop a controller
        // whose player holds no key): the texture view's surface posts the tasks.
        if (reporter != null && (surface != null || !reporter.requiresSurface())) {
            postPlayback();
        }
        return result;
    }

    public void postPlayback() {
        if (mainHandler != null) {
            mainHandler.post(prepareRunnable);
            mainHandler.postDelayed(pollRunnable, 33);
            mainHandler.postDelayed(progressRunnable, 15L);
        }
    }

    @Override
    public boolean stop() {
        stopPolling();
        if (mainHandler != null) {
            mainHandler.removeCallbacks(progressRunnable);
            mainHandler.removeCallbacks(prepareRunnable);
        }
        if (reporter != null && reporter.isValid(adKey)) {
            lastPosition = reporter.getPosition();
            reporter.pause(adKey);
        }
        playStateShown = false;
        return super.stop();
    }

    public void stopPolling() {
        if (mainHandler != null) {
            mainHandler.removeCallbacks(pollRunnable);
        }
        if (!playStateShown && reporter != null && reporter.isPlaying(adKey)) {
            handlePrepared(this);
        }
    }

    /** A new surface came while started: a loaded player moves to it, else playback is prepared on it. */
    public void restoreSurfacePlayback() {
        restoredOnce = true;
        if (reporter != null && reporter.isLoaded(adKey)) {
            reporter.setSurface(surface);
        } else {
            prepareRequested = true;
            postPlayback();
        }
    }

    public void retry() {
        if (mainHandler != null) {
            playbackFinished = false;
            prepareRequested = true;
            mainHandler.post(prepareRunnable);
            mainHandler.postDelayed(pollRunnable, 33);
        }
    }

    public boolean onError(VideoPlayer player, JSONObject details) {
        DebugLog.warn("%s video error %s", this, String.valueOf(details));
        if (callback != null) {
            callback.onTrackClick(String.valueOf(details));
        }
        return true;
    }

    /** The cover is on screen: the controller waits for a replay. */
    public void afterCoverShown() {
        replayPending = true;
        showEndState();
    }

    /**
     * Playback began (handlePrepared): VideoAdLayout starts its countdown here, from the time the
     * poll left in it (the stored value a paused countdown resumes from).
     */
    public void onPause() {
        if (countdownView != null) {
            countdownView.lastRemainingMs = countdownView.remainingMs;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (reporter != null && reporter.isPaused() && reporter.isLoaded(adKey) && !isCompleted()) {
            reporter.start(adKey);
            if (callback != null) {
                callback.onClose();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    public void showPlayingState() {
        MainThreads.setVisibility(View.VISIBLE, playingView);
    }

    public void showEndState() {
        MainThreads.setVisibility(View.GONE, playingView);
    }

    public View.OnClickListener getClickListener() {
        return this.clickListener;
    }

    // ----- views -----

    /** The video frame view; a texture view sized by createVideoLayoutParams by default. */
    public FrameAnimationLayout createVideoView() {
        return null;
    }

    public RelativeLayout.LayoutParams createVideoLayoutParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getContentWidth(), getContentHeight());
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        return params;
    }

    /**
     * An image view of width x height at the parent's top right, with the given top and side
     * margins (the last argument is not used here).
     */
    public ScalableImageView createView(int width, int height, int topMargin, int sideMargin, int alignment) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.topMargin = topMargin;
        params.rightMargin = sideMargin;
        ScalableImageView view = new ScalableImageView(context, width, height);
        view.setLayoutParams(params);
        return view;
    }

    /** A full-size image view over the content. */
    public ScalableImageView createOverlayView() {
        ScalableImageView view = new ScalableImageView(context, getContentWidth(), getContentHeight());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getContentWidth(), getContentHeight());
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(params);
        return view;
    }

    /** A view the layout plays in instead of the texture view (a web player page); none here. */
    public View createView(int width, int height) {
        return null;
    }

    /**
     * The video surface (or the subclass's own player view from createView), the cover over it and
     * the frame view go into container.
     */
    @Override
    public void attachToContainer(RelativeLayout container) {
        super.attachToContainer(container);
        // The skip corner: its mask and the countdown over the video's length, which tells this
        // controller (CallbackHolder) when it ends.
        int maskSize = settings.getLayoutValue(ScreenConfig.LayoutKey.SKIPPABLE_MASK_SIZE);
        skipMask = new ScalableImageView(context, maskSize, maskSize);
        VideoAsset video = (VideoAsset) adData.getAsset(AdField.VIDEO);
        countdownView = new CountdownView(context, settings.getLayoutValue(ScreenConfig.LayoutKey.SKIPPABLE_SIZE), video != null ? video.duration : 0);
        countdownView.listener = new CallbackHolder(this);
        // The backdrop under the layout's views, turned with them.
        rotatingImage = createOverlayView();
        if (videoView == null) {
            videoView = createVideoView();
        }
        contentView = createView(getContentWidth(), getContentHeight());
        if (contentView != null) {
            coverImage = createOverlayView();
            loadAssetImage(AdField.COVER, coverImage);
            MainThreads.addViews(container, new View[]{contentView, coverImage});
            views = new View[]{contentView, coverImage};
            return;
        }
        textureView = new TextureView(context);
        textureView.setLayoutParams(createVideoLayoutParams());
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                surface = new Surface(texture);
                hasSurface = true;
                surfaceReady = true;
                if (started && !restoredOnce) {
                    restoreSurfacePlayback();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                surfaceReady = false;
                restoredOnce = false;
                if (surface != null) {
                    surface.release();
                }
                surface = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
                frameRendered = true;
            }
        });
        coverImage = createOverlayView();
        loadAssetImage(AdField.COVER, coverImage);
        MainThreads.addViews(container, new View[]{textureView, coverImage});
        views = new View[]{textureView, coverImage};
    }

    /** The container's height follows the content's. */
    public void computeHeight() {
        if (container != null && container.getLayoutParams() != null) {
            container.getLayoutParams().height = getContentHeight();
        }
    }

    /** The view's size is its content's. */
    public int getWidth() {
        return getContentWidth();
    }

    public int getHeight() {
        return getContentHeight();
    }

    @Override
    public int getContentWidth() {
        return contentWidth;
    }

    @Override
    public int getContentHeight() {
        return contentHeight;
    }
}
