/*
 * Runnable that schedules itself again. Each run sends the player's current position to the
 * fragment's seek display and then posts itself on the fragment's handler one second later. It
 * keeps looping until something removes it from that handler.
 */
package app.dalbevia.ui;

import app.media.session.MediaPlaybackManager;

import mobi.quarador.music.standard.mainView.ImageFragment;

public class MusicProgressUpdater implements Runnable {
    public final ImageFragment fragment;

    public MusicProgressUpdater(ImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ImageFragment.updateSeekPosition(fragment, MediaPlaybackManager.INSTANCE.getCurrentPosition());
        ImageFragment.getHandler(fragment).postDelayed(this, 1000L);
    }
}
