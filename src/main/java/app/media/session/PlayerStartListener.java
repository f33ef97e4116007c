/*
 * Passes the audio player's prepared event straight to the session's listener, so the session's
 * callback decides what happens once the media is ready.
 */
package app.media.session;

import com.devbrackets.android.exomedia.listener.OnPreparedListener;

public final class PlayerStartListener implements OnPreparedListener {
    public final AudioSessionController session;

    @Override
    public final void onPrepared() {
        session.listener.onPrepared();
    }

    public PlayerStartListener(AudioSessionController session) {
        this.session = session;
    }
}
