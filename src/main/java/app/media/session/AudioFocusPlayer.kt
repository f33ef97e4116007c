/*
 * Requests audio focus before starting playback and releases it on pause or stop, sending each
 * transport action either to the session's local audio player or to the Spotify player. Subclasses
 * must also be AudioSessionController, because play, pause and stop cast this to it to reach the
 * player choice, the playing item and the playback-state update. A becoming-noisy receiver is
 * registered while playing and unregistered on pause or stop. The inner focus listener calls back
 * into play and pause, and pausedByFocus carries a transient loss over so that regaining focus
 * resumes playback.
 */
package app.media.session

import android.content.Context
import android.media.AudioManager
import android.support.v4.media.session.PlaybackStateCompat
import android.text.TextUtils
import app.account.login.AppForegroundTracker
import app.spotify.SpotifyManager
import app.playlist.Playlist
import com.nostra13.universalimageloader.core.ImageLoader
import app.session.EventBuilder
import mobi.quarador.music.standard.application.SysApplication
import app.log.Logger

/**
 * Audio-focus and becoming-noisy handling shared by both playback backends.
 */
abstract class AudioFocusPlayer {

    var context: Context = SysApplication.getAppContext()
    var audioManager: AudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * Guards both directions: play registers the receiver only once, and pause or stop unregister
     * only when registered, since unregisterReceiver throws for a receiver that is not registered.
     */
    var receiverRegistered = false
    /**
     * Set when a transient focus loss paused playback; it keeps pause from abandoning focus, so
     * the listener still receives the later gain and can resume.
     */
    var pausedByFocus = false

    private val focusListener = AudioFocusListener()
    val noisyReceiver = BecomingNoisyReceiver(this)

    fun play() {
        val result = audioManager.requestAudioFocus(
            focusListener,
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN
        )
        // Nothing happens when focus is denied, so playback never starts without focus.
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            if (!receiverRegistered) {
                context.registerReceiver(noisyReceiver, NoisyIntentFilter.NOISY_FILTER)
                receiverRegistered = true
            }
            val session = this as AudioSessionController
            Logger.FOREST.debug("onPlay ")
            val isPlaying = session.isPlaybackActive()
            // Calling play while already playing only re-requests focus and leaves the player and
            // the published state untouched.
            if (!isPlaying) {
                if (session.useAudioPlayer) {
                    session.audioPlayer.start()
                } else if (session.isReady) {
                    val manager = SpotifyManager.getInstance()
                    manager.player?.let {
                        it.resume(manager)
                        manager.isPlaying = true
                    }
                } else {
                    val manager = SpotifyManager.getInstance()
                    val uri = session.playingItem.songUri
                    val playingName = session.playingItem.song
                    manager.player?.let {
                        manager.trackName = playingName
                        it.playUri(manager, uri, 0, 0)
                    }
                    Logger.FOREST.debug("loadSpotifyImage")
                    if (!TextUtils.isEmpty(session.playingItem.photoUrl)) {
                        ImageLoader.getInstance().loadImage(
                            session.playingItem.photoUrl,
                            ArtworkLoadListener(session)
                        )
                    }
                }
                session.updatePlaybackState(PlaybackStateCompat.STATE_PLAYING)
                val playingSong = session.playingItem.song
                // filePath holds the name of the last song reported, so resuming the same song
                // after a pause sends no second PlayerListPlay event, while switching from song A
                // to song B sends one and stores B.
                if (playingSong != session.filePath) {
                    val playMode =
                        if (AppForegroundTracker.getInstance().checkForeground()) "foreground" else "background"
                    val analytics = SysApplication.getInstance().getAmplitude()
                    val properties = EventBuilder()
                    properties.withParam("name", session.playingItem.song)
                    properties.withType(Playlist.getInstance().getItemType(session.playingItem))
                    properties.withParam("playmode", playMode)
                    analytics.trackEvent("PlayerListPlay", properties)
                    session.filePath = playingSong
                }
            }
        }
    }

    fun pause() {
        // During a transient loss focus is kept, so the gain callback still arrives.
        if (!pausedByFocus) {
            audioManager.abandonAudioFocus(focusListener)
        }
        if (receiverRegistered) {
            context.unregisterReceiver(noisyReceiver)
            receiverRegistered = false
        }
        val session = this as AudioSessionController
        Logger.FOREST.debug("onPause")
        if (session.useAudioPlayer) {
            session.audioPlayer.pause()
        } else {
            SpotifyManager.getInstance().pause()
        }
        session.updatePlaybackState(PlaybackStateCompat.STATE_PAUSED)
    }

    fun stop() {
        audioManager.abandonAudioFocus(focusListener)
        if (receiverRegistered) {
            context.unregisterReceiver(noisyReceiver)
            receiverRegistered = false
        }
        val session = this as AudioSessionController
        Logger.FOREST.debug("onStop")
        if (session.useAudioPlayer) {
            session.audioPlayer.pause()
        } else {
            SpotifyManager.getInstance().pause()
        }
        session.updatePlaybackState(PlaybackStateCompat.STATE_STOPPED)
    }

    abstract fun isPlaybackActive(): Boolean

    abstract fun seekTo(position: Long)

    private inner class AudioFocusListener : AudioManager.OnAudioFocusChangeListener {
        override fun onAudioFocusChange(focusChange: Int) {
            when (focusChange) {
                AudioManager.AUDIOFOCUS_GAIN -> {
                    // Only playback that a focus loss paused is restarted; after a manual pause
                    // pausedByFocus is false, so regaining focus does not start playing.
                    if (pausedByFocus && !isPlaybackActive()) play()
                    else if (isPlaybackActive()) seekTo(1f.toLong())
                    pausedByFocus = false
                }
                // pausedByFocus is cleared before pausing, so pause also abandons focus and no
                // later gain restarts playback.
                AudioManager.AUDIOFOCUS_LOSS -> {
                    audioManager.abandonAudioFocus(this)
                    pausedByFocus = false
                    this@AudioFocusPlayer.pause()
                }
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                    // The flag is set only when something was playing, so a later gain does not
                    // start a song the user had already paused.
                    if (isPlaybackActive()) {
                        pausedByFocus = true
                        this@AudioFocusPlayer.pause()
                    }
                }
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK ->
                    seekTo(0.2f.toLong())
            }
        }
    }
}
