/*
 * Stand-in for ExoMedia's ExoVideoDelegate: joins an ExoMediaPlayer (MediaPlayer-backed) to the
 * surface of its ExoTextureVideoView and passes the video size on to the view.
 */
package com.devbrackets.android.exomedia.core.video.exo;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;

import com.devbrackets.android.exomedia.core.exoplayer.ExoMediaPlayer;
import com.devbrackets.android.exomedia.core.listener.ExoPlayerListener;

public class ExoVideoDelegate {
    public ExoMediaPlayer exoMediaPlayer;
    protected final ExoTextureVideoView videoView;

    public ExoVideoDelegate(Context context, ExoTextureVideoView videoView) {
        this.videoView = videoView;
        this.exoMediaPlayer = new ExoMediaPlayer(context);
        exoMediaPlayer.addListener(new ExoPlayerListener() {
            @Override
            public void onStateChanged(boolean playWhenReady, int playbackState) {
            }

            @Override
            public void onError(ExoMediaPlayer player, Exception e) {
            }

            @Override
            public void onVideoSizeChanged(int width, int height, int unAppliedRotationDegrees, float ratio) {
                ExoVideoDelegate.this.videoView.updateVideoSize(width, height);
            }

            @Override
            public void onSeekComplete() {
            }
        });
    }

    public void setVideoUri(Uri uri) {
        exoMediaPlayer.setUri(uri);
    }

    public void onSurfaceReady(Surface surface) {
        exoMediaPlayer.setSurface(surface);
    }

    public void onSurfaceDestroyed() {
        exoMediaPlayer.setSurface(null);
    }
}
