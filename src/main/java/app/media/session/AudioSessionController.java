package app.media.session;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import com.devbrackets.android.exomedia.AudioPlayer;

import app.account.login.AppForegroundTracker;
import app.spotify.SpotifyManager;
import app.playlist.PlaylistItem;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.service.MediaBrowserService;

/**
 * Publishes playback of the app's shared audio player, and of Spotify, to the media session of
 * MediaBrowserService. The listener must be a MediaBrowserService.PlayerCallback, because it is
 * cast to one in several places.
 */
public final class AudioSessionController extends AudioFocusPlayer {
    public boolean playbackStarted;
    public boolean useAudioPlayer;
    public MediaMetadataCompat metadata;
    public final Handler handler;
    public final Runnable timeoutTask;
    public PlaybackListener listener;
    public AudioPlayer audioPlayer;
    public String currentSource;
    public long position;
    public int state;
    public PlaylistItem playingItem;
    public int skippedCount;
    public boolean completed;
    public boolean interrupted;
    /** Set when the Spotify player is ready to resume the current track. */
    public boolean isReady;
    /** Set when the current item has to be played again (after a Spotify sign-in). */
    public boolean isRestarting;
    /** Set when the audio player has finished the track. */
    public boolean wasStopped;
    /** The song last reported as played, so the play event is sent once per song. */
    public String filePath;

    /**
     * State starts at 1. A position of -1 means "read the live position from the player". The
     * constructor also replaces whatever callback SpotifyManager held before.
     */
    public AudioSessionController(PlaybackListener playbackListener) {
        super();
        this.listener = playbackListener;
        this.audioPlayer = SysApplication.getInstance().getAudioPlayer();
        this.state = PlaybackStateCompat.STATE_STOPPED;
        this.position = -1;
        this.currentSource = "";
        this.useAudioPlayer = true;
        this.audioPlayer.setOnPreparedListener(new PlayerStartListener(this));
        this.audioPlayer.setOnCompletionListener(new PlayerEndListener(this));
        this.audioPlayer.setOnErrorListener(new PlayerErrorListener(this));
        SpotifyManager.getInstance().callback = new PlayerStateListener(this);
        this.timeoutTask = new TimeoutTask(this);
        this.handler = new Handler();
    }

    public static final PlaylistItem getPlayingItem(AudioSessionController audioSessionController) {
        return audioSessionController.playingItem;
    }

    /**
     * skippedCount only ever grows in this class. The stop check uses ==, so it fires once,
     * exactly when the count equals the queue size.
     */
    public final void skipToNext() {
        this.skippedCount++;
        MediaBrowserService.PlayerCallback playerCallback = (MediaBrowserService.PlayerCallback) this.listener;
        // Every queued item was skipped: stop instead of moving on
        if (this.skippedCount == playerCallback.service.getQueue().size()) {
            AudioSessionController playerAdapter = MediaBrowserService.getPlayerAdapter(playerCallback.service);
            playerAdapter.updatePlaybackState(PlaybackStateCompat.STATE_PAUSED);
            return;
        }
        // With no session or no controller, the skip request is silently dropped.
        MediaSessionCompat session = MediaBrowserService.getSession(playerCallback.service);
        if (session != null) {
            MediaControllerCompat.TransportControls transportControls;
            MediaControllerCompat controller = session.getController();
            if (controller != null) {
                transportControls = controller.getTransportControls();
            } else {
                transportControls = null;
            }
            if (transportControls != null) {
                transportControls.skipToNext();
            }
        }
    }

    /**
     * Plays the current item from its file; items without a file path are skipped. Any pending
     * timeout is removed before a new one is posted, so only one timeout task runs, 500 ms after
     * this call.
     */
    public final void playCurrentItem() {
        PlaylistItem playlistItem = this.playingItem;
        if (TextUtils.isEmpty(playlistItem.filePath)) {
            skipToNext();
            return;
        }
        this.useAudioPlayer = true;
        this.playbackStarted = false;
        this.handler.removeCallbacks(this.timeoutTask);
        this.handler.postDelayed(this.timeoutTask, 500);
        playlistItem = this.playingItem;
        prepareSource(playlistItem.filePath);
        startPlayback();
        // The preview count only rises when MainActivity is current and the app is in the
        // foreground.
        SysApplication instance = SysApplication.getInstance();
        if (instance.getCurrentActivity() instanceof MainActivity) {
            AppForegroundTracker appStatus = AppForegroundTracker.getInstance();
            if (appStatus.checkForeground()) {
                SpotifyManager.getInstance().previewCount++;
                SpotifyManager.getInstance().reportPreviewShown();
            }
        }
    }

    /**
     * Playback counts as active if either the local player or Spotify is playing.
     */
    @Override
    public boolean isPlaybackActive() {
        if (!this.audioPlayer.isPlaying()) {
            SpotifyManager instance = SpotifyManager.getInstance();
            if (!instance.isPlaying) {
                return false;
            }
        }
        return true;
    }

    /**
     * Null metadata is ignored and nothing is published. Otherwise state 6 is published with the
     * new metadata.
     */
    public final void updateMetadata(MediaMetadataCompat mediaMetadataCompat) {
        if (mediaMetadataCompat != null) {
            this.metadata = mediaMetadataCompat;
            updatePlaybackState(PlaybackStateCompat.STATE_BUFFERING);
        }
    }

    /**
     * A stored position is published once, at state 3, and then cleared. Example: with position
     * 5000 and state 3, 5000 is published, then position becomes -1 and later calls read the
     * player (or 0 when there is no player).
     */
    public final int updatePlaybackState(int newState) {
        this.state = newState;
        long reportedPosition = this.position;
        if (reportedPosition < 0) {
            AudioPlayer audioPlayer = this.audioPlayer;
            if (audioPlayer == null) {
                reportedPosition = 0;
            } else {
                reportedPosition = audioPlayer.getCurrentPosition();
            }
        } else if (this.state == PlaybackStateCompat.STATE_PLAYING) {
            this.position = -1;
        }
        // Supported transport actions depend on the current state
        long actions = this.state != 1 ? this.state != 3 ? this.state != 14 ? 3639 : 3125 : 3379 : 3126;
        Bundle bundle = new Bundle();
        // Tells session clients which player the state refers to.
        bundle.putBoolean("useAudioPlayer", this.useAudioPlayer);
        PlaybackStateCompat playbackStateCompat = new PlaybackStateCompat.Builder()
                .setActions(actions)
                .setState(this.state, reportedPosition, 1.0f, SystemClock.elapsedRealtime())
                .setExtras(bundle)
                .build();
        // Nothing is published until metadata has been set. The return value is always 0.
        MediaBrowserService.PlayerCallback playerCallback = (MediaBrowserService.PlayerCallback) this.listener;
        AudioSessionController playerAdapter = MediaBrowserService.getPlayerAdapter(playerCallback.service);
        MediaMetadataCompat mediaMetadataCompat = playerAdapter.metadata;
        if (mediaMetadataCompat != null) {
            MediaBrowserService.setPlaybackState(playerCallback.service, playbackStateCompat);
            MediaSessionCompat session = MediaBrowserService.getSession(playerCallback.service);
            if (session != null) {
                session.setMetadata(mediaMetadataCompat);
            }
            session = MediaBrowserService.getSession(playerCallback.service);
            if (session != null) {
                session.setPlaybackState(playbackStateCompat);
            }
            playerCallback.handleState(playbackStateCompat, mediaMetadataCompat);
        }
        return 0;
    }

    @Override
    public void seekTo(long positionMs) {
    }

    /**
     * An empty path leaves the player untouched. Otherwise the URI is handed to the player, which
     * also drops any overridden duration.
     */
    public final void prepareSource(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            String uri = Uri.parse(filePath).toString();
            AudioPlayer audioPlayer = this.audioPlayer;
            // Setting the source also clears any overridden duration.
            audioPlayer.setDataSource(Uri.parse(uri));
        }
    }

    /** The track has ended: the next one in the queue plays. */
    public final void onTrackCompleted() {
        this.completed = true;
        skipToNext();
    }

    /** Playback failed: the next track in the queue plays. */
    public final void playNext() {
        skipToNext();
    }

    /** Plays the current item again from its start. */
    public final void playCurrent() {
        playCurrentItem();
    }

    /** Starts (or resumes) the current item through the backend in use. */
    public final void startPlayback() {
        this.wasStopped = false;
        play();
    }

    /** Plays the current item again once the reason to restart is gone. */
    public final void restart() {
        this.isRestarting = false;
        startPlayback();
    }

    /** Plays the song at uri with the audio player. */
    public final void playSong(String uri) {
        this.useAudioPlayer = true;
        this.playbackStarted = false;
        this.handler.removeCallbacks(this.timeoutTask);
        this.handler.postDelayed(this.timeoutTask, 500);
        prepareSource(uri);
        startPlayback();
    }
}
