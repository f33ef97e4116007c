/*
 * Runs the app's content sync against BackendTest's server. The tests fill the server's song list
 * and uploads, then call SysApplication.syncMusicLibrary. Acting as the system, they take each
 * DOWNLOAD intent the sync started from Robolectric's started-service queue and run
 * DownloadContentService on it by hand. Each finished download should add one song to
 * LocalPlaylistManager.instance before the next intent appears, and awaitOnMain waits for both.
 * ContentSyncManager is registered before the sync so download results reach it, and unregistered
 * after every test.
 */
package app.sync;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import api.callback.BackendTest;
import app.playlist.LocalPlaylistManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.service.DownloadContentService;

/**
 * Content sync as the app runs it (SysApplication.syncMusicLibrary): the forum's song list from
 * the dynamic config, each song downloaded in turn by DownloadContentService into files/playlist,
 * each finished song joining the local library.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentSyncTest extends BackendTest {

    /**
     * Builds one entry of the server's song list. song_path points at the test server's uploads,
     * so the bytes must be stored under name.mp3 before the download can get them.
     */
    private static JsonObject song(int id, String name) {
        JsonObject song = new JsonObject();
        song.addProperty("song_name", name);
        song.addProperty("song_path", server.getBaseUrl() + "/uploads/" + name + ".mp3");
        // The id is sent as a string and comes back as the CONTENT_SONG_ID extra; 11 becomes "11".
        song.addProperty("app_song_id", String.valueOf(id));
        song.addProperty("modify_version", "1");
        song.addProperty("content_type", "0");
        return song;
    }

    /** The next download the sync manager started, skipping services the start-up started. */
    private static Intent nextDownload(Application app) {
        Intent started;
        // getNextStartedService takes each intent off the queue, so skipped services are gone for
        // good and null means nothing is left.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if ("mobi.quarador.music.standard.DOWNLOAD".equals(started.getAction())) {
                return started;
            }
        }
        return null;
    }

    @Before
    public void noSongsYet() {
        // The server store and the library singleton keep their state between tests, so both are
        // emptied here.
        while (server.getStore().songList.size() > 0) {
            server.getStore().songList.remove(0);
        }
        LocalPlaylistManager.instance.reset();
    }

    @After
    public void stopListening() {
        ContentSyncManager.getInstance().unregister();
    }

    @Test
    public void theForumSongsAreDownloadedInTurnIntoTheLibrary() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        byte[] first = {1, 2, 3};
        byte[] second = {4, 5};
        server.getStore().uploads.put("first.mp3", first);
        server.getStore().uploads.put("second.mp3", second);
        server.getStore().songList.add(song(11, "first"));
        server.getStore().songList.add(song(12, "second"));
        // MainActivity registers the sync manager for the download results
        ContentSyncManager.getInstance().register();

        // Each pass waits for the intent, runs it, and waits for the library to grow, so the
        // second intent is looked for only after song 11 was added.
        SysApplication.getInstance().syncMusicLibrary();
        for (int song = 0; song < 2; song++) {
            Intent[] download = new Intent[1];
            // awaitOnMain retries the lambda until it holds; the one-element array lets the lambda
            // hand out the intent it found.
            awaitOnMain(() -> (download[0] = nextDownload(app)) != null);
            assertEquals(String.valueOf(11 + song), download[0].getStringExtra("CONTENT_SONG_ID"));
            // The second argument of startCommand is the start id, counted up per run.
            Robolectric.buildService(DownloadContentService.class, download[0]).create().startCommand(0, song + 1);
            int songs = song + 1;
            awaitOnMain(() -> LocalPlaylistManager.instance.localSongList.size() == songs);
        }

        // No third download is started once both songs are in.
        assertNull(nextDownload(app));
        assertEquals("first", LocalPlaylistManager.instance.localSongList.get(0).songName);
        // Files land in files/playlist with the song id appended to the file name, here
        // first.mp3_11.
        assertArrayEquals(first, Files.readAllBytes(new File(app.getFilesDir(), "playlist/first.mp3_11").toPath()));
        assertArrayEquals(second, Files.readAllBytes(new File(app.getFilesDir(), "playlist/second.mp3_12").toPath()));
    }

    @Test
    public void aSyncStartedAgainWhileTheFirstSongDownloadsStillGetsEverySong() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server.getStore().uploads.put("first.mp3", new byte[] {1});
        server.getStore().uploads.put("second.mp3", new byte[] {2});
        server.getStore().songList.add(song(11, "first"));
        server.getStore().songList.add(song(12, "second"));
        ContentSyncManager.getInstance().register();

        // a second sync (at start-up, the profile's and MainActivity's playlist check) asks for the first song again
        Intent[] downloads = new Intent[2];
        // Both syncs start a download before either is run.
        for (int sync = 0; sync < 2; sync++) {
            int started = sync;
            SysApplication.getInstance().syncMusicLibrary();
            awaitOnMain(() -> (downloads[started] = nextDownload(app)) != null);
        }
        // Both runs of the first song finish before the next intent is taken, so the later check
        // sees what the sync does after the duplicate.
        for (Intent download : downloads) {
            Robolectric.buildService(DownloadContentService.class, download).create().startCommand(0, 1);
        }
        Intent[] next = new Intent[1];
        awaitOnMain(() -> (next[0] = nextDownload(app)) != null);
        // The sync must move on to the second song.
        assertEquals("12", next[0].getStringExtra("CONTENT_SONG_ID"));
        Robolectric.buildService(DownloadContentService.class, next[0]).create().startCommand(0, 3);

        // Two songs in total, with the second song's entry at index 1.
        awaitOnMain(() -> LocalPlaylistManager.instance.localSongList.size() == 2);
        assertEquals("second", LocalPlaylistManager.instance.localSongList.get(1).songName);
    }

    @Test
    public void eachSongGetsItsOwnRetriesAfterAnEarlierSongNeededSome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server.getStore().songList.add(song(13, "third"));
        server.getStore().songList.add(song(14, "fourth"));
        ContentSyncManager.getInstance().register();

        SysApplication.getInstance().syncMusicLibrary();
        // Start ids keep counting across both songs, from 1 to 8.
        int command = 0;
        for (String name : new String[] {"third", "fourth"}) {
            // three downloads fail while the file is not on the server yet, the fourth gets it
            for (int attempt = 0; attempt < 4; attempt++) {
                Intent[] download = new Intent[1];
                awaitOnMain(() -> (download[0] = nextDownload(app)) != null);
                // The file is uploaded only before the fourth run, so runs one to three fail and
                // the sync must ask for the same song again. The second song then needs four
                // attempts of its own.
                if (attempt == 3) {
                    server.getStore().uploads.put(name + ".mp3", new byte[] {1});
                }
                Robolectric.buildService(DownloadContentService.class, download[0]).create().startCommand(0, ++command);
            }
        }

        awaitOnMain(() -> LocalPlaylistManager.instance.localSongList.size() == 2);
        assertEquals("fourth", LocalPlaylistManager.instance.localSongList.get(1).songName);
    }
}
