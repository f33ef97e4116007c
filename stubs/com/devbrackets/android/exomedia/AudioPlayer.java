/*
 * Stand-in for ExoMedia's AudioPlayer (ExoMedia is not served by any reachable registry): plays a
 * uri through android.media.MediaPlayer, preparing as soon as the data source is set, and reports
 * prepared, completion and error to the listeners set on it.
 */
package com.devbrackets.android.exomedia;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.google.android.exoplayer2.ExoPlaybackException;

import java.io.IOException;

public class AudioPlayer {
    private final Context context;
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private boolean playRequested;
    private long overriddenDuration = -1;
    private float volume = 1f;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;

    public AudioPlayer(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    /** Sets the media and starts preparing it; the duration reported is the media's own again. */
    public void setDataSource(Uri uri) {
        reset();
        overriddenDuration = -1;
        if (uri == null) {
            return;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            if (playRequested) {
                mp.start();
            }
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared();
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            playRequested = false;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion();
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            prepared = false;
            // MediaPlayer's what and extra codes are wrapped in an ExoPlaybackException, where
            // ExoMedia passes on ExoPlayer's own error; when no listener handles it, returning
            // false makes MediaPlayer call the completion listener next.
            return onErrorListener != null && onErrorListener.onError(new ExoPlaybackException(what, extra));
        });
        try {
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.setVolume(volume, volume);
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            prepared = false;
            if (onErrorListener != null) {
                onErrorListener.onError(e);
            }
        }
    }

    public void start() {
        playRequested = true;
        if (prepared && mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        playRequested = false;
        if (prepared && mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void stopPlayback() {
        playRequested = false;
        if (prepared && mediaPlayer != null) {
            mediaPlayer.stop();
        }
        prepared = false;
    }

    public void seekTo(long milliseconds) {
        if (prepared && mediaPlayer != null) {
            // A seek made before the media is prepared is dropped here, unlike ExoPlayer, which
            // keeps it for later; the int cast wraps positions past Integer.MAX_VALUE
            // milliseconds.
            mediaPlayer.seekTo((int) milliseconds);
        }
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public long getCurrentPosition() {
        return prepared && mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    /** The overridden duration when one is set (0 or more), else the media's own. */
    public long getDuration() {
        if (overriddenDuration >= 0) {
            return overriddenDuration;
        }
        return prepared && mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    public void overrideDuration(long duration) {
        overriddenDuration = duration;
    }

    public void setVolume(float left, float right) {
        volume = left;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(left, right);
        }
    }

    public void reset() {
        prepared = false;
        playRequested = false;
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void release() {
        reset();
    }
}
