/*
 * Connects the music seek bar to playback. Every progress change rewrites the current-time label
 * through BoostUtils.formatDuration. Touching the bar calls the fragment's
 * removeProgressCallbacks, and releasing it seeks the player to the bar's progress.
 */
package app.dalbevia.ui;

import android.widget.SeekBar;

import app.media.session.MediaPlaybackManager;

import app.account.login.BoostUtils;
import mobi.quarador.music.standard.mainView.ImageFragment;

public class MusicSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final ImageFragment fragment;

    public MusicSeekBarListener(ImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // This runs for both user and programmatic changes, since fromUser is not checked.
        fragment.tvMusicCurrentTime.setText(BoostUtils.formatDuration(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        ImageFragment.removeProgressCallbacks(fragment);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // If the transport controls are null, releasing the bar does not seek. Nothing here
        // restarts the progress updates.
        if (MediaPlaybackManager.INSTANCE.getTransportControls() != null) {
            MediaPlaybackManager.INSTANCE.getTransportControls().seekTo(seekBar.getProgress());
        }
    }
}
