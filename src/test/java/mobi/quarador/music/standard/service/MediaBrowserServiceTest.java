package mobi.quarador.music.standard.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.media.session.PlaylistQueue;
import app.playlist.Playlist;
import app.playlist.PlaylistItem;
import mobi.quarador.music.standard.MainActivity;

/**
 * Music through the media session: play, pause, skip and seek over the queue, its notification,
 * audio focus and unplugged headphones.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaBrowserServiceTest {

    private MediaBrowserService service;
    /** The app's session callback; Robolectric's framework session does not relay controller calls. */
    private MediaSessionCompat.Callback controls;

    @Before
    public void setUp() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
        List<PlaylistItem> songs = new ArrayList<>();
        for (String name : new String[] {"first", "second", "third"}) {
            songs.add(new PlaylistItem("artist", "", name, true, "file:///music/" + name + ".mp3"));
        }
        Playlist.getInstance().items = songs;
        service = Robolectric.buildService(MediaBrowserService.class).create().get();
        controls = sessionCallback(service.session);
        PlaylistQueue.INSTANCE.loadQueue(null);
        for (MediaMetadataCompat song : PlaylistQueue.INSTANCE.getQueue()) {
            controls.onAddQueueItem(song.getDescription());
        }
    }

    @After
    public void emptyThePlaylist() {
        PlaylistQueue.INSTANCE.clearQueue(null);
        Playlist.getInstance().items = new ArrayList<>();
    }

    private static MediaSessionCompat.Callback sessionCallback(MediaSessionCompat session) throws Exception {
        Field implField = MediaSessionCompat.class.getDeclaredField("mImpl");
        implField.setAccessible(true);
        Object impl = implField.get(session);
        Method getCallback = impl.getClass().getMethod("getCallback");
        getCallback.setAccessible(true);
        return (MediaSessionCompat.Callback) getCallback.invoke(impl);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String playingMediaId() {
        return service.playerAdapter.metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
    }

    private int sessionState() {
        return service.playbackState.getState();
    }

    private AudioManager.OnAudioFocusChangeListener focusListener() {
        AudioManager audioManager = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        ShadowAudioManager.AudioFocusRequest request = shadowOf(audioManager).getLastAudioFocusRequest();
        return request.listener;
    }

    @Test
    public void playPauseAndSeekTheFirstQueuedSong() {
        assertEquals(3, service.getQueue().size());

        controls.onPlay();
        idle();
        assertEquals(PlaybackStateCompat.STATE_PLAYING, sessionState());
        assertEquals("file:///music/first.mp3", playingMediaId());
        assertTrue(service.playerAdapter.audioPlayer.isPlaying());
        Notification playing = shadowOf(service).getLastForegroundNotification();
        assertEquals("first", shadowOf(playing).getContentTitle().toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(playing.contentIntent).getSavedIntent().getComponent().getClassName());

        controls.onPause();
        idle();
        assertEquals(PlaybackStateCompat.STATE_PAUSED, sessionState());
        assertFalse(service.playerAdapter.audioPlayer.isPlaying());

        controls.onSeekTo(42000);
        idle();
        assertEquals(42000, service.playerAdapter.audioPlayer.getCurrentPosition());
    }

    @Test
    public void skippingWrapsAroundTheQueueBothWays() {
        controls.onPlay();
        idle();
        controls.onSkipToNext();
        idle();
        assertEquals("file:///music/second.mp3", playingMediaId());
        controls.onSkipToNext();
        controls.onSkipToNext();
        idle();
        assertEquals("file:///music/first.mp3", playingMediaId());
        controls.onSkipToPrevious();
        idle();
        assertEquals("file:///music/third.mp3", playingMediaId());
        assertTrue(Playlist.getInstance().items.get(2).isPlaying);
    }

    @Test
    public void aTransientFocusLossPausesUntilFocusReturns() {
        controls.onPlay();
        idle();
        AudioManager.OnAudioFocusChangeListener listener = focusListener();

        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertTrue(service.playerAdapter.audioPlayer.isPlaying());

        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        idle();
        assertEquals(PlaybackStateCompat.STATE_PAUSED, sessionState());

        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        idle();
        assertEquals(PlaybackStateCompat.STATE_PLAYING, sessionState());
        assertTrue(service.playerAdapter.audioPlayer.isPlaying());
    }

    @Test
    public void aPermanentFocusLossIsNotResumedByALaterGain() {
        controls.onPlay();
        idle();
        AudioManager.OnAudioFocusChangeListener listener = focusListener();

        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        idle();

        assertEquals(PlaybackStateCompat.STATE_PAUSED, sessionState());
        assertFalse(service.playerAdapter.audioPlayer.isPlaying());
    }

    @Test
    public void unpluggedHeadphonesPauseAndKeepThePausedNotification() {
        controls.onPlay();
        idle();

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        idle();

        assertEquals(PlaybackStateCompat.STATE_PAUSED, sessionState());
        assertFalse(service.playerAdapter.audioPlayer.isPlaying());
        android.app.NotificationManager notifications = (android.app.NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notifications).getNotification(1));
    }

    /** Lets the playing song run to its end on Robolectric's clock. */
    private static void endTheSong() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
    }

    @Test
    public void finishedSongsPlayOnUntilEveryQueuedSongHasPlayed() {
        controls.onPlay();
        idle();
        for (String next : new String[] {"second", "third"}) {
            endTheSong();
            assertEquals(PlaybackStateCompat.STATE_PLAYING, sessionState());
            // the service asks its session to skip; Robolectric's framework session drops that call
            controls.onSkipToNext();
            idle();
            assertEquals("file:///music/" + next + ".mp3", playingMediaId());
            assertTrue(service.playerAdapter.audioPlayer.isPlaying());
        }

        endTheSong();

        assertEquals(PlaybackStateCompat.STATE_PAUSED, sessionState());
        assertEquals("file:///music/third.mp3", playingMediaId());
    }
}
