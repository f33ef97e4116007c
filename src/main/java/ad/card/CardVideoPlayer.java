/*
 * Abstract card ad view that plays one video inside a RelativeLayout and layers a cover image,
 * dimming mask, watch-again button, speaker toggle, countdown, progress bar and corner icons over
 * it. onContentAttached builds these views and gathers the non-null progress bar, countdown,
 * tracker, progress reporter and overlay into components, which the window callbacks and hide()
 * then notify. start() and stop() wrap the superclass versions and switch between the playing
 * state (show) and the cover state (hide, showCover). Playback goes through the shared reporter
 * keyed by adKey, while position, duration, mute, surface and error flags live in fields that
 * static accessors taking the instance read and write. In ServerUrls.testMode a SurfaceView with a
 * holder callback replaces the SnapshotTextureView.
 */
package ad.card;

import lib.adkit.sdk.view.ui.card.AdBannerView;


import display.layout.sdk.manager.AdController;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ad.manager.MediaPlayer2;
import ad.manager.CompletionListener;
import ad.manager.ErrorListener;
import ad.manager.PreparedListener;
import ad.manager.VideoPlayer;
import ad.queue.AdData;
import ad.queue.Layout2;
import ads.player.view.VideoAdTracker;
import app.ad.overlay.CountdownView;
import app.ad.overlay.FadeTextView;
import app.advertising.AdManager;
import app.advertising.DebugLog;
import app.advertising.MainThreads;
import app.advertising.StringUtils;
import app.asset.AdField;
import app.asset.VideoAsset;
import app.media.VastProgressTracker;
import app.media.VideoProgressReporter;
import app.view.ScalableImageView;
import app.view.SnapshotTextureView;
import app.view.anim.FrameAnimationLayout;
import display.layout.ScreenConfig.LayoutKey;
import display.layout.ServerUrls;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Video ad implementation component.
 */
public abstract class CardVideoPlayer extends CardAdView {
    /**
     * Created in createVideoContainer only outside testMode and only when the reporter supports a
     * texture view; stop() takes its snapshot to use as the paused cover.
     */
    public SnapshotTextureView videoView = null;
    /**
     * Released in destroy only when testMode is on.
     */
    public Surface surface = null;
    public ImageView coverImage = null;

    /**
     * Built by createAudioButton unless hideSpeaker is set; mute and unmute swap its middle image.
     */
    public FrameAnimationLayout progressBar = null;
    public CountdownView countdownView = null;
    public ScalableImageView wifiTag = null;

    /**
     * Profile id from AdController; when empty, shouldShowCountdown returns false and the
     * countdown uses its right-aligned layout.
     */
    public String placementId = null;
    // 播放完毕时显示的遮罩
    public ImageView maskView = null;
    public ImageButton watchAgainButton = null;
    public ScalableImageView audioToggle = null;
    public FadeTextView endCard = null;

    /**
     * Built in onContentAttached from adData and callback and added to components; show() calls
     * notifyPaused on it.
     */
    public VideoProgressReporter videoController = null;

    //用于判断是否为自动播放
    public boolean autoPlay = false;
    /**
     * Set by show() and cleared by hide(); onError posts a RefreshTask only while this is true.
     */
    public boolean visible = false;
    /**
     * Set in start() and cleared at the end of stop(); schedulePlay does nothing while it is
     * false.
     */
    public boolean playing = false;
    public RelativeLayout videoContainer = null;
    //当前已经播放到的地方
    public int position = 0;
    /**
     * Read only in createCountdownView, where together with hideSpeaker it picks the countdown
     * height and top margin.
     */
    public boolean showCountdown = true;
    public boolean stopped = false;
    /**
     * Cleared by start(); when true with autoRepeat off, hide() shows the mask and watch-again
     * button instead of only the cover.
     */
    public boolean ended = false;

    //true, 表示播放完成后，自动重新播放
    public boolean autoRepeat = true;
    //是否已经装在了视屏长度
    public boolean durationLoaded = false;
    // the duration of the video
    public int duration = -1;
    /**
     * Written through setSurfaceReady and read through isSurfaceReady.
     */
    public boolean surfaceReady = false;
    //播放出错时的显示变量
    public boolean hasError = false;
    /**
     * Toggled by mute and unmute; show() reports it to the tracker and onContentAttached picks the
     * speaker icon from it.
     */
    public boolean muted = false;
    public boolean skipCover = false;

    /**
     * surfaceView, surfaceHolder and surfaceCallback are set only on the testMode path; destroy
     * removes the callback and drops the holder.
     */
    public SurfaceView surfaceView = null;
    public SurfaceHolder surfaceHolder = null;
    public SurfaceHolder.Callback surfaceCallback = null;

    /**
     * 开始执行的事件
     */
    public Runnable playRunnable = new StartPlaybackTask(this);

    /*listen to video player state*/
    public PreparedListener stateListener = new PlayerEventListener(this);
    /**
     * These listeners are reached through the static getters; destroy sets errorListener to null,
     * so getErrorListener returns null afterwards.
     */
    public CompletionListener playerListener = new MessageDispatcher(this);
    public ErrorListener errorListener = new AdEventDelegate(this);

    /**
     * delayedPlayRunnable is run or posted by schedulePlay and removed from the handler by stop()
     * and hide(); showRunnable is posted by show() and removed by hide().
     */
    public Runnable delayedPlayRunnable = new PlaybackPoller(this);
    public Runnable showRunnable = new ProgressTicker(this);

    public CardVideoPlayer(Context context, Layout2 layout, AdData data, AdCallbacks.AdListener2 callback) {
        super(context, layout, data, callback);
        // components must exist before onContentAttached, which appends to it, and before any
        // window callback iterates it.
        this.components = new ArrayList<PlayerComponent>();
        this.placementId = AdController.getInstance(this.context).getProfileId();
        //添加完成监听的回调
        VideoAdTracker adView = this.tracker;
        // The completion listener is attached only when the tracker reports active; otherwise it
        // is built and dropped.
        AdLoadCallback completionListener = new AdLoadCallback(this);
        if (adView.active) {
            adView.completionListener = completionListener;
        }
        //注册开始和结束播放的监听
        PlayerEventForwarder2 playbackListener = new PlayerEventForwarder2(this);
        // progressTracker may be null, in which case the start and end playback listener is never
        // registered.
        VastProgressTracker notifier = this.progressTracker;
        if (notifier != null) {
            notifier.addListener(playbackListener);
        }
        // testMode forces autoRepeat off here, but applyProperties or setAutoRepeat can set it
        // again later.
        if (ServerUrls.testMode) {
            this.autoRepeat = false;
        }
    }

    public static boolean isAutoRepeat(CardVideoPlayer cardVideoPlayer) {
        return cardVideoPlayer.autoRepeat;
    }

    public static boolean isEnded(CardVideoPlayer cardVideoPlayer) {
        return cardVideoPlayer.ended;
    }

    public static boolean isStopped(CardVideoPlayer cardVideoPlayer) {
        return cardVideoPlayer.stopped;
    }

    public static boolean setStopped(CardVideoPlayer cardVideoPlayer, boolean check) {
        cardVideoPlayer.stopped = check;
        return check;
    }

    public static SurfaceHolder getSurfaceHolder(CardVideoPlayer cardVideoPlayer) {
        return cardVideoPlayer.surfaceHolder;
    }

    public static PreparedListener getStateListener(CardVideoPlayer cardVideoPlayer) {
        return cardVideoPlayer.stateListener;
    }

    public static CompletionListener getPlayerListener(CardVideoPlayer cardVideoPlayer) {
        return cardVideoPlayer.playerListener;
    }

    public static ErrorListener getErrorListener(CardVideoPlayer cardVideoPlayer) {
        return cardVideoPlayer.errorListener;
    }

    public static boolean isDurationLoaded(CardVideoPlayer cardVideoPlayer) {
        return cardVideoPlayer.durationLoaded;
    }

    public static boolean hasError(CardVideoPlayer cardVideoPlayer) {
        return cardVideoPlayer.hasError;
    }

    public static Runnable getDelayedPlayRunnable(CardVideoPlayer cardVideoPlayer) {
        return cardVideoPlayer.delayedPlayRunnable;
    }

    // 从播放器读取当前播放位置，只接受0到视频时长之间的值
    public static void updatePosition(CardVideoPlayer cardVideoPlayer) {
        // The reporter is shared between ads, so the position is read only when it is valid for
        // this adKey.
        MediaPlayer2 reporter = cardVideoPlayer.reporter;
        if (reporter != null && reporter.isValid(cardVideoPlayer.adKey)) {
            int current = cardVideoPlayer.reporter.getPosition();
            // Readings outside 0..duration are ignored and the last position kept; for example
            // with duration 15000 a reading of 16000 is dropped. While duration is still -1 no
            // reading passes, so position stays as it was until getDuration loads it.
            if (current >= 0 && current <= cardVideoPlayer.duration) {
                cardVideoPlayer.position = current;
            }
        }
    }

    public static boolean isSurfaceReady(CardVideoPlayer cardVideoPlayer) {
        return cardVideoPlayer.surfaceReady;
    }

    @SuppressWarnings("deprecation")
    private RelativeLayout.LayoutParams createButtonParams() {
        // Sized from the WATCH_AGAIN layout values and centered, with the top margin computed
        // below.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                settings.getLayoutValue(LayoutKey.WATCH_AGAIN_WIDTH),
                settings.getLayoutValue(LayoutKey.WATCH_AGAIN_HEIGHT));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        int viewHeight = computeScaledHeight(AdField.VIDEO);

        // The margin is half the space left between the video height and the button height; for
        // example a 300 px video and an 80 px button give (300 - 80) / 2 = 110.
        params.topMargin = (viewHeight - settings.getLayoutValue(LayoutKey.WATCH_AGAIN_HEIGHT)) / 2;
        return params;
    }

    /**
     * Resume video playback
     *
     * @return boolean
     */
    @Override
    public boolean start() {
        //如果再看一次按钮还是显示状态，则返回
        if ((watchAgainButton != null) && (watchAgainButton.getVisibility() == View.VISIBLE)) {
            // A visible watch-again button means playback ended with autoRepeat off, so start()
            // refuses until that button is handled.
            return false;
        }
        //如果恢复失败，则返回false
        if (!super.start()) {
            return false;
        }

        // playing must be true before play() or any later schedulePlay, because schedulePlay
        // checks it.
        this.playing = true;
        this.ended = false;
        // With texture view support and no autoPlay, play() is not called here; playing is already
        // true, so a later schedulePlay can run delayedPlayRunnable.
        if (this.reporter.supportsTextureView() && !this.autoPlay) {
            return true;
        }
        //播放
        play();
        return true;
    }

    /**
     * Stop playback.
     *
     * @return boolean
     */
    @Override
    public boolean stop() {
        //如果暂停失败
        if (!super.stop()) {
            return false;
        }

        // Mute runs first, even when playing is false, so a stopped card is always silent and
        // shows the audio-off icon.
        mute();
        // Pending play runnables are removed so a queued start cannot run after the card has
        // stopped.
        if (this.mainHandler != null) {
            this.mainHandler.removeCallbacks(this.playRunnable);
            this.mainHandler.removeCallbacks(this.delayedPlayRunnable);
        }

        // The pause, cover and hide steps run only when start() had set playing; otherwise stop()
        // just clears the flag.
        if (this.playing) {
            DebugLog.verbose("CARD_VIDEO_PLAYER", "stop video");

            //如果的确是在播放状态，则我们需要停止
            if ((this.reporter != null) && (this.reporter.isPlaying(this.adKey))) {
                //那就停止在播放
                this.reporter.pause(this.adKey);
                //如果播放没有结束，有设置遮罩mask，有设置了的videoview
                if ((!this.ended) && (this.coverImage != null) && (this.videoView != null)) {
                    // The current frame is taken as the cover so the paused picture stays on
                    // screen; a missing or recycled bitmap falls back to the COVER asset image.
                    Bitmap bitmap = this.videoView.getSnapshot();
                    if ((bitmap != null) && (!bitmap.isRecycled())) {
                        //设置遮罩层的tag --> LoadMode.LATEST
                        this.coverImage.setTag(CardLayout.LoadMode.LATEST);
                        //然后绑定bitmap background
                        this.coverImage.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else {
                        loadAssetImage(AdField.COVER, this.coverImage);
                    }
                    showCover();
                }
            }
            if (this.tracker != null) {
                this.tracker.onAdResumed();
            }
            // snapshotOnDetach is turned off here and turned back on by show().
            this.stopped = true;
            if (this.videoView != null) {
                this.videoView.snapshotOnDetach = false;
            }
            // hide() then decides between the end-of-video mask and the plain cover.
            hide();
        }

        this.playing = false;
        return true;
    }

    @Override
    public boolean onWindowShown() {
        if (!super.onWindowShown()) {
            return false;
        }

        // Each collected component gets onStart only when the superclass accepts the shown event.
        if ((this.components != null) && (this.components.size() > 0)) {
            Iterator<PlayerComponent> iterator = this.components.iterator();
            while (iterator.hasNext()) {
                iterator.next().onStart();
            }
        }

        return true;
    }

    @Override
    public boolean onWindowHidden() {
        // Guards against a second hide, so the hidden callback and the component onStop calls run once per
        // shown period.
        if (!this.displayed) {
            return false;
        }
        this.displayed = false;
        if (this.callback != null) {
            this.callback.onStart();
        }

        // Components get onStop in their collection order, after the callback is told.
        if ((this.components != null) && (this.components.size() > 0)) {
            final Iterator<PlayerComponent> iterator = this.components.iterator();
            while (iterator.hasNext()) {
                iterator.next().onStop();
            }
        }

        return true;
    }

    /**
     * Destroy the view to reclaim resources
     */
    @Override
    public void destroy() {
        // The destroyed flag is set before any release so other code can see the card is going
        // away.
        this.destroyed = true;

        // The snapshot cover is cleared and recycled before videoView.release.
        hideCover();

        if (this.videoView != null) {
            this.videoView.release();
        }
        if (this.surfaceHolder != null) {
            this.surfaceHolder.removeCallback(this.surfaceCallback);
            this.surfaceHolder = null;
        }

        // The Surface is released only on the testMode path.
        if ((ServerUrls.testMode) && (this.surface != null)) {
            this.surface.release();
        }

        this.errorListener = null;

        //释放播放器
        if (this.reporter != null) {
            // The shared player is released for this adKey only, before the superclass tears down
            // the rest.
            this.reporter.release(this.adKey);
        }

        super.destroy();
    }

    @Override
    public boolean isMuted() {
        return muted;
    }

    //静音
    @Override
    public void mute() {
        // The flag and icons change at once; the player and tracker are updated only when the
        // reporter is valid for adKey.
        this.muted = true;
        //将videoProgress的view设置为mute
        if (this.progressBar != null) {
            this.progressBar.applyMiddleImage();
        }
        if (this.audioToggle != null) {
            this.audioToggle.setBackgroundDrawable(this.drawableLoader.load("stream_audio_off.png"));
        }
        //设置播放器的声音为静音
        if ((this.reporter != null) && (this.reporter.isValid(this.adKey))) {
            this.reporter.setMuted(this.muted);
            if (this.tracker != null) {
                this.tracker.onVolumeChanged();
            }
        }
    }

    public RelativeLayout createVideoContainer() {
        RelativeLayout container = null;
        // testMode path: a SurfaceView inside a container with the main view id, fed by the holder
        // callback.
        if (ServerUrls.testMode) {
            this.surfaceView = new SurfaceView(this.context);
            SurfaceView surfaceView = this.surfaceView;
            container = new RelativeLayout(this.context);

            RelativeLayout.LayoutParams containerParams = createVideoParams();
            container.setLayoutParams(containerParams);
            container.setId(AdBannerView.mainViewId);

            // The same id 200 is given to the TextureView in createTextureLayout.
            surfaceView.setId(200);

            RelativeLayout.LayoutParams playerParams = createSurfaceParams();
            surfaceView.setLayoutParams(playerParams);
            surfaceCallback = new SurfaceHolderCallback(this);
            surfaceHolder = surfaceView.getHolder();
            // Push buffers let the media player draw straight into the surface.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            //添加Callback
            surfaceHolder.addCallback(surfaceCallback);
            surfaceView.setOnTouchListener(getTouchListener());
            container.addView(surfaceView);
        } else {
            //支持TextureView时生成一个新的VideoView
            if (this.reporter.supportsTextureView()) {
                this.videoView = new SnapshotTextureView(this.context);
            }
            container = createTextureLayout(this.videoView);
        }

        return container;
    }

    @SuppressWarnings("deprecation")
    public RelativeLayout.LayoutParams createCoverParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.contentWidth,
                computeScaledHeight(AdField.COVER));

        // Aligned to the top of the video container, which carries AdBannerView.mainViewId, so the
        // cover lies over the video.
        params.addRule(RelativeLayout.ALIGN_TOP, AdBannerView.mainViewId);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);

        return params;
    }

    //创建封面
    public ImageView createCoverImage() {
        ImageView imageView = null;

        // Returns null when there is no COVER asset; every caller checks coverImage for null.
        if (this.adData.hasAsset(AdField.COVER)) {
            RelativeLayout.LayoutParams params = createCoverParams();
            //新建一个imageview用于覆盖其他的View
            imageView = new ImageView(this.context);
            //遮罩层在加载时以白色显示
            imageView.setBackgroundColor(Color.WHITE);
            //图片拉伸填满目标宽度和高度
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            //设置遮罩层的大小
            imageView.setLayoutParams(params);
            // The image loads asynchronously into the white placeholder.
            loadAssetImage(AdField.COVER, imageView);
        }
        return imageView;
    }

    //创建遮罩层
    public ImageView createMaskView() {
        // A half-transparent black layer the size of the video, used to dim the last frame once
        // playback ended.
        ImageView imageView = new ImageView(this.context);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setLayoutParams(createVideoParams());
        //0--255 从完全透明到不透明
        imageView.getBackground().setAlpha(128);
        // It starts hidden and inert; updateLayout makes it clickable only in the narrow, hidden
        // layout.
        imageView.setVisibility(View.GONE);
        imageView.setEnabled(false);
        imageView.setClickable(false);

        return imageView;
    }

    /* 创建再看一次的Button  */
    public ImageButton createWatchAgainButton() {
        //这里需要用到ImageButton
        ImageButton button = new ImageButton(this.context);
        // Centered and offset by createButtonParams, and hidden until hide() reaches the end
        // state.
        RelativeLayout.LayoutParams params = createButtonParams();
        button.setLayoutParams(params);
        button.setVisibility(View.GONE);
        button.setBackgroundDrawable(this.drawableLoader.load("btn_watch_again.png"));
        // The click handler gets this card so it can restart playback.
        button.setOnClickListener(new PlayClickListener2(this));
        return button;
    }

    /* 创建播放进度条  */
    public FrameAnimationLayout createAudioButton() {
        // The provider supplies the wave height and margins used below.
        WaveStyleProvider styleProvider2 = new WaveStyleProvider(this);

        // -2 is RelativeLayout.LayoutParams.WRAP_CONTENT, so the width follows the animation
        // frames.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, styleProvider2.getWaveHeight());
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.topMargin = styleProvider2.getWaveMarginTop();
        params.leftMargin = styleProvider2.getWaveMarginLeft();

        // The touch listener is shared with the video view so taps on the bar act like taps on the
        // video.
        FrameAnimationLayout audioButton = FrameAnimationLayout.create(this.context, styleProvider2, params, ScreenController.ScreenMode.NORMAL);
        audioButton.setOnTouchListener(this.touchListener);
        return audioButton;
    }

    /* 创建countdown */
    public CountdownView createCountdownView() {
        // Countdown length is the VIDEO asset's duration, overridden by dismissDelay when that
        // is positive; 0 if neither exists.
        int videoDuration = 0;
        if (this.adData.hasAsset(AdField.VIDEO)) {
            VideoAsset video = (VideoAsset) this.adData.getAsset(AdField.VIDEO);
            videoDuration = video.duration;
        }

        if (this.dismissDelay > 0L) {
            // For example a 15 s VIDEO asset with dismissDelay 5 gives a countdown of 5.
            videoDuration = (int) this.dismissDelay;
        }
        CountdownView countdownView = new CountdownView(this.context, videoDuration, settings.getLayoutValue(LayoutKey.EXPANDABLE_VIDEO_COUNTDOWN_TEXT_SIZE));

        // With a placement id the countdown sits top-left next to the speaker; otherwise it is
        // right-aligned in the top-right corner.
        if (shouldShowCountdown()) {
            countdownView.setTextAlign(Paint.Align.LEFT);

            int height = settings.getLayoutValue(LayoutKey.STREAM_AUDIO_WAVE_HEIGHT);

            // A visible countdown beside a shown speaker uses the taller speaker-countdown height.
            if ((this.showCountdown) && (!this.hideSpeaker)) {
                height = settings.getLayoutValue(LayoutKey.NATIVE_VIDEO_SPEAKER_COUNDOWN_HEIGHT);
            }

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(settings.getLayoutValue(LayoutKey.EXPANDABLE_VIDEO_COUNTDOWN_TEXT_WIDTH), height);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

            // The extra top margin applies only when the countdown is not stacked with the
            // speaker.
            if ((!this.showCountdown) || (this.hideSpeaker)) {
                params.topMargin = settings.getLayoutValue(LayoutKey.CARD_V_COUNTDOWN_T_MG);
            }

            // With no speaker the countdown takes the left edge margin; otherwise it is offset
            // past the speaker.
            if (this.hideSpeaker) {
                params.leftMargin = settings.getLayoutValue(LayoutKey.EXPANDABLE_VIDEO_COUNTDOWN_RIGHT_MARGIN);
            } else {
                params.leftMargin = settings.getLayoutValue(LayoutKey.NATIVE_VIDEO_SPEAKER_COUNDOWN_LEFT_MARGIN);
            }

            countdownView.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    settings.getLayoutValue(LayoutKey.EXPANDABLE_VIDEO_COUNTDOWN_TEXT_WIDTH), settings.getLayoutValue(LayoutKey.EXPANDABLE_VIDEO_COUNTDOWN_TEXT_SIZE));

            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.topMargin = settings.getLayoutValue(LayoutKey.CARD_V_COUNTDOWN_T_MG);
            params.rightMargin = settings.getLayoutValue(LayoutKey.EXPANDABLE_VIDEO_COUNTDOWN_RIGHT_MARGIN);

            countdownView.setLayoutParams(params);
            countdownView.setTextAlign(Paint.Align.RIGHT);
        }

        return countdownView;
    }

    public void hideCover() {
        if (this.coverImage == null) {
            return;
        }
        //如果已经有了videoView，则为设置为null
        if (this.videoView != null) {
            Drawable drawable = this.coverImage.getBackground();
            if (drawable != null) {
                // Detaching the callback first stops the old drawable from invalidating the view
                // after it is dropped.
                drawable.setCallback(null);
            }
            this.coverImage.setBackgroundDrawable(null);
            this.coverImage.setTag(CardLayout.LoadMode.NONE);
            this.videoView.recycleSnapshot();
        }
    }

    /* 获取当前用于播放的listener， touchListener在CardAdView中定义  */
    public View.OnTouchListener getTouchListener() {
        return this.touchListener;
    }

    public boolean shouldShowCountdown() {
        // The countdown layout is used only with a non-empty placementId and hideCountdown
        // off.
        return (!StringUtils.isEmpty(this.placementId)) && (!this.hideCountdown);
    }

    public void show() {
        // showRunnable is posted rather than run, so it executes on the handler's next turn.
        this.visible = true;
        if (this.mainHandler != null) {
            this.mainHandler.post(this.showRunnable);
        }
        //显示countdown
        if (this.countdownView != null) {
            this.countdownView.setVisibility(View.VISIBLE);
        }
        //显示progressBar
        if (this.progressBar != null) {
            this.progressBar.setVisibility(View.VISIBLE);
        }

        if (this.videoController != null) {
            this.videoController.notifyPaused();
        }

        if (this.tracker != null) {
            this.tracker.onAdPaused();
            if (this.muted) {
                this.tracker.onVolumeChanged();
            } else {
                this.tracker.onVolumeUpdated();
            }
        }
        //隐藏封面
        MainThreads.setVisibility(View.GONE, this.coverImage);
        //显示底层的各种小icon
        MainThreads.setVisibility(View.VISIBLE, this.adCounterView, this.audioToggle, this.progressBar, this.countdownView, this.wifiTag, this.endCard, this.topRightIcon, this.bottomLeftIcon);
        //隐藏其他信息
        hideEndControls();
        //清除封面图片
        hideCover();
        //进行截图
        if (videoView != null) {
            // Turned on here so the view keeps a snapshot if it is detached while playing; stop()
            // turns it off.
            videoView.snapshotOnDetach = true;
        }
        //更新布局
        updateLayout(this.container.getWidth());
    }

    public void hide() {
        this.visible = false;
        //通知所有组件
        if (this.components != null) {
            Iterator<PlayerComponent> iterator1 = this.components.iterator();
            while (iterator1.hasNext()) {
                PlayerComponent component = iterator1.next();
                component.onHide();
            }
        }
        //清除Runnable
        if (this.mainHandler != null) {
            this.mainHandler.removeCallbacks(this.delayedPlayRunnable);
            this.mainHandler.removeCallbacks(this.showRunnable);
        }
        //隐藏CountDown
        if (this.countdownView != null) {
            this.countdownView.setVisibility(View.GONE);
        }
        //隐藏Bar
        if (this.progressBar != null) {
            this.progressBar.setVisibility(View.GONE);
        }

        //如果播放完毕了
        if ((this.ended) && (!this.autoRepeat)) {
            showCover();
            //如果宽度比例小于0.5，则只显示mask
            if ((float) this.container.getWidth() / settings.screenWidth < 0.5F) {
                MainThreads.setVisibility(View.VISIBLE, this.maskView);
            } else {
                MainThreads.setVisibility(View.VISIBLE, this.maskView, this.watchAgainButton);
            }
        } else {
            // Outside testMode, when the reporter exists and either lacks texture support or is
            // still playing, the method returns and the cover is not shown.
            if ((this.reporter != null)
                    && ((!this.reporter.supportsTextureView()) || (this.reporter
                    .isPlaying(this.adKey)))) {
                if (!ServerUrls.testMode)
                    return;
            }

            showCover();
        }
    }

    public void play() {
        DebugLog.verbose("CARD_VIDEO_PLAYER", "play video");
        // 播放逻辑  runnable
        this.playRunnable.run();
    }

    public void showCover() {
        // The cover is shown and all overlay icons hidden in one pass; showCover is the reverse of
        // show's icon step.
        MainThreads.setVisibility(View.VISIBLE, this.coverImage);
        MainThreads.setVisibility(View.GONE, this.adCounterView, this.audioToggle,
                this.progressBar, this.countdownView, this.wifiTag,
                this.endCard, this.topRightIcon, this.bottomLeftIcon);
    }

    public void hideEndControls() {
        MainThreads.setVisibility(View.GONE, this.maskView, this.watchAgainButton);
    }

    //创建视频参数
    @SuppressWarnings("deprecation")
    public RelativeLayout.LayoutParams createVideoParams() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.contentWidth,
                computeScaledHeight(AdField.VIDEO));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The border size pushes the video container down; createSurfaceParams omits it because
        // the surface sits inside that container.
        layoutParams.topMargin = this.borderSize;
        return layoutParams;
    }

    @SuppressWarnings("deprecation")
    public RelativeLayout.LayoutParams createSurfaceParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.contentWidth, computeScaledHeight(AdField.VIDEO));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        return params;
    }

    @Override
    public RelativeLayout.LayoutParams createLayoutParams() {
        return createVideoParams();
    }

    /**
     * Get the video current playing position.
     *
     * @return the current position
     */
    @Override
    public int getPosition() {
        return this.position;
    }

    /**
     * Get the video duration.
     *
     * @return the duration
     */
    @Override
    public int getDuration() {
        // -1 means not loaded; it is filled once from the VIDEO asset, and stays -1 when there is
        // no such asset.
        if ((this.duration == -1) && (this.adData.hasAsset(AdField.VIDEO))) {
            this.duration = ((VideoAsset) this.adData.getAsset(AdField.VIDEO)).duration;
            this.durationLoaded = true;
        }
        return this.duration;
    }

    public static boolean setHasError(CardVideoPlayer cardVideoPlayer, boolean check) {
        cardVideoPlayer.hasError = check;
        return check;
    }

    public static void schedulePlay(CardVideoPlayer cardVideoPlayer) {
        // Nothing happens unless start() has set playing.
        if (cardVideoPlayer.playing) {
            if (cardVideoPlayer.reporter.supportsTextureView()) {
                // With a texture view the runnable runs at once; otherwise it is posted with a 150
                // ms delay, and dropped if no handler exists.
                cardVideoPlayer.delayedPlayRunnable.run();
            } else {
                if (cardVideoPlayer.mainHandler != null) {
                    cardVideoPlayer.mainHandler.postDelayed(cardVideoPlayer.delayedPlayRunnable, 150L);
                }
            }
        }
    }

    public static boolean setSurfaceReady(CardVideoPlayer cardVideoPlayer, boolean check) {
        cardVideoPlayer.surfaceReady = check;
        return check;
    }

    public static boolean setDurationLoaded(CardVideoPlayer cardVideoPlayer, boolean check) {
        cardVideoPlayer.durationLoaded = check;
        return check;
    }

    @Override
    public void onWidthChanged(int contantWidth) {
        // Every layout param is rebuilt because each depends on contentWidth and the scaled
        // heights.
        if (this.countdownView != null) {
            this.countdownView.setScaled(this.fullSize);
        }
        if (this.videoContainer != null) {
            this.videoContainer.setLayoutParams(createVideoParams());
        }

        // In testMode the SurfaceView is resized; otherwise the TextureView is.
        if ((ServerUrls.testMode) && (this.surfaceView != null)) {
            this.surfaceView.setLayoutParams(createSurfaceParams());
        } else if (this.videoView != null) {
            this.videoView.setLayoutParams(createSurfaceParams());
        }

        if (this.coverImage != null) {
            this.coverImage.setLayoutParams(createCoverParams());
        }
        if (this.maskView != null) {
            this.maskView.setLayoutParams(createVideoParams());
        }
        if (this.watchAgainButton != null) {
            this.watchAgainButton.setLayoutParams(createButtonParams());
        }

        // updateLayout runs before layoutContent so visibility reflects the new width first.
        updateLayout(contantWidth);
        layoutContent();
    }

    public void updateLayout(int contantWidth) {
        // The card counts as hidden when narrower than half the screen; for example 400 px on a
        // 1080 px screen gives 0.37, so hidden is true.
        this.hidden = ((float) contantWidth / settings.screenWidth < 0.5F);

        //如果为隐藏状态
        if (this.hidden) {
            MainThreads.setVisibility(View.GONE, this.adCounterView, this.overlayView, this.bottomLeftIcon);
        } else {
            MainThreads.setVisibility(View.VISIBLE, this.adCounterView, this.overlayView, this.bottomLeftIcon);
        }

        //隐藏状态下隐藏浮层控件
        if (this.hidden) {
            // In the narrow layout the overlays, including the watch-again button, are hidden and
            // the mask takes clicks through a SkipClickListener.
            MainThreads.setVisibility(View.GONE, this.progressBar, this.countdownView, this.wifiTag, this.audioToggle, this.endCard, this.watchAgainButton);

            if (this.maskView != null) {
                this.maskView.setEnabled(true);
                this.maskView.setClickable(true);
                this.maskView.setOnClickListener(new SkipClickListener(this));
            }
        } else {//将下面浮块展现出来
            MainThreads.setVisibility(View.VISIBLE, this.progressBar, this.countdownView, this.wifiTag, this.endCard, this.audioToggle);

            if (this.maskView != null) {
                this.maskView.setEnabled(false);
                this.maskView.setClickable(false);
                this.maskView.setOnClickListener(null);
                // A visible mask means the end state, so the watch-again button hidden in the
                // narrow layout is brought back.
                if (this.maskView.getVisibility() == View.VISIBLE) {
                    if (this.watchAgainButton != null) {
                        this.watchAgainButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    public String getVideoUrl(VideoAsset video) {
        // The base URL and the file name are joined with no separator added.
        return AdManager.getInstance(this.context).baseUrl + video.fileName;
    }


    //创建各个子view
    @Override
    @SuppressWarnings("deprecation")
    public void onContentAttached(RelativeLayout container) {
        //启用最外层的容器
        container.setEnabled(true);
        //创建custom view
        this.videoContainer = createVideoContainer();
        //创建封面
        this.coverImage = createCoverImage();

        // hideSpeaker removes both the progress bar and the speaker toggle.
        if (!this.hideSpeaker) {
            //loading条加载
            this.progressBar = createAudioButton();
        }
        //创建声音开关
        if (!this.hideSpeaker) {
            int mileSize = settings.getLayoutValue(LayoutKey.CARD_VIDEO_HORN_SIZE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mileSize, mileSize);

            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            ScalableImageView toggle = new ScalableImageView(this.context, mileSize, mileSize, ScreenController.ScreenMode.NORMAL);
            toggle.setLayoutParams(params);
            //根据muted设置声音图标
            toggle.setBackgroundDrawable(this.drawableLoader.load(this.muted ?
                    "stream_audio_off.png" : "stream_audio_on.png"));
            toggle.setOnTouchListener(this.touchListener);
            this.audioToggle = toggle;
        }

        // The countdown exists only when hideCountdown is off and gets the current fullSize scale
        // at once.
        if (!this.hideCountdown) {
            //创建countdown
            this.countdownView = createCountdownView();
            this.countdownView.setScaled(this.fullSize);
        }

        //创建边上ad 广告图标
        if (!this.hideAdIcon) {
            int adIconWidth = settings.getLayoutValue(LayoutKey.AD_ICON_SIZE);
            int adIconHeight = settings.getLayoutValue(LayoutKey.AD_ICON_SIZE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(adIconWidth, adIconHeight);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            ScalableImageView imageView = createImageView(adIconWidth, adIconHeight, params, ScreenController.ScreenMode.NORMAL);
            imageView.setBackgroundDrawable(this.drawableLoader.load("ad_icon.png"));
            ViewHelper.setAlpha(imageView, 0.8F);

            // The icon gets a click listener only when adMarkerUrl is non-empty.
            if ((this.adMarkerUrl != null) && (!this.adMarkerUrl.equals(""))) {
                imageView.setOnClickListener(new BoostEventListener(this));
            }

            this.topRightIcon = imageView;
        }

        if (!this.hideAdSponsorIcon) {
            this.bottomLeftIcon = createSponsorIcon(
                    settings.getLayoutValue(LayoutKey.AD_SPONSOR_ICON_W),
                    settings.getLayoutValue(LayoutKey.AD_SPONSOR_ICON_H),
                    settings.getLayoutValue(LayoutKey.AD_SPONSOR_ICON_MG),
                    false, 0, false, false);
        }

        // Mask and watch-again button are created only if autoRepeat is off at attach time;
        // turning it off later does not create them.
        if (!this.autoRepeat) {
            this.maskView = createMaskView();
            this.watchAgainButton = createWatchAgainButton();
        }

        this.videoController = VideoProgressReporter.create(this.adData, this.callback);

        // Null entries, from hidden features or absent tracker or overlay, are skipped, so
        // components holds only live views in this order.
        PlayerComponent[] compounds = new PlayerComponent[]{
                this.progressBar, this.countdownView, this.tracker, this.videoController, this.overlayView};

        for (PlayerComponent component : compounds) {
            if (component != null) {
                this.components.add(component);
            }
        }
    }

    public void addWifiTag(RelativeLayout container) {
        // Placed top-right with the countdown's top and right margins and added directly to the
        // given container.
        int wTagWidth = settings.getLayoutValue(LayoutKey.M_TAG_W);
        int wTagHeight = settings.getLayoutValue(LayoutKey.MQ_TAG_H);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(wTagWidth, wTagHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.topMargin = settings.getLayoutValue(LayoutKey.CARD_V_COUNTDOWN_T_MG);
        params.rightMargin = settings.getLayoutValue(LayoutKey.EXPANDABLE_VIDEO_COUNTDOWN_RIGHT_MARGIN);
        this.wifiTag = createImageView(wTagWidth, wTagHeight, params);
        this.wifiTag.setBackgroundDrawable(this.drawableLoader.load("wifi_tag.png"));

        ViewHelper.setAlpha(this.wifiTag, 0.8F);
        container.addView(this.wifiTag);
    }

    public static void onCompletion(CardVideoPlayer cardVideoPlayer, VideoPlayer player) {
        // hide() reads ended and autoRepeat to choose between the end-state mask and the plain
        // cover.
        cardVideoPlayer.hide();
    }

    /* parse the properties */
    @Override
    public void applyProperties(Map<String, Object> properties) {
        super.applyProperties(properties);
        if (properties == null) {
            return;
        }

        for (String s : properties.keySet()) {
            try {
                // Only the VIDEO_AUTO_REPEAT key is read; a null or non-Boolean value throws, is
                // logged, and leaves autoRepeat unchanged.
                if (s.equals("VIDEO_AUTO_REPEAT")) {
                    this.autoRepeat = ((Boolean) properties.get(s)).booleanValue();
                }
            } catch (Throwable e) {
                DebugLog.logException(e);
            }
        }
    }

    public boolean onError(VideoPlayer player, JSONObject jsonObject) {
        DebugLog.verbose("CARD_VIDEO_PLAYER", "onError, %s", jsonObject.toString());

        // A refresh is posted only while the card is visible; the method returns true in every
        // case.
        if ((this.visible) && (this.mainHandler != null)) {
            this.mainHandler.post(new RefreshTask(this));
        }

        return true;
    }

    //设置是否自动重复播放
    @Override
    public void setAutoRepeat(boolean autoRepeat) {
        this.autoRepeat = autoRepeat;
    }

    //取消静音
    @Override
    public void unmute() {
        // Mirror of mute: icon and flag change at once, and the player and tracker only when the
        // reporter is valid for adKey.
        this.muted = false;
        if (this.progressBar != null) {
            this.progressBar.restoreMiddleImage();
        }
        if (this.audioToggle != null) {
            this.audioToggle.setBackgroundDrawable(this.drawableLoader.load("stream_audio_on.png"));
        }
        if ((this.reporter != null)
                && (this.reporter.isValid(this.adKey))) {
            this.reporter.setMuted(this.muted);
            if (this.tracker != null) {
                this.tracker.onVolumeUpdated();
            }
        }
    }

    public RelativeLayout createTextureLayout(final SnapshotTextureView view) {
        //创建布局，该布局的大小为contentWidth, adDataHeight,并设置id
        RelativeLayout container = new RelativeLayout(this.context);
        RelativeLayout.LayoutParams layoutParams = createVideoParams();
        container.setLayoutParams(layoutParams);
        // The container carries mainViewId so createCoverParams can align the cover to its top.
        container.setId(AdBannerView.mainViewId);
        // Without a reporter or texture support the view is not added and the container stays
        // empty.
        if (this.reporter != null && this.reporter.supportsTextureView()) {
            //将id设置为200，并设置其参数
            view.setId(200);
            RelativeLayout.LayoutParams textureParams = createSurfaceParams();
            view.setLayoutParams(textureParams);
            //设置监听事件
            view.setSurfaceTextureListener(new TextureSurfaceListener(this));
            view.setOnTouchListener(getTouchListener());
            //添加到container中
            container.addView(view);
        }
        return container;
    }
}
