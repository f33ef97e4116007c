/*
 * Runs the media browser service whose MediaSessionCompat receives transport and queue commands
 * and drives an AudioSessionController that plays either through its own audio player or through a
 * Spotify player. onCreate builds the session, attaches MediaSessionCallback to handle commands,
 * and gives the controller a PlayerCallback so that player events come back to the service.
 * MediaSessionCallback keeps an index into playList and caches the current item's metadata. Skip,
 * play-from-id and removal commands move that index and clear the cache, then call onPlay, which
 * loads metadata through onPrepare when the cache is null. onDestroy and onTaskRemoved stop
 * playback, cancel the notification and end the service.
 */
package mobi.quarador.music.standard.service;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.preference.PreferenceManager;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.media.MediaBrowserServiceCompat;

import com.spotify.sdk.android.player.SpotifyPlayer;

import app.playlist.PlaylistItem;
import app.account.login.MediaNotificationHelper;
import app.media.session.AudioSessionController;
import app.media.session.MediaPlaybackManager;
import app.media.session.PlaybackListener;
import app.media.session.PlaylistQueue;
import app.spotify.SpotifyManager;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;

import app.log.Logger;

/**
 * The static accessors below take the service explicitly, and the inner callback classes read and
 * write its fields through them.
 */
public final class MediaBrowserService extends MediaBrowserServiceCompat {
    /**
     * Assigned in onCreate; the null checks around its users guard calls made before onCreate has
     * finished.
     */
    public MediaSessionCompat session;

    public PlaybackStateCompat playbackState;

    /**
     * Holds the allowed-actions mask set in onCreate; the state it first builds becomes the
     * session's initial playback state.
     */
    public PlaybackStateCompat.Builder stateBuilder;
    public AudioSessionController playerAdapter;
    /**
     * Set to true the first time a PLAYING state posts a notification, so startForegroundService
     * is requested once and later PLAYING states only call startForeground.
     */
    public boolean foreground;

    /**
     * Queue that the session publishes; MediaSessionCallback indexes it with queueIndex, and
     * onAddQueueItem drops duplicates, so each media id appears at most once.
     */
    public final ArrayList<MediaSessionCompat.QueueItem> playList = new ArrayList<>();

    public static final MediaSessionCompat getSession(MediaBrowserService service) {
        return service.session;
    }

    public static final AudioSessionController getPlayerAdapter(MediaBrowserService service) {
        return service.playerAdapter;
    }

    public static final boolean isForeground(MediaBrowserService service) {
        return service.foreground;
    }

    public static final PlaybackStateCompat getPlaybackState(MediaBrowserService service) {
        return service.playbackState;
    }

    public static final void setForeground(MediaBrowserService service, boolean foreground) {
        service.foreground = foreground;
    }

    public static final void setPlaybackState(MediaBrowserService service, PlaybackStateCompat state) {
        service.playbackState = state;
    }

    /**
     * Returns the live list rather than a copy, so any change made through it shifts the positions
     * that queueIndex refers to.
     */
    public final ArrayList<MediaSessionCompat.QueueItem> getQueue() {
        return this.playList;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Object[] logArgs = new Object[0];
        Logger.FOREST.debug("create", logArgs);
        // The session is created with no media-button receiver component and no pending intent, so
        // media buttons reach it only through the flags set below.
        MediaSessionCompat mediaSession = new MediaSessionCompat(getBaseContext(), "logTag", null, null);
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS | MediaSessionCompat.FLAG_HANDLES_QUEUE_COMMANDS);
        this.stateBuilder = (new PlaybackStateCompat.Builder()).setActions(148020L);
        mediaSession.setPlaybackState(this.stateBuilder.build());
        mediaSession.setCallback(new MediaSessionCallback());
        // Publishing the token lets clients that connect through MediaBrowserCompat build
        // controllers for this session.
        this.setSessionToken(mediaSession.getSessionToken());
        this.session = mediaSession;
        // The controller is created last, once the session exists, because PlayerCallback reaches
        // the session through getSession.
        this.playerAdapter = new AudioSessionController(new PlayerCallback());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Object[] logArgs = new Object[0];
        Logger.FOREST.debug("onDestroy", logArgs);
        // The queue is cleared and the notification cancelled while the session and its controller
        // still exist; the session is released only at the end.
        PlaylistQueue.INSTANCE.clearQueue(session == null ? null : session.getController());

        MediaNotificationHelper.instance.cancelNotification();

        this.playerAdapter.stop();
        MediaSessionCompat mediaSession = this.session;
        if (mediaSession != null) {
            mediaSession.release();
        }
    }

    @Override
    public BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
        // Every client gets the same root id, whatever its package or uid.
        return new BrowserRoot("mediaRootId", null);
    }

    @Override
    public void onLoadChildren(
            String parentId,
            Result<List<MediaBrowserCompat.MediaItem>> result) {
        if ("emptyRootId".equals(parentId)) {
            result.sendResult(null);
        } else {
            result.sendResult(null);
        }
    }

    /**
     * Runs when the user removes the app's task: playback stops, foreground status and the
     * notification are dropped, and the service stops itself.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        MediaPlaybackManager.INSTANCE.stop();
        this.stopForeground(true);
        MediaNotificationHelper.instance.cancelNotification();
        this.stopSelf();
        SysApplication app = SysApplication.instance;
        // The process is killed only when SysApplication counts no live activities, so an open
        // activity keeps the process alive.
        if (app.getActivityCount() == 0) {
            Process.killProcess(Process.myPid());
        }

    }

    /**
     * Receives events from the AudioSessionController created in onCreate and turns playback
     * states into notification and foreground changes.
     */
    public final class PlayerCallback extends PlaybackListener {
        public final MediaBrowserService service = MediaBrowserService.this;
        public NotificationUpdater notifier = new NotificationUpdater();

        @Override
        public void onPrepared() {
            // The track is ready: the pending buffering timeout is dropped and the state published.
            AudioSessionController adapter = MediaBrowserService.getPlayerAdapter(MediaBrowserService.this);
            adapter.playbackStarted = true;
            adapter.handler.removeCallbacks(adapter.timeoutTask);
            // Re-publishes the controller's existing state value; this call does not choose a new
            // state.
            adapter.updatePlaybackState(adapter.state);
        }

        /**
         * Skips through the session's own transport controls, so the skip goes through
         * MediaSessionCallback.onSkipToNext and its index wrap-around, just like a user skip;
         * onPlay uses this when a queue item cannot be resolved.
         */
        @Override
        public void onPlaybackChanged() {
            MediaSessionCompat mediaSession = MediaBrowserService.getSession(MediaBrowserService.this);
            if (mediaSession != null) {
                MediaControllerCompat controller = mediaSession.getController();
                if (controller != null) {
                    MediaControllerCompat.TransportControls transportControls = controller.getTransportControls();
                    if (transportControls != null) {
                        transportControls.skipToNext();
                    }
                }
            }
        }

        /**
         * STOPPED leaves the foreground, removes the notification and stops the service. PLAYING
         * posts a foreground notification, PAUSED keeps the notification without foreground
         * status, and BUFFERING only prepares a builder. Any other state changes nothing.
         */
        public final void handleState(
                PlaybackStateCompat state,
                MediaMetadataCompat metadata) {
            switch (state.getState()) {
                case PlaybackStateCompat.STATE_STOPPED:
                    MediaBrowserService.this.stopForeground(true);
                    MediaBrowserService.this.stopSelf();
                    break;
                case PlaybackStateCompat.STATE_PLAYING:
                    this.notifier.showForegroundNotification(state, metadata);
                    break;
                case PlaybackStateCompat.STATE_PAUSED:
                    // stopForeground(false) drops foreground status but keeps the notification.
                    // Posting again under id 1, the id that startForeground uses, replaces the
                    // notification in place with the paused version.
                    MediaBrowserService.this.stopForeground(false);

                    Notification notification = MediaNotificationHelper.instance.buildNotification(metadata,
                            state, MediaBrowserService.this.getSessionToken());

                    if (notification != null) {
                        MediaNotificationHelper helper = MediaNotificationHelper.instance;
                        helper.systemNotificationManager.notify(1, notification);
                    }
                    break;
                case PlaybackStateCompat.STATE_BUFFERING:
                    this.notifier.showPlayback(state, metadata);
            }

        }

        /**
         * Groups the two notification paths that handleState uses for PLAYING and BUFFERING.
         */
        public final class NotificationUpdater {

            /**
             * Passes the state, the session token, a playing flag and the description to
             * createBuilder. When called from handleState the state is BUFFERING, so the flag is
             * false; nothing here starts the foreground.
             */
            public final void showPlayback(PlaybackStateCompat state, MediaMetadataCompat mediaMetadata) {
                MediaNotificationHelper helper = MediaNotificationHelper.instance;
                helper.createBuilder(state, MediaBrowserService.this.getSessionToken(), state.getState() == PlaybackStateCompat.STATE_PLAYING,
                        mediaMetadata.getDescription());
            }

            /**
             * When no notification can be built, neither the service start nor startForeground
             * happens.
             */
            public final void showForegroundNotification(PlaybackStateCompat state, MediaMetadataCompat mediaMetadata) {
                Notification notification = MediaNotificationHelper.instance.buildNotification(mediaMetadata, state, MediaBrowserService.this.getSessionToken());
                if (notification != null) {

                    if (!MediaBrowserService.isForeground(MediaBrowserService.this)) {

                        Context appContext = SysApplication.appContext;
                        // An explicit start through the application context keeps the service
                        // running as a started service, independent of bound clients.
                        ContextCompat.startForegroundService(appContext, new Intent(appContext, MediaBrowserService.class));

                        MediaBrowserService.setForeground(MediaBrowserService.this, true);
                    }

                    // Uses notification id 1, the same id the PAUSED branch reposts under.
                    MediaBrowserService.this.startForeground(1, notification);
                }

            }
        }
    }

    /**
     * metadata caches the current item's metadata; null means onPlay must resolve it through
     * onPrepare. queueIndex is -1 while nothing is selected. missedCount counts consecutive queue
     * items that PlaylistQueue could not resolve.
     */
    private final class MediaSessionCallback extends MediaSessionCompat.Callback {
        public MediaMetadataCompat metadata;
        public int queueIndex = -1;
        private int missedCount;

        @Override
        public void onPlay() {
            // An empty queue makes play a no-op.
            if (MediaBrowserService.this.getQueue().isEmpty()) {
                return;
            }
            // Metadata loads lazily: skips and play-from-id clear it, so the item at the new index
            // is prepared here.
            if (metadata == null) {
                onPrepare();
            }

            AudioSessionController adapter = MediaBrowserService.getPlayerAdapter(MediaBrowserService.this);
            MediaMetadataCompat current = this.metadata;
            adapter.metadata = current;

            MediaDescriptionCompat description = current.getDescription();
            // Null means PlaylistQueue has no entry for this media id. The else branch then skips
            // to the next item, until every queue item has been tried in a row.
            PlaylistItem playlistItem = PlaylistQueue.INSTANCE.markPlaying(description.getMediaId());

            String message = "platlistItem tostring = " + playlistItem;
            Object[] logArgs = new Object[0];
            Logger.FOREST.debug(message, logArgs);

            if (playlistItem != null) {
                missedCount = 0;
                PlaylistItem playingItem = adapter.playingItem;
                // When the same item is already loaded, play only resumes a stopped or paused
                // player and never reloads it, so a repeated play does not restart the track.
                if (playingItem != null && playingItem.equals(playlistItem)) {
                    if (!adapter.isPlaybackActive()) {
                        adapter.startPlayback();
                    }
                } else {
                    // Both players are paused before the item switches, so two sources never sound
                    // at once.
                    SpotifyManager spotify = SpotifyManager.getInstance();
                    if (spotify.isPlaying()) {
                        SpotifyManager.getInstance().pause();
                    }

                    if (adapter.audioPlayer.isPlaying()) {
                        adapter.audioPlayer.pause();
                    }

                    adapter.playingItem = playlistItem;

                    // Defaults to the local audio player; only the Spotify branch with a ready
                    // player sets it to false, and onSeekTo reads it to choose where to seek.
                    adapter.useAudioPlayer = true;

                    // Session metadata is rebuilt from the PlaylistItem: the media id is songUri,
                    // and the album art is loaded through PlaylistQueue using that same URI.
                    MediaMetadataCompat.Builder metaDataBuilder = new MediaMetadataCompat.Builder();

                    PlaylistItem item = adapter.playingItem;

                    metaDataBuilder = metaDataBuilder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, item.songUri);
                    metaDataBuilder = metaDataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, PlaylistQueue.INSTANCE.loadBitmap(item.songUri));
                    metaDataBuilder = metaDataBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, item.title);
                    metaDataBuilder = metaDataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, item.artist);

                    adapter.metadata = metaDataBuilder.build();

                    // songId selects the source: 0 means a URI or Spotify item, -1 means nothing
                    // is played, and any other value is the server's id of a downloaded song.
                    int songId = playlistItem.songId;
                    if (songId == 0) {
                        // A sourceType of "3" sends the item to Spotify. A ready Spotify player
                        // starts at once with isReady reset. Otherwise a restarting controller
                        // restarts; failing that, the app logs in again.
                        if ("3".equals(playlistItem.sourceType)) {
                            SpotifyManager spotifyManager = SpotifyManager.getInstance();
                            if (spotifyManager.player != null) {
                                adapter.useAudioPlayer = false;
                                adapter.isReady = false;
                                adapter.startPlayback();
                            } else if (adapter.isRestarting) {
                                adapter.restart();
                            } else {
                                SpotifyManager manager = SpotifyManager.getInstance();
                                // The token is reloaded from default shared preferences, with an
                                // empty string when none is stored, before the login mode is
                                // chosen.
                                manager.accessToken = PreferenceManager.getDefaultSharedPreferences(manager.activity)
                                        .getString("spotifyAccessToken", "");
                                if (manager.isSpotifyInstalled()) {
                                    // The order is: installed Spotify app first, then a stored
                                    // token saved in "From_Web" mode, and otherwise event code 2
                                    // goes to the manager's callback if one is set.
                                    manager.authenticate(SpotifyManager.LoginMode.MODE_FROM_APP);
                                } else if (!TextUtils.isEmpty(manager.accessToken) && "From_Web"
                                        .equals(PreferenceManager.getDefaultSharedPreferences(manager.activity)
                                        .getString("spotifyAccessTokenMode", ""))) {
                                    manager.authenticate(SpotifyManager.LoginMode.MODE_FROM_WEB);
                                } else {
                                    SpotifyManager.PlaybackListener listener = manager.callback;
                                    if (listener != null) {
                                        listener.onPlaybackEvent(2);
                                    }
                                }
                            }
                        } else {
                            String songUri = playlistItem.songUri;
                            // A URI without an http or https scheme plays from songUri directly,
                            // while web URIs play from resolvedUri instead.
                            if (!songUri.startsWith("http://") && !songUri.startsWith("https://")) {
                                adapter.playSong(adapter.playingItem.songUri);
                                return;
                            }
                            adapter.playSong(adapter.playingItem.resolvedUri);
                        }
                    } else if (songId != -1) {
                        // A downloaded server song (content sync keeps the server's id here)
                        // plays from its file, filePath.
                        adapter.playCurrentItem();
                    }
                }
            } else if (++missedCount < MediaBrowserService.this.getQueue().size()) {
                adapter.listener.onPlaybackChanged();
            } else {
                missedCount = 0;
            }

        }

        @Override
        public void onStop() {
            MediaBrowserService.getPlayerAdapter(MediaBrowserService.this).stop();
            MediaSessionCompat mediaSession = MediaBrowserService.getSession(MediaBrowserService.this);
            if (mediaSession != null) {
                mediaSession.setActive(false);
            }

        }

        @Override
        public void onPause() {
            MediaBrowserService.getPlayerAdapter(MediaBrowserService.this).pause();
        }

        /**
         * The index wraps around, so with 3 items index 2 becomes 0. Wrapping to 0 also resets the
         * controller's skippedCount.
         */
        @Override
        public void onSkipToNext() {
            if (MediaBrowserService.this.getQueue().isEmpty()) {
                return;
            }
            this.queueIndex = (this.queueIndex + 1) % MediaBrowserService.this.getQueue().size();
            if (queueIndex == 0) {
                MediaBrowserService.getPlayerAdapter(MediaBrowserService.this).skippedCount = 0;
            }

            // Clearing the cache makes onPlay run onPrepare for the new index.
            this.metadata = null;
            this.onPlay();
        }

        @Override
        public void onSkipToPrevious() {
            // An index of 0 or -1 wraps to the last item, so with 3 items 0 becomes 2 and 2
            // becomes 1. With an empty queue the index becomes -1 and onPlay returns at once.
            this.queueIndex = (this.queueIndex > 0 ? this.queueIndex : MediaBrowserService.this.getQueue().size()) - 1;
            this.metadata = null;
            this.onPlay();
        }

        @Override
        public void onSeekTo(long position) {
            AudioSessionController adapter = MediaBrowserService.getPlayerAdapter(MediaBrowserService.this);

            int state = adapter.state;

            // A seek takes effect only while playing or paused; in any other state it is ignored.
            if (state == PlaybackStateCompat.STATE_PLAYING || state == PlaybackStateCompat.STATE_PAUSED) {

                if (!adapter.useAudioPlayer) {

                    SpotifyManager spotify = SpotifyManager.getInstance();
                    // A request for 0 goes to Spotify as 1, and the long position is narrowed to
                    // int milliseconds for the Spotify call.
                    int spotifyPosition = position == 0L ? 1 : (int) position;

                    SpotifyPlayer player = spotify.player;
                    if (player != null) {
                        player.seekToPosition(spotify, spotifyPosition);
                    }

                } else {

                    adapter.audioPlayer.seekTo(position);

                }

                // Re-publishing the state lets session clients see the new position.
                adapter.updatePlaybackState(adapter.state);
            }

        }

        /**
         * Looks up metadata for the item at queueIndex in PlaylistQueue, sets it on the session,
         * and activates the session the first time metadata is available.
         */
        @Override
        public void onPrepare() {

            if (queueIndex < 0 && MediaBrowserService.this.getQueue().isEmpty()) {
                return;
            }

            MediaSessionCompat.QueueItem queueItem = MediaBrowserService.this.getQueue().get(this.queueIndex);

            MediaDescriptionCompat description = queueItem.getDescription();

            String mediaId = description.getMediaId();
            // A null media id leaves the previously cached metadata in place.
            if (mediaId != null) {
                metadata = PlaylistQueue.INSTANCE.findMetadata(mediaId);
            }

            MediaMetadataCompat current = metadata;
            if (current != null) {
                MediaSessionCompat mediaSession = MediaBrowserService.getSession(MediaBrowserService.this);
                if (mediaSession != null) {

                    mediaSession.setMetadata(current);

                    if (!mediaSession.isActive()) {
                        mediaSession.setActive(true);
                    }
                }
            }
        }

        /**
         * Matches queue items by media id in queue order and plays the first match. Because
         * additions drop duplicate ids there is at most one match, and with none the call does
         * nothing.
         */
        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras) {

            int index = 0;
            for (MediaSessionCompat.QueueItem queueItem : MediaBrowserService.this.getQueue()) {

                MediaDescriptionCompat description = queueItem.getDescription();

                if (TextUtils.equals(mediaId, description.getMediaId())) {

                    queueIndex = index;
                    metadata = null;
                    onPlay();

                    return;
                }

                index++;
            }

        }

        @Override
        public void onAddQueueItem(MediaDescriptionCompat description) {
            Object[] logArgs = new Object[0];
            Logger.FOREST.debug("addQueueItem", logArgs);

            // The item id is the description's hashCode.
            int itemId = description != null ? description.hashCode() : 0;
            MediaSessionCompat.QueueItem newItem = new MediaSessionCompat.QueueItem(description, itemId);

            // An item whose media id is already queued is dropped silently, which keeps media ids
            // unique in playList.
            for (MediaSessionCompat.QueueItem item : MediaBrowserService.this.getQueue()) {
                MediaDescriptionCompat newDescription = newItem.getDescription();
                MediaDescriptionCompat itemDescription = item.getDescription();
                if (TextUtils.equals(newDescription.getMediaId(), itemDescription.getMediaId())) {

                    return;
                }
            }

            MediaBrowserService.this.getQueue().add(newItem);

            // The first item added becomes the current selection.
            if (queueIndex == -1) {
                queueIndex = 0;
            }

            MediaSessionCompat mediaSession = MediaBrowserService.getSession(MediaBrowserService.this);
            if (mediaSession != null) {
                mediaSession.setQueue(MediaBrowserService.this.getQueue());
            }

            // While nothing is prepared, each addition tries to load metadata for the current
            // index and pushes the result to the controller, so the session shows the item before
            // play is pressed.
            if (metadata == null) {
                onPrepare();
                AudioSessionController adapter = MediaBrowserService.getPlayerAdapter(MediaBrowserService.this);
                adapter.updateMetadata(metadata);
            }
        }

        @Override
        public void onRemoveQueueItem(MediaDescriptionCompat description) {
            Object[] logArgs = new Object[0];
            Logger.FOREST.debug("removeQueueItem", logArgs);
            MediaSessionCompat mediaSession;
            MediaSessionCompat.QueueItem removedItem;
            // A null description clears the whole queue and resets the index to -1. Otherwise the
            // first item with the same media id is removed; when no item matches, remove(null)
            // leaves the list unchanged.
            if (description == null) {
                MediaBrowserService.this.getQueue().clear();
                this.queueIndex = -1;
                mediaSession = MediaBrowserService.getSession(MediaBrowserService.this);
                if (mediaSession != null) {
                    mediaSession.setQueue(MediaBrowserService.this.getQueue());
                }
            } else {

                removedItem = null;
                for (MediaSessionCompat.QueueItem item : MediaBrowserService.this.getQueue()) {
                    if (TextUtils.equals(description.getMediaId(), item.getDescription().getMediaId())) {
                        removedItem = item;
                        break;
                    }
                }

                MediaBrowserService.this.getQueue().remove(removedItem);

                // queueIndex keeps its value unless the queue is now empty, in which case it
                // returns to -1.
                this.queueIndex = !MediaBrowserService.this.getQueue().isEmpty() ? this.queueIndex : -1;
                mediaSession = MediaBrowserService.getSession(MediaBrowserService.this);
                if (mediaSession != null) {
                    mediaSession.setQueue(MediaBrowserService.this.getQueue());
                }
            }

        }

        public MediaSessionCallback() {
        }

    }

}
