/*
 * Base for the player's control overlay. setup inflates the subclass layout and wires the stock
 * controls, and bindButtons then adds the mute and full-screen buttons and the play/pause icons.
 * Mute state lives in the public muted field, which MuteClickListener reads and writes through the
 * static helpers. The full-screen icon follows a flag passed in by VideoPlayerManager.
 */
package app.player.control;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;

import com.devbrackets.android.exomedia.ui.widget.VideoControls;

import quarador.android.a541.R;

public abstract class PlayerControlBar extends VideoControls {

    public ImageView fullscreenButton;
    public boolean muted;

    public PlayerControlBar (Context context) {
        super(context);
    }

    /**
     * Returns the value just stored, so setMuted can assign and use it in one expression.
     */
    public static boolean setMutedState (PlayerControlBar controls, boolean muted) {
        controls.muted = muted;
        return controls.muted;
    }

    public static boolean isMuted (PlayerControlBar controls) {
        return controls.muted;
    }

    public void setMuted (boolean muted) {
        this.muted = setMutedState(this, muted);
        ImageView muteButton = findViewById(R.id.control_mute_btn);
        muteButton.setBackgroundResource(muted ? R.drawable.ico_player_mute : R.drawable.ico_player_unmute);
    }

    /**
     * Set up buttons for the player controls.
     */
    public void bindButtons () {
        ImageView muteButton = findViewById(R.id.control_mute_btn);
        // The icon comes from the current flag, so a bar created while the manager is muted starts
        // with the mute icon.
        muteButton.setBackgroundResource(muted ? R.drawable.ico_player_mute : R.drawable.ico_player_unmute);
        muteButton.setOnClickListener(new MuteClickListener(this));

        fullscreenButton = findViewById(R.id.control_to_fullscreen_btn);
        fullscreenButton.setOnClickListener(new OrientationClickListener(this));

        final Resources resources = getResources();
        setPlayPauseDrawables(
                resources.getDrawable(R.drawable.ico_player_play),
                resources.getDrawable(R.drawable.ico_player_pause)
        );
    }

    public void setFullscreenIcon (boolean fullscreen) {
        fullscreenButton.setBackgroundResource(fullscreen ? R.drawable.ico_player_feed : R.drawable.ico_player_fullscreen);
        final VideoPlayerManager manager = VideoPlayerManager.getInstance();
        // Equal width and height, including the 0 by 0 default before a size is known, makes the
        // button invisible while it keeps its place in the layout.
        fullscreenButton.setVisibility(manager.videoWidth == manager.videoHeight ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void setup (Context context) {
        // bindButtons runs last because its findViewById calls need the inflated layout.
        inflate(context, getLayoutResource(), this);
        retrieveViews();
        registerListeners();
        updateButtonDrawables();
        bindButtons();
    }

}
