package app.player.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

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

    /** Stops the current clip at its start; it keeps the clip, so start() plays it again. */
    public void stop() {
        pause();
        seekTo(0);
    }

    public boolean isVideoPlaying() {
        return isPlaying();
    }

    /** Plays the clip that was just set again from its start. */
    public void resetPlayer() {
        start();
    }

    /**
     * While loading, the item's picture and progress show over the video frame; once the video
     * plays both are hidden.
     */
    public void setupViews(boolean loading, View thumbnail, View progressBar, View videoLayout) {
        if (thumbnail != null) {
            thumbnail.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
        if (videoLayout != null) {
            videoLayout.setVisibility(View.VISIBLE);
        }
    }

    /** setupViews for the views of a feed item. */
    public void setVideoHolder(boolean loading, VideoViewHolder holder) {
        setupViews(loading, holder.getVideoThumbnail(), holder.getVideoProgressBar(), holder.getVideoLayout());
    }
}
