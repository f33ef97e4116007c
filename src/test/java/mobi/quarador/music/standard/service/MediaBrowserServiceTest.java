/*
 * Drives the Music tab end to end. openMusicTab clears the static playback and playlist state,
 * puts three songs with their mp3 and lrc uploads on the backend, starts MainActivity and runs
 * each download service it asks for until the local library holds every song, then selects the
 * tab. Each test then taps the tab's buttons or sends audio focus changes, a noisy broadcast or
 * elapsed time to the main looper. It reads the results through
 * MediaPlaybackManager.mediaController, the app's audio player, the lyric view and the shadow
 * notification manager.
 */
package mobi.quarador.music.standard.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.dalbevia.ui.MusicSeekBarListener;
import app.media.session.MediaPlaybackManager;
import app.media.session.PlaylistQueue;
import app.playlist.LocalPlaylistManager;
import app.sync.ContentSyncManager;
import backend.BackendServer;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.ScreenTestBase;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.ImageFragment;
import quarador.android.a541.R;

/**
 * Music from the Music tab: content sync downloads the backend's songs and lyrics, and the tab's
 * buttons play, pause, skip and seek them through the app's own media browser service as the app
 * binds it; its notification, the lyric shown, audio focus and unplugged headphones.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaBrowserServiceTest extends ScreenTestBase {

    /**
     * Order matters: the tests expect playback to start at index 0 and step through the songs in
     * this order, and app_song_id counts 21, 22, 23 with the index.
     */
    static final String[] SONGS = {"Midnight-Drive", "Summer-Rain", "Last-Light"};

    /**
     * The Music tab fragment of the MainActivity that openMusicTab builds, set again before each
     * test.
     */
    private ImageFragment music;

    @Before
    public void openTheMusicTab() {
        music = openMusicTab(server);
    }

    /**
     * The songs on the backend, MainActivity started and its content sync run (the host starting
     * each download it asks for), then the Music tab selected. Each song plays as a 3 minute track.
     */
    public static ImageFragment openMusicTab(BackendServer server) {
        // As in a new process: no browser connection, library or queue left by an earlier test's app
        MediaPlaybackManager.mediaBrowser = null;
        MediaPlaybackManager.mediaController = null;
        MediaPlaybackManager.connecting = false;
        // If these callbacks were not cleared, listeners registered by an earlier test's activity
        // would remain, and the recreate test's expected count of 1 would be wrong.
        MediaPlaybackManager.callbacks.clear();
        LocalPlaylistManager.instance.reset();
        PlaylistQueue.INSTANCE.clearQueue(null);
        // Resets the two sync flags so values left by an earlier test do not carry into this
        // activity's content sync.
        ContentSyncManager.instance.runningDynamicConfig = false;
        ContentSyncManager.instance.playlistChecked = false;
        // Every source the shadow media player opens reports 180000 ms, the 3 minute track length;
        // the auto-advance test idles 3 minutes per song on that basis, and the 42000 ms seek
        // falls inside it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
        // Removes index 0 until the list is empty, so songs left on the shared server by another
        // test do not come before these three.
        while (server.getStore().songList.size() > 0) {
            server.getStore().songList.remove(0);
        }
        for (int i = 0; i < SONGS.length; i++) {
            JsonObject song = new JsonObject();
            song.addProperty("song_name", SONGS[i]);
            song.addProperty("song_path", server.getBaseUrl() + "/uploads/" + SONGS[i] + ".mp3");
            song.addProperty("android_lyric_path", server.getBaseUrl() + "/uploads/" + SONGS[i] + ".lrc");
            song.addProperty("app_song_id", String.valueOf(21 + i));
            song.addProperty("modify_version", "1");
            song.addProperty("content_type", "0");
            server.getStore().songList.add(song);
            // The mp3 bodies are only three bytes; the shadow player takes its duration from the
            // provider set above, not from the file.
            server.getStore().uploads.put(SONGS[i] + ".mp3", new byte[] {1, 2, 3});
            // Each lrc body is a single plain line, which is why the lyric view is expected to
            // show exactly "Lyric of" plus the song name.
            server.getStore().uploads.put(SONGS[i] + ".lrc", ("Lyric of " + SONGS[i]).getBytes(StandardCharsets.UTF_8));
        }
        // windowFocusChanged(true) after setup gives the activity window focus, as a screen in the
        // foreground would have.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent()).setup()
                .windowFocusChanged(true).get();
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric records startService calls without running them, so each pass drains the
        // recorded intents and runs only those with the DOWNLOAD action; the wait ends once all
        // three songs are in the local list.
        idleUntil(() -> {
            Intent started;
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                if ("mobi.quarador.music.standard.DOWNLOAD".equals(started.getAction())) {
                    // startCommand(0, 1) passes flags 0 and start id 1, as a service's first start
                    // would receive.
                    Robolectric.buildService(DownloadContentService.class, started).create().startCommand(0, 1);
                }
            }
            return LocalPlaylistManager.instance.localSongList.size() == SONGS.length;
        });
        // The tab is selected only after the downloads finish, and idle() then lets the
        // selection's work run before the fragment is fetched by position.
        activity.tabLayout.getTabAt(MainActivity.imagePosition).select();
        idle();
        return (ImageFragment) activity.getFragmentAt(MainActivity.imagePosition);
    }

    /**
     * Clicks a view in the fragment by id, then runs everything queued on the main looper so the
     * asserts that follow see the state the click produced.
     */
    private static void tap(ImageFragment music, int id) {
        music.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static PlaybackStateCompat sessionState() {
        return MediaPlaybackManager.mediaController.getPlaybackState();
    }

    private static String playingSong() {
        return MediaPlaybackManager.mediaController.getMetadata().getString(MediaMetadataCompat.METADATA_KEY_TITLE);
    }

    private static boolean audioPlaying() {
        return SysApplication.getInstance().getAudioPlayer().isPlaying();
    }

    private static AudioManager.OnAudioFocusChangeListener focusListener() {
        AudioManager audioManager = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // The app's most recent focus request holds the listener it registered; the tests call
        // that listener directly to act as focus changes coming from other apps.
        return shadowOf(audioManager).getLastAudioFocusRequest().listener;
    }

    private static Notification mediaNotification() {
        NotificationManager notifications = (NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the notification posted under id 1, the id the media notification is expected to
        // use; it returns null if nothing was posted there.
        return shadowOf(notifications).getNotification(1);
    }

    @Test
    public void playPauseAndSeekADownloadedSongFromTheMusicTab() {
        tap(music, R.id.btnPlay);

        assertEquals(PlaybackStateCompat.STATE_PLAYING, sessionState().getState());
        assertEquals("Midnight-Drive", playingSong());
        assertTrue(audioPlaying());
        assertEquals("Lyric of Midnight-Drive", music.tvLyric.getText().toString());
        Notification playing = mediaNotification();
        assertEquals("Midnight-Drive", shadowOf(playing).getContentTitle().toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(playing.contentIntent).getSavedIntent().getComponent().getClassName());

        // A second tap on the same button toggles playback to paused.
        tap(music, R.id.btnPlay);
        assertEquals(PlaybackStateCompat.STATE_PAUSED, sessionState().getState());
        assertFalse(audioPlaying());

        // Setting the progress alone does not seek; calling onStopTrackingTouch, as releasing the
        // thumb would, is what must bring the player to 42000 ms.
        music.musicSeekBar.setProgress(42000);
        new MusicSeekBarListener(music).onStopTrackingTouch(music.musicSeekBar);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(42000, SysApplication.getInstance().getAudioPlayer().getCurrentPosition());
    }

    @Test
    public void nextAndPreviousWrapAroundTheSongsWithTheirLyrics() {
        tap(music, R.id.btnPlay);
        tap(music, R.id.btnNext);
        assertEquals("Summer-Rain", playingSong());
        assertEquals("Lyric of Summer-Rain", music.tvLyric.getText().toString());
        // From Summer-Rain two more nexts reach Last-Light and then wrap around to Midnight-Drive;
        // one previous from the first song wraps back to Last-Light, index 2 of the local list.
        tap(music, R.id.btnNext);
        tap(music, R.id.btnNext);
        assertEquals("Midnight-Drive", playingSong());
        tap(music, R.id.btnPrevious);
        assertEquals("Last-Light", playingSong());
        assertTrue(audioPlaying());
        assertTrue(LocalPlaylistManager.instance.localSongList.get(2).isPlaying);
    }

    @Test
    public void nextOnAnEmptyQueueDoesNothing() {
        // This time the queue is cleared through the live controller with nothing played yet, and
        // the next tap must then leave the player silent.
        PlaylistQueue.INSTANCE.clearQueue(MediaPlaybackManager.mediaController);
        shadowOf(Looper.getMainLooper()).idle();

        tap(music, R.id.btnNext);

        assertFalse(audioPlaying());
    }

    @Test
    public void aTransientFocusLossPausesUntilFocusReturns() {
        tap(music, R.id.btnPlay);
        AudioManager.OnAudioFocusChangeListener listener = focusListener();

        // A duckable loss must not stop the audio, while a plain transient loss pauses the
        // session, and the gain that follows must resume it.
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertTrue(audioPlaying());

        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PlaybackStateCompat.STATE_PAUSED, sessionState().getState());

        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PlaybackStateCompat.STATE_PLAYING, sessionState().getState());
        assertTrue(audioPlaying());
    }

    @Test
    public void aPermanentFocusLossIsNotResumedByALaterGain() {
        tap(music, R.id.btnPlay);
        AudioManager.OnAudioFocusChangeListener listener = focusListener();

        // Loss and gain are sent back to back before idling; after a permanent loss the gain must
        // not restart playback.
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(PlaybackStateCompat.STATE_PAUSED, sessionState().getState());
        assertFalse(audioPlaying());
    }

    @Test
    public void unpluggedHeadphonesPauseAndKeepThePausedNotification() {
        tap(music, R.id.btnPlay);

        // Android sends this broadcast when headphones are unplugged; after the pause, the
        // notification must still be posted rather than removed.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(PlaybackStateCompat.STATE_PAUSED, sessionState().getState());
        assertFalse(audioPlaying());
        assertNotNull(mediaNotification());
    }

    @Test
    public void aRecreatedMainScreenLeavesOnlyItsOwnPlaybackListener() {
        // Recreating destroys the first activity and builds a new one, so a listener the old
        // activity failed to remove would leave two entries in callbacks.
        music.getActivity().recreate();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, MediaPlaybackManager.callbacks.size());
    }

    @Test
    public void finishedSongsPlayOnUntilEveryQueuedSongHasPlayed() {
        tap(music, R.id.btnPlay);
        for (String next : new String[] {"Summer-Rain", "Last-Light"}) {
            // Three minutes is the 180000 ms length from the media info provider, so each idle
            // ends the current song and the queue must start the next one.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
            assertEquals(next, playingSong());
            assertEquals(PlaybackStateCompat.STATE_PLAYING, sessionState().getState());
            assertTrue(audioPlaying());
        }

        // After the third song ends there is no song left: the session pauses and keeps Last-Light
        // as its metadata instead of wrapping back to the first song.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));

        assertEquals(PlaybackStateCompat.STATE_PAUSED, sessionState().getState());
        assertEquals("Last-Light", playingSong());
    }
}
