package app.player.control;

import android.content.Context;
import android.util.AttributeSet;

import com.devbrackets.android.exomedia.core.video.exo.ExoTextureVideoView;
import com.devbrackets.android.exomedia.ui.widget.VideoView;

import mobi.quarador.music.standard.video.EscapeExoVideoView;

/**
 * The app's video view: an ExoMedia VideoView that shows its video through EscapeExoVideoView, so
 * the retry handling of that view applies to every clip VideoPlayerManager plays.
 */
public class CustomVideoView extends VideoView {

    public CustomVideoView(Context context) {
        super(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ExoTextureVideoView createVideoViewImpl(Context context) {
        return new EscapeExoVideoView(context);
    }

    /** Starts or continues playback of the current clip. */
    public void play() {
        start();
    }

    /** Continues a paused clip. */
    public void resume() {
        start();
    }

    /** Stops the current clip; it has to be set again to play. */
    public void stop() {
        stopPlayback();
    }

    public boolean isVideoPlaying() {
        return isPlaying();
    }

    /** Plays the clip that was just set again from its start. */
    public void resetPlayer() {
        start();
    }
}
