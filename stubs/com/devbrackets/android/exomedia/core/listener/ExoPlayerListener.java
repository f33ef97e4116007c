/* Stand-in for ExoMedia's ExoPlayerListener: the events ExoMediaPlayer reports. */
package com.devbrackets.android.exomedia.core.listener;

import com.devbrackets.android.exomedia.core.exoplayer.ExoMediaPlayer;

public interface ExoPlayerListener {
    void onStateChanged(boolean playWhenReady, int playbackState);

    void onError(ExoMediaPlayer exoMediaPlayer, Exception e);

    void onVideoSizeChanged(int width, int height, int unAppliedRotationDegrees, float pixelWidthHeightRatio);

    void onSeekComplete();
}
