package app.feed;

import d.f.a.a.b.c_2;

import mobi.quarador.music.standard.DalbeViaSingleActivity;

public final class CameraErrorListener implements c_2 {
    public static final CameraErrorListener INSTANCE = new CameraErrorListener();

    private CameraErrorListener() {
    }

    /**
     * The isIgnorable result is discarded, and every error is answered with false.
     */
    @Override
    public final boolean onError(final Exception error) {
        DalbeViaSingleActivity.isIgnorable(error);
        return false;
    }
}
