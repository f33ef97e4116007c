/*
 * Keeps one process-wide connection to a media browser service and passes its controller events on
 * to registered listeners. start() builds the MediaBrowserCompat on first use and connects.
 * ConnectionCallbackImpl then creates the controller, attaches ControllerCallback, replays the
 * current metadata and state, refreshes PlaylistQueue, subscribes to the root and may start
 * playback. ControllerCallback wraps each event in a CallbackInvoker that is run on every
 * registered listener. stop() undoes this and clears the listeners; start() and stop() both do
 * nothing for premium users.
 */
package app.media.session;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.media.MediaBrowserServiceCompat;

import com.devbrackets.android.exomedia.AudioPlayer;
import com.spotify.sdk.android.player.Metadata;
import com.spotify.sdk.android.player.SpotifyPlayer;

import app.spotify.SpotifyManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.standard.application.SysApplication;

public final class MediaPlaybackManager {
    /**
     * Created by the first non-premium start() and reused across later start and stop cycles; null
     * until then.
     */
    public static MediaBrowserCompat mediaBrowser;
    /**
     * Set only in onConnected; stop() unregisters from it but does not clear it, so it keeps
     * pointing at the last controller.
     */
    public static MediaControllerCompat mediaController;
    /**
     * Listeners that receive relayed controller events; registerCallback keeps duplicates out and
     * stop() empties the list.
     */
    public static final ArrayList<MediaControllerCompat.Callback> callbacks = new ArrayList();
    /**
     * True from the moment connect() is issued until the connection callback reports success or
     * failure.
     */
    public static boolean connecting;

    /**
     * All state is static; this instance exists so the static helpers below have a receiver to
     * pass.
     */
    public static final MediaPlaybackManager INSTANCE = new MediaPlaybackManager();

    /**
     * One controller event packaged so invokeCallbacks can deliver it to each listener;
     * MetadataChangeAction and PlaybackStateAction implement it.
     */
    static interface CallbackInvoker {
        void invoke(MediaControllerCompat.Callback callback);
    }

    /**
     * A null playback state tells every listener that no session state is available; the listener
     * list itself is left in place.
     */
    public final void resetState() {
        for (MediaControllerCompat.Callback callback : callbacks) {
            callback.onPlaybackStateChanged(null);
        }
        app.log.Logger.FOREST.debug("resetState: ", new Object[0]);
    }

    /**
     * Returns null until a connection has produced a controller, so callers must check before
     * sending commands.
     */
    public final MediaControllerCompat.TransportControls getTransportControls() {
        MediaControllerCompat controller = mediaController;
        return controller != null ? controller.getTransportControls() : null;
    }

    public final MediaControllerCompat getMediaControllerOrNull() {
        MediaControllerCompat controller = mediaController;
        return controller != null ? controller : null;
    }

    /**
     * Listeners are called in the order they were registered.
     */
    public final void invokeCallbacks(CallbackInvoker callbackInvoker) {
        for (MediaControllerCompat.Callback callback : callbacks) {
            callbackInvoker.invoke(callback);
        }
    }

    /**
     * A null callback is ignored. A new listener at once receives the controller's current
     * metadata and state, so it does not wait for the next change. A duplicate is not added twice
     * but still gets the replay.
     */
    public final void registerCallback(MediaControllerCompat.Callback callback) {
        if (callback != null) {
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }

            MediaControllerCompat controller = mediaController;
            if (controller != null) {
                callback.onMetadataChanged(controller.getMetadata());
                callback.onPlaybackStateChanged(controller.getPlaybackState());
            }
        }
    }

    /**
     * Without a controller, a state or its extras, the result is 0. The useAudioPlayer extra
     * defaults to true, so a state without it reads the audio player. false reads the Spotify
     * player's positionMs, or 0 when no Spotify player exists.
     */
    public final int getCurrentPosition() {
        MediaControllerCompat controller = mediaController;
        if (controller != null) {
            PlaybackStateCompat state = controller.getPlaybackState();
            Bundle extras = state != null ? state.getExtras() : null;
            if (extras != null) {
                long position;
                if (extras.getBoolean("useAudioPlayer", true)) {
                    position = SysApplication.getInstance().getAudioPlayer().getCurrentPosition();
                } else {
                    SpotifyPlayer player = SpotifyManager.getInstance().player;
                    if (player == null) {
                        return 0;
                    }
                    position = player.getPlaybackState().positionMs;
                }
                // The millisecond long is cast to int, which wraps for positions above
                // Integer.MAX_VALUE ms, about 24.8 days.
                return (int) position;
            }
        }

        return 0;
    }

    /**
     * Chooses its source the same way as getCurrentPosition. On the Spotify path, a missing
     * player, missing metadata or missing current track each returns 0.
     */
    public final int getDuration() {
        MediaControllerCompat controller = mediaController;
        int duration = 0;
        if (controller != null) {
            PlaybackStateCompat state = controller.getPlaybackState();
            Bundle extras = state != null ? state.getExtras() : null;
            if (extras != null) {
                long durationMs;
                if (extras.getBoolean("useAudioPlayer", true)) {
                    AudioPlayer audioPlayer = SysApplication.getInstance().getAudioPlayer();
                    // The player reports its own duration unless one was overridden.
                    durationMs = audioPlayer.getDuration();
                } else {
                    SpotifyManager spotifyMusic = SpotifyManager.getInstance();
                    SpotifyPlayer player = spotifyMusic.player;
                    if (player == null) {
                        return duration;
                    }

                    Metadata metadata = player.getMetadata();
                    if (metadata == null) {
                        return duration;
                    }

                    Metadata.Track currentTrack = metadata.currentTrack;
                    if (currentTrack == null) {
                        return duration;
                    }

                    durationMs = currentTrack.durationMs;
                }

                duration = (int) durationMs;
            }
        }

        return duration;
    }

    /**
     * Premium users skip the browser connection entirely. The context and service class are used
     * only when the browser is first built; later calls reuse that browser.
     */
    public final void start(Context context, Class<? extends MediaBrowserServiceCompat> mediaBrowserServiceClass) {
        if (!SysApplication.getInstance().isPremiumUser()) {
            if (mediaBrowser == null)
                mediaBrowser = new MediaBrowserCompat(context, new ComponentName(
                        context, mediaBrowserServiceClass), MediaPlaybackManager.connectionCallback, null);

            MediaBrowserCompat browser = mediaBrowser;

            // The connecting flag keeps a second connect() from being issued while one is pending;
            // onConnected or onConnectionFailed clears it.
            if (!browser.isConnected() && !connecting) {
                mediaBrowser.connect();
                connecting = true;
            }
            // Logged on every non-premium call, even when no connect() is issued.
            app.log.Logger.FOREST.debug("onStart: Creating MediaBrowser, and connecting", new Object[0]);

        }
    }

    /**
     * The early return for premium users mirrors start(), which never connected for them.
     */
    public final void stop() {
        if (SysApplication.getInstance().isPremiumUser()) {
            return;
        }
        MediaControllerCompat controller = mediaController;
        if (controller != null) {
            // Unregister before disconnecting so the old controller stops relaying events;
            // listeners then get a null state and are dropped, as their screens register again
            // with start().
            controller.unregisterCallback(controllerCallback);
        }

        MediaBrowserCompat browser = mediaBrowser;
        // Only a live connection is disconnected; a connection that is still pending is left to
        // finish, and connecting stays set until its callback runs.
        if (browser != null && browser.isConnected()) {
            mediaBrowser.disconnect();
        }

        resetState();
        callbacks.clear();
        app.log.Logger.FOREST.debug("onStop: Releasing MediaController, Disconnecting from MediaBrowser", new Object[0]);
    }

    /**
     * Each new connection brings the shared PlaylistQueue up to date from the new controller.
     */
    public final void onMediaConnected(MediaControllerCompat controller) {
        app.log.Logger.FOREST.debug("mediaConnected", new Object[0]);
        PlaylistQueue.INSTANCE.refreshQueue(controller);
    }

    /**
     * Subscription results are only logged; the children are not used.
     */
    public final void onChildrenLoaded(String parentId, List<? extends MediaBrowserCompat.MediaItem> children) {
        app.log.Logger.FOREST.debug("onChildrenLoaded", new Object[0]);
    }

    /**
     * Browser connection callbacks; both outcomes clear connecting so that a later start() can
     * connect again.
     */
    private static final class ConnectionCallbackImpl extends MediaBrowserCompat.ConnectionCallback {
        @Override
        public void onConnectionFailed() {
            MediaPlaybackManager.connecting = false;
        }

        @Override
        public void onConnected() {
            app.log.Logger.FOREST.debug("mediaBrowserConnect", new Object[0]);
            MediaPlaybackManager.connecting = false;

            try {
                // The controller is built from the connected browser's session token with the
                // application context, so no activity is held.
                MediaPlaybackManager.mediaController = new MediaControllerCompat(SysApplication.appContext,
                        MediaPlaybackManager.getMediaBrowser(MediaPlaybackManager.INSTANCE).getSessionToken());
                MediaControllerCompat controller = MediaPlaybackManager.getMediaController(MediaPlaybackManager.INSTANCE);
                // Registering first and then replaying metadata and state through
                // ControllerCallback gives listeners that registered before the connection the
                // session's current state at once.
                controller.registerCallback(MediaPlaybackManager.controllerCallback);
                MediaMetadataCompat metadata = MediaPlaybackManager.getMediaController(MediaPlaybackManager.INSTANCE).getMetadata();
                MediaPlaybackManager.controllerCallback.onMetadataChanged(metadata);
                PlaybackStateCompat state = MediaPlaybackManager.getMediaController(MediaPlaybackManager.INSTANCE).getPlaybackState();
                MediaPlaybackManager.controllerCallback.onPlaybackStateChanged(state);
                MediaControllerCompat connectedController = MediaPlaybackManager.getMediaController(MediaPlaybackManager.INSTANCE);
                MediaPlaybackManager.INSTANCE.onMediaConnected(connectedController);
            } catch (RuntimeException e) {
                // androidx.media's MediaControllerCompat reports a dead session unchecked (the
                // support library's constructor threw RemoteException).
                String message = String.format("onConnected: Problem: %s", e.toString());
                app.log.Logger.FOREST.debug(message, new Object[0]);
                // Rethrowing means the root subscription and the autoplay below are skipped for
                // this connection.
                throw new RuntimeException(e);
            }
            MediaBrowserCompat browser = MediaPlaybackManager.getMediaBrowser(MediaPlaybackManager.INSTANCE);
            String root = MediaPlaybackManager.getMediaBrowser(MediaPlaybackManager.INSTANCE).getRoot();
            browser.subscribe(root, MediaPlaybackManager.subscriptionCallback);
            // When the application's switchMusicPlayOnStart flag is set, playback starts as soon
            // as the connection is up.
            if (SysApplication.switchMusicPlayOnStart) {
                MediaControllerCompat.TransportControls controls = MediaPlaybackManager.INSTANCE.getTransportControls();
                if (controls != null) {
                    controls.play();
                }
            }

        }
    }

    /**
     * Subscription callback that hands loaded children to the manager's onChildrenLoaded.
     */
    private static final class SubscriptionCallbackImpl extends MediaBrowserCompat.SubscriptionCallback {
        @Override
        public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {
            MediaPlaybackManager.INSTANCE.onChildrenLoaded(parentId, children);
        }
    }

    /**
     * The single callback attached to the controller; each event is wrapped in an action and
     * passed to every registered listener.
     */
    static final class ControllerCallback extends MediaControllerCompat.Callback {
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            MediaPlaybackManager.notifyCallbacks(MediaPlaybackManager.INSTANCE, new PlaybackStateAction(state));
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            MediaPlaybackManager.notifyCallbacks(MediaPlaybackManager.INSTANCE, new MetadataChangeAction(metadata));
        }

        /**
         * Listeners get a null state twice, once from resetState and once from the direct call,
         * before onReset runs.
         */
        @Override
        public void onSessionDestroyed() {
            MediaPlaybackManager.resetStateStatic(MediaPlaybackManager.INSTANCE);
            this.onPlaybackStateChanged(null);
            MediaPlaybackManager.INSTANCE.onReset();
        }
    }

    public static final void notifyCallbacks(MediaPlaybackManager manager, CallbackInvoker callbackInvoker) {
        manager.invokeCallbacks(callbackInvoker);
    }

    public final void onReset() {

    }

    /**
     * If the current state is STATE_PLAYING, playback is paused and eventName is logged with
     * propertyPause. Any other state, including a missing one, plays and logs propertyPlay.
     * Without transport controls nothing happens and nothing is logged.
     */
    public final void playPause(String eventName, Map<String, ? extends Object> propertyPause, Map<String, ? extends Object> propertyPlay) {
        MediaControllerCompat.TransportControls controls = this.getTransportControls();
        if (controls != null) {
            if (mediaController.getPlaybackState() != null) {
                PlaybackStateCompat state = mediaController.getPlaybackState();
                if (state.getState() == PlaybackStateCompat.STATE_PLAYING) {
                    controls.pause();
                    SysApplication.getInstance().getAmplitude().logEvent(eventName, (Map) propertyPause);
                    return;
                }
            }

            controls.play();
            SysApplication.getInstance().getAmplitude().logEvent(eventName, (Map) propertyPlay);
        }
    }

    static {
        // These assignments come before the field declarations below in the source, so those
        // declarations must stay without initializers; an initializer there would run later and
        // replace these objects.
        connectionCallback = new ConnectionCallbackImpl();
        controllerCallback = new ControllerCallback();
        subscriptionCallback = new SubscriptionCallbackImpl();
    }

    /**
     * The manager argument is ignored; the static field is returned directly.
     */
    public static final MediaBrowserCompat getMediaBrowser(MediaPlaybackManager manager) {
        return mediaBrowser;
    }

    public static final MediaControllerCompat getMediaController(MediaPlaybackManager manager) {
        return mediaController;
    }

    public static final void resetStateStatic(MediaPlaybackManager manager) {
        manager.resetState();
    }

    /**
     * One shared instance of each callback; stop() can unregister controllerCallback only because
     * the same object was registered in onConnected.
     */
    public static ConnectionCallbackImpl connectionCallback;
    public static ControllerCallback controllerCallback;
    public static SubscriptionCallbackImpl subscriptionCallback;
}
