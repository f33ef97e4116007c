/*
 * On any audio player error, whatever the exception, the session moves on to the next item and
 * false is returned to the player.
 */
package app.media.session;

import com.devbrackets.android.exomedia.listener.OnErrorListener;

public final class PlayerErrorListener implements OnErrorListener {
    public final AudioSessionController session;

    @Override
    public final boolean onError(Exception e) {
        session.playNext();
        return false;
    }

    public PlayerErrorListener(AudioSessionController session) {
        this.session = session;
    }
}
