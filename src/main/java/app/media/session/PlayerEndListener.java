/*
 * When the audio player finishes a track, the session is first marked stopped, so a pending
 * TimeoutTask will not report connecting, and is then asked to handle completion.
 */
package app.media.session;

import com.devbrackets.android.exomedia.listener.OnCompletionListener;

public final class PlayerEndListener implements OnCompletionListener {
    public final AudioSessionController session;

    @Override
    public final void onCompletion() {
        session.wasStopped = true;
        session.onTrackCompleted();
    }

    public PlayerEndListener(AudioSessionController session) {
        this.session = session;
    }
}
