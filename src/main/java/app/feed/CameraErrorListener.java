/*
 * A single shared, stateless error listener for the exomedia player: it passes each error to
 * DalbeViaSingleActivity.isIgnorable and always returns false.
 */
package app.feed;

import com.devbrackets.android.exomedia.listener.OnErrorListener;

import mobi.quarador.music.standard.DalbeViaSingleActivity;

public final class CameraErrorListener implements OnErrorListener {
    public static final CameraErrorListener INSTANCE = new CameraErrorListener();

    private CameraErrorListener() {
    }

    @Override
    public final boolean onError(final Exception error) {
        DalbeViaSingleActivity.isIgnorable(error);
        return false;
    }
}
