/*
 * Toggles the mute flag stored on the control bar, then passes the new value to the shared
 * manager, which sets the volume, redraws the icon and, on unmute, requests audio focus.
 */
package app.player.control;

import android.view.View;

public class MuteClickListener implements View.OnClickListener {

    public final PlayerControlBar controls;

    public MuteClickListener (PlayerControlBar controls) {
        this.controls = controls;
    }

    @Override
    public void onClick (View v) {
        PlayerControlBar.setMutedState(controls, !PlayerControlBar.isMuted(controls));
        final VideoPlayerManager manager = VideoPlayerManager.getInstance();
        manager.setMuted(PlayerControlBar.isMuted(controls));
    }
}
