/*
 * Pauses the wrapped AudioFocusPlayer when Android broadcasts that audio is about to become noisy,
 * such as when headphones are unplugged, but only while isPlaybackActive reports playback.
 */
package app.media.session;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

public final class BecomingNoisyReceiver extends BroadcastReceiver {
    public final AudioFocusPlayer player;

    public BecomingNoisyReceiver(AudioFocusPlayer audioFocusPlayer) {
        this.player = audioFocusPlayer;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent gives a null action, which fails the equals check, so nothing happens.
        // isPlaybackActive is asked only after the action matches.
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent != null ? intent.getAction() : null) && this.player.isPlaybackActive()) {
            this.player.pause();
        }
    }
}
