package app.player.control;

import android.widget.ProgressBar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

/**
 * A feed item view that can hold the shared video view: the frame the video goes into, the
 * picture shown until it plays and the progress shown while it loads.
 */
public interface VideoViewHolder {
    AspectRatioFrameLayout getVideoLayout();

    SimpleDraweeView getVideoThumbnail();

    ProgressBar getVideoProgressBar();
}
