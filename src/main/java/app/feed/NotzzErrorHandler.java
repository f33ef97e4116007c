/*
 * Shared stateless listener that passes every ExoMedia player error to
 * NotzzSinglePageActivity.onVideoError and always returns false from onError.
 */
package app.feed;

import com.devbrackets.android.exomedia.listener.OnErrorListener;

import mobi.quarador.music.standard.NotzzSinglePageActivity;

public final class NotzzErrorHandler implements OnErrorListener {
    public static final NotzzErrorHandler INSTANCE = new NotzzErrorHandler();

    @Override
    public final boolean onError(Exception exception) {
        NotzzSinglePageActivity.onVideoError(exception);
        return false;
    }

    private NotzzErrorHandler() {
    }
}
