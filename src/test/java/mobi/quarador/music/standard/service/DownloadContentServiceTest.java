/*
 * Checks the content download service against files stored in the test backend. Each test starts
 * the service with a song URL, a lyric URL and a song id. It then waits for the service's download
 * event on the default EventBus. The subscriber is registered before each test and removed after
 * it, and it puts events into a small queue that the test reads. The checks cover where the files
 * are saved, their bytes, and that a missing lyric fails the download with a single event.
 */
package mobi.quarador.music.standard.service;

import android.os.Looper;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import api.callback.BackendTest;
import app.model.ServerContentDownloadEvent;

/** A song and its lyric fetched from the backend's files into files/playlist, reported on the bus. */
@RunWith(RobolectricTestRunner.class)
public class DownloadContentServiceTest extends BackendTest {

    /**
     * Fixed song and lyric contents, compared byte for byte with the saved files.
     */
    private static final byte[] SONG = {'I', 'D', '3', 4, 0, 0};
    private static final byte[] LYRIC = "[00:01.00]la la".getBytes();

    public static final class Downloads {
        /**
         * Holds at most four events. `add` throws if the queue is full, which a test would then
         * show as an error.
         */
        final BlockingQueue<ServerContentDownloadEvent> events = new ArrayBlockingQueue<>(4);

        @Subscribe
        public void onDownload(ServerContentDownloadEvent event) {
            events.add(event);
        }
    }

    private final Downloads downloads = new Downloads();

    @Before
    public void listen() {
        // Puts both files into the backend's uploads before the test needs them.
        server.getStore().uploads.put("song.mp3", SONG);
        server.getStore().uploads.put("song.lrc", LYRIC);
        // Registered before each test and removed after it, so no subscriber is left on the
        // default bus for later tests.
        EventBus.getDefault().register(downloads);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(downloads);
    }

    private ServerContentDownloadEvent download(String lyricName) throws InterruptedException {
        // The service gets the song's name, the file URLs, the id and a server version through
        // these intent extras.
        Intent intent = new Intent("mobi.quarador.music.standard.DOWNLOAD")
                .putExtra("CONTENT_SONG_NAME", "Song")
                .putExtra("CONTENT_SONG_PATH", server.getBaseUrl() + "/uploads/song.mp3")
                .putExtra("CONTENT_SONG_ID", "42")
                .putExtra("CONTENT_LYRIC_PATH", server.getBaseUrl() + "/uploads/" + lyricName)
                .putExtra("CONTENT_SERVER_MODIFY_VERSION", "3");
        // Robolectric does not run started services by itself, so the service is built and its
        // start command run by hand.
        Robolectric.buildService(DownloadContentService.class, intent).create().startCommand(0, 1);
        // Up to 300 rounds, each idling the main looper and waiting up to 100 ms for an event:
        // about 30 s in all. It returns the first event, or null if none comes.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            ServerContentDownloadEvent event = downloads.events.poll(100, TimeUnit.MILLISECONDS);
            if (event != null) {
                return event;
            }
        }
        return null;
    }

    @Test
    public void theSongAndItsLyricAreDownloaded() throws Exception {
        ServerContentDownloadEvent event = download("song.lrc");

        assertTrue(event.contentValid);
        assertEquals("42", event.songId);
        File playlist = new File(RuntimeEnvironment.getApplication().getFilesDir(), "playlist");
        // The song is saved in files/playlist under its file name with "_" and the song id added:
        // song.mp3 with id 42 becomes song.mp3_42.
        assertEquals(new File(playlist, "song.mp3_42").getCanonicalPath(), event.filePath);
        assertArrayEquals(SONG, Files.readAllBytes(new File(event.filePath).toPath()));
        assertArrayEquals(LYRIC, Files.readAllBytes(new File(event.lyricFilePath).toPath()));
    }

    @Test
    public void aMissingLyricFailsTheWholeDownloadOnce() throws Exception {
        ServerContentDownloadEvent event = download("missing.lrc");

        // A missing lyric marks the whole download invalid, even though the song itself exists.
        assertFalse(event.contentValid);
        // No second event comes within one second, so the failure is reported once.
        assertNull(downloads.events.poll(1, TimeUnit.SECONDS));
    }
}
