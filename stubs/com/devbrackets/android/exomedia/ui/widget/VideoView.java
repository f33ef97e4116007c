/*
 * Stand-in for ExoMedia's VideoView widget (ExoMedia is not served by any reachable registry): a
 * RelativeLayout holding an ExoTextureVideoView (MediaPlayer-backed) and optional VideoControls,
 * passing the player's prepared, completed and error events to the listeners set on it.
 */
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.devbrackets.android.exomedia.core.exoplayer.ExoMediaPlayer;
import com.devbrackets.android.exomedia.core.listener.ExoPlayerListener;
import com.devbrackets.android.exomedia.core.video.exo.ExoTextureVideoView;
import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.google.android.exoplayer2.Player;

public class VideoView extends RelativeLayout {
    protected ExoTextureVideoView videoViewImpl;
    protected VideoControls videoControls;
    protected boolean releaseOnDetachFromWindow = true;
    protected OnPreparedListener onPreparedListener;
    protected OnCompletionListener onCompletionListener;
    protected OnErrorListener onErrorListener;
    private boolean notifiedPrepared;
    private boolean notifiedCompleted;

    public VideoView(Context context) {
        super(context);
        setup(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    /** The view that shows the video; a subclass may hand out its own. */
    protected ExoTextureVideoView createVideoViewImpl(Context context) {
        return new ExoTextureVideoView(context);
    }

    /**
     * No XML attributes are read and no default controls are added here, unlike the library, whose
     * VideoView reads its attributes and can add its own controls.
     */
    protected void setup(Context context) {
        videoViewImpl = createVideoViewImpl(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(CENTER_IN_PARENT);
        addView(videoViewImpl, params);
        videoViewImpl.getExoMediaPlayer().addListener(new ExoPlayerListener() {
            @Override
            public void onStateChanged(boolean playWhenReady, int playbackState) {
                if (playbackState == Player.STATE_READY && !notifiedPrepared) {
                    notifiedPrepared = true;
                    if (onPreparedListener != null) {
                        onPreparedListener.onPrepared();
                    }
                } else if (playbackState == Player.STATE_ENDED && !notifiedCompleted) {
                    notifiedCompleted = true;
                    if (onCompletionListener != null) {
                        onCompletionListener.onCompletion();
                    }
                }
                if (videoControls != null) {
                    videoControls.updatePlaybackState(isPlaying());
                }
            }

            @Override
            public void onError(ExoMediaPlayer exoMediaPlayer, Exception e) {
                if (onErrorListener != null) {
                    onErrorListener.onError(e);
                }
            }

            @Override
            public void onVideoSizeChanged(int width, int height, int unAppliedRotationDegrees, float ratio) {
            }

            @Override
            public void onSeekComplete() {
            }
        });
    }

    public void setVideoURI(Uri uri) {
        notifiedPrepared = false;
        notifiedCompleted = false;
        videoViewImpl.setVideoUri(uri);
        if (videoControls != null) {
            videoControls.updatePlaybackState(false);
        }
    }

    public Uri getVideoUri() {
        return videoViewImpl.getVideoUri();
    }

    public void start() {
        notifiedCompleted = false;
        videoViewImpl.start();
    }

    public void pause() {
        videoViewImpl.pause();
    }

    public void stopPlayback() {
        videoViewImpl.stopPlayback();
    }

    public boolean restart() {
        notifiedPrepared = false;
        notifiedCompleted = false;
        return videoViewImpl.restart();
    }

    public void release() {
        videoViewImpl.release();
    }

    public void seekTo(long milliSeconds) {
        videoViewImpl.seekTo(milliSeconds);
    }

    public boolean isPlaying() {
        return videoViewImpl.isPlaying();
    }

    public boolean setVolume(float volume) {
        return videoViewImpl.setVolume(volume);
    }

    public long getDuration() {
        return videoViewImpl.getDuration();
    }

    public long getCurrentPosition() {
        return videoViewImpl.getCurrentPosition();
    }

    public void setScaleType(ScaleType scaleType) {
        videoViewImpl.setScaleType(scaleType);
    }

    public void setControls(VideoControls controls) {
        if (videoControls != null && videoControls != controls) {
            removeView(videoControls);
        }
        videoControls = controls;
        if (controls != null) {
            controls.setVideoView(this);
            if (controls.getParent() == null) {
                addView(controls, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
    }

    public VideoControls getVideoControls() {
        return videoControls;
    }

    public void setReleaseOnDetachFromWindow(boolean releaseOnDetach) {
        this.releaseOnDetachFromWindow = releaseOnDetach;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (releaseOnDetachFromWindow) {
            release();
        }
    }
}
