/*
 * Adds album artwork to the media session once an image load finishes. The constructor records the
 * song URI playing at that moment. onLoadingComplete goes on only if a bitmap arrived and that
 * same song is still playing. It then builds new metadata, stores it on the session and in
 * PlaylistQueue, and swaps every matching entry of the browser service's queue for one that
 * carries the art. Each swap publishes the queue, metadata and playback state to the media session
 * again. The start, cancel and failure callbacks do nothing.
 */
package app.media.session;

import android.graphics.Bitmap;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;

import mobi.quarador.music.standard.service.MediaBrowserService;

public final class ArtworkLoadListener implements ImageLoadingListener {
    public final AudioSessionController session;
    /**
     * Song URI captured when the load was requested; it is compared at completion so that art from
     * an outdated request is dropped.
     */
    private final String requestedSong;

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A null bitmap, or one for a song no longer playing, leaves metadata and queue untouched.
        if (loadedImage != null && TextUtils.equals(requestedSong, AudioSessionController.getPlayingItem(session).songUri)) {
            // Only these four keys are set, so any other metadata the session held for this song
            // is not carried over.
            MediaMetadataCompat item = new MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, AudioSessionController.getPlayingItem(session).songUri)
                    .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, loadedImage)
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, AudioSessionController.getPlayingItem(session).title)
                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, AudioSessionController.getPlayingItem(session).artist)
                    .build();
            session.metadata = item;

            String currentSong = AudioSessionController.getPlayingItem(session).songUri;
            PlaylistQueue.INSTANCE.setCurrentImage(currentSong, loadedImage);

            // session.listener must be a MediaBrowserService.PlayerCallback here; any other type
            // makes this cast throw ClassCastException.
            MediaBrowserService.PlayerCallback callback = (MediaBrowserService.PlayerCallback) session.listener;

            // Replace every queue entry of this media with one carrying the artwork
            int index = 0;
            for (MediaSessionCompat.QueueItem queueItem : callback.service.getQueue()) {
                int nextIndex = index + 1;
                // index turns negative only after incrementing past Integer.MAX_VALUE; the guard
                // then throws instead of writing at a wrapped position.
                if (index < 0) {
                    kotlin.collections.CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                MediaDescriptionCompat description = queueItem.getDescription();
                String mediaId = description.getMediaId();
                MediaDescriptionCompat itemDescription = item.getDescription();
                if (TextUtils.equals(mediaId, itemDescription.getMediaId())) {
                    // The replacement entry's queue id is item.hashCode(), not the old entry's id.
                    callback.service.getQueue().set(index, new MediaSessionCompat.QueueItem(item.getDescription(), item.hashCode()));
                    // The queue and metadata are pushed once for each matching entry, and only
                    // while the service currently has a session.
                    MediaSessionCompat mediaSession = MediaBrowserService.getSession(callback.service);
                    if (mediaSession != null) {
                        mediaSession.setQueue(callback.service.getQueue());
                    }

                    MediaSessionCompat metadataSession = MediaBrowserService.getSession(callback.service);
                    if (metadataSession != null) {
                        metadataSession.setMetadata(item);
                    }

                    // handleState runs only if the service already holds a playback state, which
                    // it receives together with the new metadata.
                    PlaybackStateCompat playbackStateCompat = MediaBrowserService.getPlaybackState(callback.service);
                    if (playbackStateCompat != null) {
                        callback.handleState(playbackStateCompat, item);
                    }
                }
                index = nextIndex;
            }

        }
    }

    public ArtworkLoadListener(AudioSessionController session) {
        this.session = session;
        this.requestedSong = AudioSessionController.getPlayingItem(session).songUri;
    }
}
