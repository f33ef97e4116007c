/*
 * Tests LocalPlaylistManager on a Robolectric application context. Each test makes songs whose
 * files really exist in the files directory and adds them. It then drives the sync calls
 * (clearItems, clearSongs, markSynced) or the save, reset and initialize round trip. Finally it
 * checks what findItem and the two lists report.
 */
package app.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local library across a content sync: reuse of downloaded songs, and storage. */
@RunWith(RobolectricTestRunner.class)
public class LocalPlaylistManagerTest {

    private Context context;
    private LocalPlaylistManager manager;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Each test starts from a new manager, initialised with the test application's context.
        manager = new LocalPlaylistManager();
        manager.init(context);
    }

    /**
     * Builds a song that counts as already downloaded: a one-byte file named name_songId exists
     * and filePath points at it, so a test can delete the file to lose the download; for example
     * downloadedSong(7, "song") writes files/song_7.
     */
    private PlaylistItem downloadedSong(int songId, String name) throws IOException {
        File file = new File(context.getFilesDir(), name + "_" + songId);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(1);
        }
        PlaylistItem item = new PlaylistItem("artist", context.getFilesDir().getPath(), name, true, "https://x/" + name);
        item.songId = songId;
        item.filePath = file.getPath();
        item.modifyVersion = "2";
        return item;
    }

    @Test
    public void aNewSyncReusesTheDownloadedSongOfTheLastSync() throws IOException {
        PlaylistItem song = downloadedSong(7, "song");
        manager.addItem(song);

        // clearItems and clearSongs empty both visible lists, as a new sync does; the asserts
        // below show the song is still found, though in neither list.
        manager.clearItems();
        manager.clearSongs();
        // Same id and name as the stored song but no file path, as the server's listing gives it.
        PlaylistItem fromServer = new PlaylistItem("artist", "", "song", true, "https://x/song");
        fromServer.songId = 7;

        // findItem must hand back the stored instance itself.
        assertSame(song, manager.findItem(fromServer));
        assertTrue(manager.localSongList.isEmpty());
        assertTrue(manager.playlist.items.isEmpty());
    }

    @Test
    public void aSongWhoseFileIsGoneIsDownloadedAgain() throws IOException {
        PlaylistItem song = downloadedSong(8, "gone");
        manager.addItem(song);
        manager.clearSongs();
        // The file disappears after clearSongs, so findItem returns null and the song has to be
        // fetched again.
        new File(song.filePath).delete();

        assertNull(manager.findItem(song));
    }

    @Test
    public void aFinishedSyncDropsTheBackup() throws IOException {
        manager.addItem(downloadedSong(9, "old"));
        manager.clearSongs();

        // After markSynced even an identical song, same id and name with its file written again,
        // is no longer found.
        manager.markSynced();

        assertNull(manager.findItem(downloadedSong(9, "old")));
    }

    @Test
    public void theLibraryIsStoredAndLoadedAgain() throws IOException {
        manager.addItem(downloadedSong(10, "kept"));
        // save stores the library, reset empties memory, and initialize(false) reads it back; the
        // one song must return in both localSongList and playlist.items.
        manager.save();
        manager.reset();

        manager.initialize(false);

        assertEquals(1, manager.localSongList.size());
        assertEquals(10, manager.localSongList.get(0).songId);
        assertEquals("kept", manager.playlist.items.get(0).song);
    }
}
