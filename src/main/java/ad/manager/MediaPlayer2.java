package ad.manager;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;

import ads.player.view.VideoAdTracker;
import app.advertising.DebugLog;

import org.json.JSONObject;

/**
 * Player router of an ad view: one video player at a time, bound to the key of the ad it plays.
 * A view that brings its own player (a WebVideoPlayer for VPAID/VAST web playback) puts it in
 * player; otherwise each prepare makes a native MediaPlayerWrapper, which needs a surface. Every
 * query names the ad key, so a view never drives a player that another ad has since taken.
 */
public class MediaPlayer2 {

    /** Told when playback reaches its end, with the position (ms) it ended at. */
    public interface MediaPlayerListener {
        void onComplete(int position);
    }

    public final Context context;

    /** The view's own player; null means a native player is made per prepare. */
    public VideoPlayer player = null;

    public VideoPlayer active = null;
    public String boundKey = null;
    public VideoAdTracker tracker = null;
    public boolean loaded = false;
    public boolean started = false;
    public boolean paused = false;
    public boolean startRequested = false;
    private boolean stopped = false;
    public int startPosition = 0;
    public Surface surface = null;

    public MediaPlayer2(Context context) {
        this.context = context;
    }

    /** A native player draws on a Surface; a web player draws in its own WebView. */
    public boolean requiresSurface() {
        return player == null;
    }

    /** A native player draws on a TextureView; a web player (isHardwarePlayer false) in its page. */
    public boolean supportsTextureView() {
        return player == null || player.isHardwarePlayer();
    }

    public boolean isValid(String key) {
        return active != null && key != null && key.equals(boundKey);
    }

    public boolean isLoaded(String key) {
        return isValid(key) && loaded;
    }

    public boolean isActive(String key) {
        return isLoaded(key) && started && !paused;
    }

    public boolean isPlaying(String key) {
        try {
            return isValid(key) && active.isPlaying();
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isPaused() {
        return active != null && paused;
    }

    /** Started but not playing: the player is waiting for data. */
    public boolean isBuffering() {
        try {
            return active != null && started && !paused && !active.isPlaying();
        } catch (Exception e) {
            return false;
        }
    }

    /** A stream with no known duration. */
    public boolean isLive() {
        return loaded && getDuration() <= 0;
    }

    public int getDuration() {
        try {
            return (active != null && loaded) ? active.getDuration() : -1;
        } catch (Exception e) {
            return -1;
        }
    }

    public int getPosition() {
        try {
            return (active != null && loaded) ? active.getCurrentPosition() : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    public void setMuted(boolean muted) {
        if (active != null) {
            float volume = muted ? 0.f : 1.f;
            active.setVolume(volume, volume);
        }
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
        if (active != null && requiresSurface()) {
            active.setSurface(surface);
        }
    }

    /** Starts (or resumes) playback of key; before it is loaded the start waits for prepare. */
    public void start(String key) {
        if (!isValid(key)) {
            return;
        }
        if (!loaded) {
            startRequested = true;
            if (stopped) {
                stopped = false;
                active.prepareAsync();
            }
            return;
        }
        active.start();
        started = true;
        paused = false;
    }

    public void pause(String key) {
        if (isValid(key) && loaded) {
            active.pause();
            paused = true;
        }
    }

    public void stop(String key) {
        if (isValid(key)) {
            try {
                active.stop();
            } catch (Exception e) {
                DebugLog.logException(e);
            }
            started = false;
            paused = false;
            // Only a native player needs preparing again; a web player's stop just pauses it.
            if (active instanceof MediaPlayerWrapper) {
                loaded = false;
                stopped = true;
            }
        }
    }

    public void release(String key) {
        if (!isValid(key)) {
            return;
        }
        VideoPlayer releasing = active;
        active = null;
        boundKey = null;
        loaded = false;
        started = false;
        paused = false;
        startRequested = false;
        stopped = false;
        try {
            releasing.reset();
            if (releasing instanceof MediaPlayerWrapper) {
                ((MediaPlayerWrapper) releasing).player.release();
            } else if (releasing instanceof WebVideoPlayer) {
                ((WebVideoPlayer) releasing).release();
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    /**
     * Loads source for key on the given surface. Playback starts from position once prepared;
     * an ad that has completed is loaded without starting. The end is reported to the caller's
     * completion listener, then to listener.
     */
    public void prepare(VideoAdTracker tracker, String key, Surface surface, float volume, String source,
                        boolean completed, int position, int width, int height, int scaleMode,
                        PreparedListener preparedListener, CompletionListener completionListener,
                        ErrorListener errorListener, MediaPlayerListener listener) {
        open(tracker, key, surface, volume, source, false, position, !completed, preparedListener,
                completionListener, errorListener, listener);
    }

    /**
     * Same as prepare, with the caller's own listeners and looping; surface is a Surface or a
     * SurfaceHolder (test mode).
     */
    public void createPlayer(VideoAdTracker tracker, String key, Object surface, float volume, String url,
                             boolean autoRepeat, int position, PreparedListener preparedListener,
                             CompletionListener completionListener, ErrorListener errorListener,
                             MediaPlayerListener listener) {
        open(tracker, key, surface, volume, url, autoRepeat, position, true, preparedListener,
                completionListener, errorListener, listener);
    }

    public final void open(VideoAdTracker tracker, final String key, Object surface, float volume, String source,
                           boolean looping, final int position, boolean autoStart,
                           final PreparedListener preparedListener, final CompletionListener completionListener,
                           final ErrorListener errorListener, final MediaPlayerListener listener) {
        if (active != null) {
            release(boundKey);
        }
        this.tracker = tracker;
        this.boundKey = key;
        this.startRequested = autoStart;
        this.startPosition = position;
        final VideoPlayer video = (player != null) ? player : new MediaPlayerWrapper();
        this.active = video;
        try {
            video.setPreparedListener(new PreparedListener() {
                @Override
                public void onPrepared(VideoPlayer videoPlayer) {
                    if (active != video) {
                        return;
                    }
                    loaded = true;
                    if (startPosition > 0) {
                        video.seekTo(startPosition);
                    }
                    if (preparedListener != null) {
                        preparedListener.onPrepared(videoPlayer);
                    }
                    if (startRequested) {
                        startRequested = false;
                        start(key);
                    }
                }
            });
            video.setCompletionListener(new CompletionListener() {
                @Override
                public void onCompletion(VideoPlayer videoPlayer) {
                    if (active != video) {
                        return;
                    }
                    started = false;
                    int duration = getDuration();
                    if (completionListener != null) {
                        completionListener.onCompletion(videoPlayer);
                    }
                    if (listener != null) {
                        listener.onComplete(duration);
                    }
                }
            });
            video.setErrorListener(new ErrorListener() {
                @Override
                public boolean onError(VideoPlayer videoPlayer, JSONObject details) {
                    DebugLog.warn("player error %s", String.valueOf(details));
                    return errorListener == null || errorListener.onError(videoPlayer, details);
                }
            });
            if (requiresSurface()) {
                if (surface instanceof SurfaceHolder) {
                    video.setDisplay((SurfaceHolder) surface);
                } else {
                    this.surface = (Surface) surface;
                    video.setSurface((Surface) surface);
                }
            }
            video.setLooping(looping);
            video.setVolume(volume, volume);
            video.setDataSource(source);
            video.prepareAsync();
        } catch (Exception e) {
            DebugLog.logException(e);
            if (errorListener != null) {
                errorListener.onError(video, new JSONObject());
            }
        }
    }
}
