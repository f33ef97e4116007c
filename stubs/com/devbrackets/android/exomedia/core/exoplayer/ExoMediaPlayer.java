/*
 * Stand-in for ExoMedia's ExoMediaPlayer (ExoMedia and ExoPlayer are not served by any reachable
 * registry). It plays through android.media.MediaPlayer and reports ExoPlayer's playback states
 * (Player.STATE_*) and errors to its ExoPlayerListeners.
 */
package com.devbrackets.android.exomedia.core.exoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

import com.devbrackets.android.exomedia.core.listener.ExoPlayerListener;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ExoMediaPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnVideoSizeChangedListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnInfoListener {

    private final Context context;
    private final List<ExoPlayerListener> listeners = new CopyOnWriteArrayList<>();
    private MediaPlayer mediaPlayer;
    private Uri uri;
    private Surface surface;
    private boolean prepared;
    private boolean playWhenReady;
    private int playbackState = Player.STATE_IDLE;
    private float volume = 1f;
    private long pendingSeekMs = -1;

    public ExoMediaPlayer(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void addListener(ExoPlayerListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(ExoPlayerListener listener) {
        listeners.remove(listener);
    }

    /** Starts preparing the media at uri (a null uri stops and empties the player). */
    public void setUri(Uri uri) {
        releasePlayer();
        this.uri = uri;
        if (uri == null) {
            setState(Player.STATE_IDLE);
            return;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnInfoListener(this);
        try {
            mediaPlayer.setDataSource(context, uri);
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            mediaPlayer.setVolume(volume, volume);
            setState(Player.STATE_BUFFERING);
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            reportError(e);
        }
    }

    public Uri getUri() {
        return uri;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (prepared && mediaPlayer != null) {
            if (playWhenReady) {
                // Playing again after the end rewinds to the start here, whereas ExoPlayer stays
                // in the ended state until the caller seeks.
                if (playbackState == Player.STATE_ENDED) {
                    mediaPlayer.seekTo(0);
                    setState(Player.STATE_READY);
                }
                mediaPlayer.start();
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        notifyState();
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public boolean isPlaying() {
        return playWhenReady && playbackState == Player.STATE_READY;
    }

    public long getCurrentPosition() {
        if (prepared && mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        }
        return pendingSeekMs > 0 ? pendingSeekMs : 0;
    }

    public long getDuration() {
        if (prepared && mediaPlayer != null) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    public void seekTo(long positionMs) {
        if (prepared && mediaPlayer != null) {
            // MediaPlayer seeks by int milliseconds, so positions past Integer.MAX_VALUE wrap and
            // negatives become 0; a seek made before preparing is held in pendingSeekMs, and
            // onPrepared applies it only when it is above 0.
            mediaPlayer.seekTo((int) Math.max(0, positionMs));
        } else {
            pendingSeekMs = positionMs;
        }
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    public float getVolume() {
        return volume;
    }

    /** Stops playback; the media has to be set again before it can play. */
    public void stop() {
        playWhenReady = false;
        releasePlayer();
        setState(Player.STATE_IDLE);
    }

    /** Plays the current media again from its start. */
    public boolean restart() {
        if (uri == null) {
            return false;
        }
        setUri(uri);
        setPlayWhenReady(true);
        return true;
    }

    public void release() {
        playWhenReady = false;
        releasePlayer();
        listeners.clear();
        playbackState = Player.STATE_IDLE;
    }

    private void releasePlayer() {
        prepared = false;
        pendingSeekMs = -1;
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void setState(int state) {
        playbackState = state;
        notifyState();
    }

    private void notifyState() {
        for (ExoPlayerListener listener : listeners) {
            listener.onStateChanged(playWhenReady, playbackState);
        }
    }

    private void reportError(Exception e) {
        prepared = false;
        setState(Player.STATE_IDLE);
        for (ExoPlayerListener listener : listeners) {
            listener.onError(this, e);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (pendingSeekMs > 0) {
            mp.seekTo((int) pendingSeekMs);
        }
        pendingSeekMs = -1;
        if (playWhenReady) {
            mp.start();
        }
        setState(Player.STATE_READY);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        setState(Player.STATE_ENDED);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        reportError(new ExoPlaybackException(what, extra));
        return true;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        for (ExoPlayerListener listener : listeners) {
            // MediaPlayer gives no rotation or pixel ratio, so these are always 0 and 1 here,
            // where ExoPlayer reports the real values.
            listener.onVideoSizeChanged(width, height, 0, 1f);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        for (ExoPlayerListener listener : listeners) {
            listener.onSeekComplete();
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            setState(Player.STATE_BUFFERING);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            setState(Player.STATE_READY);
        }
        return false;
    }
}
