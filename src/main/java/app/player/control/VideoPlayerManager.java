/*
 * Keeps the process-wide video player state in a lazily created singleton: the current video view,
 * its control bar, the feed id, the clip size, the mute, full-screen and audio-focus flags, and
 * the live channel subscription. getVideoViewForFeed, restartVideoView and createVideoView each
 * release any previous view before building a new one. setVideoSize stores a reported clip size,
 * updates the full-screen icon and resizes the enclosing AspectRatioFrameLayout, posting the new
 * size on EventBus. The inner focus listener mutes playback when focus is lost and unmutes it on
 * regain only if that loss caused the mute.
 */
package app.player.control;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

import com.pubnub.api.PubNub;
import com.pubnub.api.builder.SubscribeBuilder;

import app.advertising.StringUtils;

import app.model.IntPair;

import quarador.android.a541.R;

import java.util.Collections;

import org.greenrobot.eventbus.EventBus;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.video.EscapeExoVideoView;

public class VideoPlayerManager {

    /**
     * release sets this to null, after which getInstance builds a new manager with all fields at
     * their starting values.
     */
    public static VideoPlayerManager instance;

    /**
     * Filled by attachContext; requestAudioFocus and setControlBar use it, so attachContext has to
     * be called before them.
     */
    public Context context;
    public String pendingChannel;

    public PlayerControlBar controlBar;
    public boolean autoplay;
    public boolean fillScreen;
    public boolean fullscreen;
    public boolean muted;
    public boolean active;
    /**
     * A new manager starts at 0, not -1. resetFeed and release set -1, which getVideoViewForFeed
     * treats as no owning feed.
     */
    public long feedId;
    public boolean subscribed;
    /**
     * Both start at 0, which isPortraitVideo counts as portrait and setFullscreenIcon treats as
     * square.
     */
    public int videoWidth;
    public int videoHeight;
    public String channelName;
    public CustomVideoView videoView;
    public Activity activity;

    /**
     * The same listener is passed to both requestAudioFocus and abandonAudioFocus, because
     * AudioManager matches the abandon call to the listener that made the request.
     */
    public AudioFocusListener focusListener = new AudioFocusListener();
    public FocusState focusState = FocusState.NONE;
    /**
     * A regained focus unmutes playback only while this is true.
     */
    public boolean needToRequestAudio;
    /**
     * Set only when a focus loss muted a playing video, and cleared when focus returns.
     */
    public boolean pausedByFocus = false;

    public EscapeExoVideoView escapeVideoView;

    public static VideoPlayerManager getInstance () {
        if (instance == null) {
            synchronized (VideoPlayerManager.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // building a manager.
                if (instance == null) {
                    instance = new VideoPlayerManager();
                }
            }
        }
        return instance;
    }

    public static VideoPlayerManager get () {
        return getInstance();
    }

    public void setMuted (boolean mute) {
        muted = mute;

        CustomVideoView vv = videoView;
        if (vv != null) {
            // Volume is either silent or full; no level in between is kept.
            vv.setVolume(muted ? 0f : 1f);
        }
        if (controlBar != null) {
            // When MuteClickListener is the caller, the bar's flag already holds this value, so
            // this call mainly redraws the icon.
            controlBar.setMuted(muted);
        }
        // Muting keeps any focus already held, while unmuting asks for it.
        if (!muted) {
            requestAudioFocus();
        }
    }

    /**
     * Marks whether playback needs audio focus.
     */
    public void setNeedToRequestAudio (boolean needToRequestAudio) {
        app.log.Logger.FOREST.debug("setNeedToRequestAudio - set: " + needToRequestAudio, new Object[0]);
        this.needToRequestAudio = needToRequestAudio;
    }

    /**
     * Requests audio focus unless it is already held.
     */
    public void requestAudioFocus () {
        // 1. always set this flag
        needToRequestAudio = true;
        // 2. perform another checks
        if (focusState == FocusState.FOCUSED) return; // if we already have focus, just ignore

        //  2.1 otherwise request focus
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Even a granted request leaves focusState unchanged; it becomes FOCUSED only when the
        // listener receives AUDIOFOCUS_GAIN, so until then each call repeats the request.
        if (audioManager != null
                && audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            app.log.Logger.FOREST.debug("AUDIOFOCUS_GAIN granted", new Object[0]);
        }
    }

    public void updateFullscreenIcon (boolean fullscreen) {
        if (controlBar != null) {
            controlBar.setFullscreenIcon(fullscreen);
        }
    }

    public void pauseVideo () {
        CustomVideoView vv = videoView;
        if (vv != null) {
            vv.pause();
        }
    }

    public void stopVideo () {
        CustomVideoView vv = videoView;
        if (vv != null) {
            vv.stop();
        }
    }

    public void release () {
        app.log.Logger.FOREST.debug("release", new Object[0]);
        // Playback is stopped before the view is released; the instance is cleared last, so this
        // object keeps its fields but a later getInstance builds a fresh manager.
        resetFeed();
        CustomVideoView vv = videoView;
        if (vv != null) {
            active = false;
            vv.release();
        }
        feedId = -1;
        instance = null;
    }

    public void resetFeed () {
        feedId = -1;
        stopVideo();
    }

    public CustomVideoView restartVideoView () {
        app.log.Logger.FOREST.debug("getVideoView - currentPosition: " + 0, new Object[0]);

        // Unlike getVideoViewForFeed, this always builds a new view and starts it at 0, whatever
        // the feed id is.
        this.videoView = createVideoView();

        CustomVideoView vv = this.videoView;
        if (vv != null) {
            vv.seekTo(0);
        }

        return this.videoView;
    }

    public void attachContext (Context context) {
        // Storing the application context means this long-lived singleton does not hold the passed
        // activity through this field.
        this.context = context.getApplicationContext();
    }

    public void resumeVideo () {
        CustomVideoView videoView = this.videoView;
        if (videoView == null) return;
        if (!active) return;
        // The resume is blocked only when MainActivity is neither resumed nor showing its player.
        if (!MainActivity.resumed && !MainActivity.playerVisible) return;
        videoView.resume();
    }

    public void subscribeChannel () {
        // The subscribed flag is set even when PubNub is missing, so no retry happens until
        // unsubscribeChannel clears the flag.
        if (!TextUtils.isEmpty(channelName) && !subscribed) {
            String liveChannelName = channelName;
            if (TextUtils.isEmpty(liveChannelName)) {
                app.log.Logger.FOREST.warn("subPubNubLiveChannel - channelName is empty!!!", new Object[0]);
            } else {
                PubNub pubNub = StringUtils.getPubNub();
                if (pubNub == null) {
                    app.log.Logger.FOREST.warn("subPubNubLiveChannel - pubnub is null!!!", new Object[0]);
                } else {
                    app.log.Logger.FOREST.debug("subPubNubLiveChannel - liveChannelName:" + liveChannelName, new Object[0]);
                    // channel to subscribe
                    SubscribeBuilder subscribeBuilder =
                            pubNub.subscribe();
                    // One channel is subscribed, with presence events as well as messages.
                    subscribeBuilder.channels(Collections.singletonList(liveChannelName));
                    subscribeBuilder.withPresence();
                    subscribeBuilder.execute();
                }
            }
            subscribed = true;
        }
    }

    public void unsubscribeChannel () {
        // The flag is cleared even for an empty name, so a later subscribeChannel can run again.
        if (subscribed) {
            String channelName = this.channelName;
            if (TextUtils.isEmpty(channelName)) {
                app.log.Logger.FOREST.debug("unsubPubNubChannel - channelName is empty", new Object[0]);
            } else {
                StringUtils.unsubscribeChannels(Collections.singletonList(channelName));
            }
            //reset status
            subscribed = false;
        }
    }

    /**
     * Exceptions are logged and swallowed. focusState is reset to NONE once focus is abandoned.
     */
    public void abandonAudioFocus (Context context) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                int audioFocusRequest = audioManager.abandonAudioFocus(focusListener);
                // focusState goes back to NONE whether or not the abandon was granted.
                focusState = FocusState.NONE;
                if (audioFocusRequest == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    app.log.Logger.FOREST.debug("AUDIOFOCUS abandon granted", new Object[0]);
                }
            }
        } catch (Exception e) {
            app.log.Logger.FOREST.logError(e, "throwAudioFocus", new Object[0]);
        }
    }

    /**
     * Showing builds a new DefaultControlBar each time and replaces the old one. Hiding only
     * detaches controls from the view and keeps the controlBar reference, so setMuted and
     * updateFullscreenIcon still reach it.
     */
    public void setControlBar (boolean show) {
        CustomVideoView vv = videoView;
        if (vv == null) {
            return;
        }
        try {
            if (show) {
                controlBar = new DefaultControlBar(context);
                videoView.setControls(controlBar);
                // A fresh bar has not seen earlier state changes, so it is synced with the view's
                // current play state and duration.
                controlBar.updatePlaybackState(videoView.isPlaying());
                controlBar.setDuration(videoView.getDuration());
            } else {
                vv.setControls(null);
            }
        } catch (Exception e) {
            app.log.Logger.FOREST.logError(e, "setControlBar", new Object[0]);
        }
    }

    public void setControlBarVisible (boolean visible) {
        RelativeLayout bar = controlBar;
        if (bar != null) {
            if (visible) {
                bar.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the bar's space in the layout, so the video does not shift.
                bar.setVisibility(View.INVISIBLE);
            }
        }
    }

    public boolean isPortraitVideo () {
        // Square clips and the 0 by 0 default count as portrait; for example, 720 by 1280 is
        // portrait and 1280 by 720 is not.
        return videoWidth <= videoHeight;
    }

    @SuppressWarnings("ConstantConditions")
    public void setVideoSize (int w, int h) {
        app.log.Logger.FOREST.debug("setVideoSize - w: " + w + ", h: " + h, new Object[0]);
        this.videoWidth = w;
        this.videoHeight = h;
        // The full-screen button shows only once the clip's shape is known and not square.
        updateFullscreenIcon(fullscreen);
        // The icon is updated first and then the layout, both from the values just stored.
        resizeContainer(videoView);
    }

    public final void resizeContainer (CustomVideoView vv) {
        app.log.Logger.FOREST.debug("resizeContainer - vv: " + vv, new Object[0]);

        // Only a view inside an AspectRatioFrameLayout is resized; any other parent leaves the
        // layout untouched.
        if (!(vv.getParent() instanceof AspectRatioFrameLayout)) return;

        FrameLayout wrapper =
            (AspectRatioFrameLayout) vv.getParent();

        if (wrapper != null) {
            ViewGroup.LayoutParams p = wrapper.getLayoutParams();
            int clipW = videoWidth;
            int clipH = videoHeight;
            app.log.Logger.FOREST.debug("VideoSize - clipW: " + clipW + ", clipH: " + clipH, new Object[0]);

            // The wrapper's measured height is kept when the clip width is still 0.
            int videoTargetHeight = wrapper.getMeasuredHeight();

            // scale the height by the shorter side of the clip
            if (clipW != 0) {
                // For a 1280 by 720 clip in a 1080-pixel-wide wrapper, min is 720 and the height
                // is 1080 / 1280 * 720 = 607. For 720 by 1280, it is 1080 / 720 * 720 = 1080, a
                // square box.
                float min = clipW < clipH ? clipW : clipH;
                videoTargetHeight = (int) ((float) wrapper.getMeasuredWidth() / clipW * min);
            }

            // scale vertical and square videos
            if (isPortraitVideo() || videoWidth == videoHeight) {
                // Vertical and square clips are cropped to fill the computed box, and landscape
                // clips keep the view's current scale type.
                videoView.setScaleType(ScaleType.CENTER_CROP);
            }

            View videoFrame = null;
            ViewParent parent = wrapper.getParent();
            if (parent instanceof View) {
                // The blurred background view is looked up beside the wrapper, in the wrapper's
                // parent.
                videoFrame = ((View) parent).findViewById(R.id.blur_video);
            }

            // fillScreen takes precedence over fullscreen; the wrapper fills its parent and no
            // size is posted.
            if (fillScreen) { // if player is fullscreen set wrapper fillparent
                p.width = ViewGroup.LayoutParams.MATCH_PARENT;
                p.height = ViewGroup.LayoutParams.MATCH_PARENT;
                wrapper.setLayoutParams(p);
            } else if (!fullscreen) {
                // 1. align video region by wrapper
                p.width = ViewGroup.LayoutParams.MATCH_PARENT; // !important, make sure width not change
                p.height = videoTargetHeight;
                wrapper.setLayoutParams(p);

                if (videoFrame != null) {
                    // 2. videoFrame is a video background, tied to video frame params
                    videoFrame.setLayoutParams(p);
                }

                // 3. notify listeners of the new size
                EventBus.getDefault().post(new IntPair(p.width, p.height));
            } else {
                if (videoFrame != null) {
                    // In full screen the wrapper keeps its parameters. Only the background view
                    // takes the computed height, and nothing is posted when that view is absent.
                    p = videoFrame.getLayoutParams();

                    p.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    p.height = videoTargetHeight;
                    videoFrame.setLayoutParams(p);

                    // notify listeners of the new size
                    EventBus.getDefault().post(new IntPair(p.width, p.height));
                }
            }
        }
    }

    /**
     * The same feed id returns the current view unchanged. A different id builds a new view. The
     * old position carries over only when feedId was -1, after resetFeed or release, and it is
     * read before createVideoView releases the old view; switching directly between feeds starts
     * at 0.
     */
    public synchronized CustomVideoView getVideoViewForFeed (long newFeedId) {
        app.log.Logger.FOREST.debug("getVideoView - newFeedId: " + newFeedId + ", feedId: " + feedId, new Object[0]);
        if (newFeedId != this.feedId) {
            long currentPosition = 0;
            if (this.feedId == -1 && videoView != null) {
                currentPosition = videoView.getCurrentPosition();
            }
            this.feedId = newFeedId;
            app.log.Logger.FOREST.debug("getVideoView - currentPosition: " + currentPosition, new Object[0]);

            this.videoView = createVideoView();
            if (this.videoView != null) {
                this.videoView.seekTo(currentPosition);
            }
        }

        return this.videoView;
    }

    public CustomVideoView createVideoView () {
        app.log.Logger.FOREST.debug("createVideoView", new Object[0]);

        // The old view is marked inactive, so resumeVideo does nothing for the new view until
        // active is set to true again.
        CustomVideoView vv = videoView;
        if (vv != null) {
            active = false;
            vv.release();
        }

        try {
            videoView = new CustomVideoView(SysApplication.instance.getApplicationContext());
            // The view survives being detached from its window; in this class it is released only
            // by release or the next createVideoView.
            videoView.setReleaseOnDetachFromWindow(false);
            // Completion restarts the clip, which loops playback. The lambda reads the field, so
            // it restarts whichever view is current at that moment.
            videoView.setOnCompletionListener(() -> videoView.restart());
        } catch (Exception e) {
            // On failure the error is only logged, and whatever the field then holds is returned.
            app.log.Logger.FOREST.logError(e, "createVideoView - ex: ", new Object[0]);
        }

        return this.videoView;
    }

    /**
     * NONE before any gain or after abandonAudioFocus. The two NO_FOCUS values record whether the
     * last loss allowed ducking. FOCUSED follows a gain.
     */
    public enum FocusState {
        NONE, NO_FOCUS_NO_DUCK, NO_FOCUS_CAN_DUCK, FOCUSED
    }

    private class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

        /**
         * Ducking and non-ducking losses are handled the same way; canDuck is only logged. A
         * playing, unmuted video is muted rather than paused, and pausedByFocus records that the
         * mute came from focus.
         */
        public final void audioFocusLost (boolean canDuck) {
            app.log.Logger.FOREST.debug("audioFocusLost - canDuck: " + canDuck, new Object[0]);

            final CustomVideoView vv = videoView;
            if (vv != null && vv.isPlaying() && !muted) {
                setMuted(true);
                pausedByFocus = true;
            }
        }

        @Override
        public void onAudioFocusChange (int focusChange) {
            app.log.Logger.FOREST.debug("onAudioFocusChange - focusChange: " + focusChange, new Object[0]);
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    focusState = FocusState.FOCUSED;
                    app.log.Logger.FOREST.debug("audioFocusGained - needToRequestAudio: " + needToRequestAudio, new Object[0]);
                    // A mute set by the user leaves pausedByFocus false, so regaining focus does
                    // not undo it.
                    if (needToRequestAudio && pausedByFocus) {
                        // check if our video was muted by audio focus
                        final CustomVideoView vv = videoView;
                        if (vv != null && vv.isPlaying()) {
                            setMuted(false);
                        }
                        // This is cleared even if the video stopped meanwhile, so a later gain
                        // will not unmute it.
                        pausedByFocus = false;
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    focusState = FocusState.NO_FOCUS_CAN_DUCK;
                    // ducking is allowed
                    audioFocusLost(true);
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                // Permanent and transient losses are handled alike; other focus values leave
                // focusState unchanged.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    focusState = FocusState.NO_FOCUS_NO_DUCK;
                    // ducking is not allowed
                    audioFocusLost(false);
                    break;
            }
        }

    }
}
