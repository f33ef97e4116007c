package app.player.control;

import android.content.Context;

import quarador.android.a541.R;

/**
 * The control bar VideoPlayerManager puts on the feed video: play/pause, mute and fullscreen
 * buttons from layout video_control_bar.
 */
public class DefaultControlBar extends PlayerControlBar {

    public DefaultControlBar(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.video_control_bar;
    }
}
