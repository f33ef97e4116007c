package host;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Host stand-in: a phone's MediaPlayer tells its listener the clip's video size once the clip is
 * prepared; Robolectric's MediaPlayer tells none, so a player's view never learns the clip's
 * shape. This one reports every clip it prepares as a landscape clip of 1280x720.
 */
@Implements(MediaPlayer.class)
public class ShadowClipMediaPlayer extends ShadowMediaPlayer {
    public static final int WIDTH = 1280;
    public static final int HEIGHT = 720;

    @RealObject
    private MediaPlayer mediaPlayer;
    private MediaPlayer.OnVideoSizeChangedListener videoSizeListener;

    @Implementation
    protected void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener) {
        videoSizeListener = listener;
    }

    @Override
    public void invokePreparedListener() {
        if (videoSizeListener != null) {
            videoSizeListener.onVideoSizeChanged(mediaPlayer, WIDTH, HEIGHT);
        }
        super.invokePreparedListener();
    }
}
