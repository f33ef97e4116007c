package app.playlist;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.log.Logger;

/**
 * Keeps the local music library: the server songs downloaded into the app (localSongList, also
 * shown through the shared Playlist) and, while a sync runs, the songs of the previous sync
 * (backupSongList), which ContentSyncManager reuses instead of downloading them again. The library
 * is stored as JSON in preferences "local_playlist".
 */
public class LocalPlaylistManager {
    public static final String PREFS_NAME = "local_playlist";
    public static final String KEY_SONGS = "songs";
    public static final String KEY_BACKUP_SONGS = "backup_songs";

    public static LocalPlaylistManager instance = new LocalPlaylistManager();
    public static LocalPlaylistManager manager = instance;

    public Context context;
    public Playlist playlist = Playlist.getInstance();
    public List<PlaylistItem> localSongList = new ArrayList<>();
    public List<PlaylistItem> backupSongList = new ArrayList<>();
    /** Set when the library changed since it was last saved. */
    public boolean dirty;
    /** Set while the playlist screen has to be rebuilt from the library. */
    public boolean needRefresh;
    public boolean initialized;

    private final Gson gson = new Gson();

    public static LocalPlaylistManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Loads the stored library once; with force it is loaded again. */
    public void initialize(boolean force) {
        if (initialized && !force) {
            return;
        }
        load();
        initialized = true;
    }

    /** Reads the stored library into localSongList and the playlist. */
    public synchronized void load() {
        if (context == null) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        localSongList = readList(preferences.getString(KEY_SONGS, null));
        backupSongList = readList(preferences.getString(KEY_BACKUP_SONGS, null));
        playlist.items.clear();
        playlist.items.addAll(localSongList);
        needRefresh = true;
        dirty = false;
        Logger.FOREST.debug("LocalPlaylistManager - load - songs: " + localSongList.size());
    }

    private List<PlaylistItem> readList(String json) {
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        List<PlaylistItem> list = gson.fromJson(json, new TypeToken<List<PlaylistItem>>() {}.getType());
        return list == null ? new ArrayList<PlaylistItem>() : list;
    }

    /** Stores the library when it changed. */
    public synchronized void save() {
        if (context == null || !dirty) {
            return;
        }
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_SONGS, gson.toJson(localSongList))
                .putString(KEY_BACKUP_SONGS, gson.toJson(backupSongList))
                .apply();
        dirty = false;
    }

    /** Writes stored changes through at once. */
    public synchronized void flush() {
        if (context == null) {
            return;
        }
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().commit();
    }

    /** Drops the library held in memory; the next initialize loads it again. */
    public synchronized void reset() {
        localSongList = new ArrayList<>();
        backupSongList = new ArrayList<>();
        playlist.items.clear();
        initialized = false;
        dirty = false;
    }

    /** Adds a song of the library (a downloaded server song or a reused one). */
    public synchronized void addItem(PlaylistItem item) {
        if (item == null) {
            return;
        }
        localSongList.add(item);
        if (!playlist.items.contains(item)) {
            playlist.items.add(item);
        }
        dirty = true;
    }

    /** Empties the playlist the player shows. */
    public synchronized void clearItems() {
        playlist.items.clear();
        needRefresh = true;
    }

    /**
     * Starts a new library: the current songs are kept as the backup a sync may reuse, and the
     * library is emptied.
     */
    public synchronized void clearSongs() {
        if (!localSongList.isEmpty()) {
            backupSongList = new ArrayList<>(localSongList);
        }
        localSongList = new ArrayList<>();
        dirty = true;
    }

    /** The sync has finished: the backup songs not taken over are no longer needed. */
    public synchronized void markSynced() {
        backupSongList = new ArrayList<>();
        needRefresh = true;
        dirty = true;
    }

    /** The backup copy of the same server song whose downloaded file still exists, or null. */
    public synchronized PlaylistItem findItem(PlaylistItem item) {
        if (item == null) {
            return null;
        }
        for (PlaylistItem backup : backupSongList) {
            if (backup.songId == item.songId && !TextUtils.isEmpty(backup.filePath)
                    && new File(backup.filePath).exists()) {
                return backup;
            }
        }
        return null;
    }

    /** Marks the playlist screen for a rebuild after the playing song changed. */
    public void refreshMetadata() {
        needRefresh = true;
    }

    /** The text of the song's downloaded lyric file, or "" when it has none. */
    public String getLyric(PlaylistItem item) {
        if (item == null || TextUtils.isEmpty(item.lyricPath)) {
            return "";
        }
        File file = new File(item.lyricPath);
        if (!file.exists()) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (text.length() > 0) {
                    text.append("<br>");
                }
                text.append(line);
            }
        } catch (IOException e) {
            Logger.FOREST.logError(e, "getLyric - path: " + item.lyricPath);
            return "";
        }
        return text.toString();
    }

    /** The string resource of a bundled song's lyric, or 0. */
    public int getLyricResId(PlaylistItem item) {
        return item == null ? 0 : item.lyricId;
    }

    /** The text shown when a song has no lyric: its name. */
    public String getLyricText(PlaylistItem item) {
        return item == null || item.song == null ? "" : item.song;
    }

    /** The local picture of the song, or "" when it has none. */
    public String getTorbetroPath(PlaylistItem item) {
        return item == null || item.songPhoto == null ? "" : item.songPhoto;
    }
}
