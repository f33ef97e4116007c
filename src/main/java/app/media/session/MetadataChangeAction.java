/*
 * Packages one metadata change so MediaPlaybackManager can deliver it to each registered
 * controller callback; every callback receives the same object, including null.
 */
package app.media.session;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;

public final class MetadataChangeAction implements MediaPlaybackManager.CallbackInvoker {
    public final MediaMetadataCompat metadata;

    public MetadataChangeAction(MediaMetadataCompat mediaMetadataCompat) {
        this.metadata = mediaMetadataCompat;
    }

    @Override
    public void invoke(MediaControllerCompat.Callback callback) {
        callback.onMetadataChanged(this.metadata);
    }
}
