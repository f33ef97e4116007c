/*
 * Holds one shared IntentFilter that matches only the becoming-noisy audio broadcast.
 */
package app.media.session;

import android.content.IntentFilter;
import android.media.AudioManager;

public final class NoisyIntentFilter {
    public static final IntentFilter NOISY_FILTER = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
}
