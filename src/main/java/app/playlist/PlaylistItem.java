package app.playlist;

/**
 * One song of the local music library: a server song (from the dynamic config, downloaded into
 * files/playlist) or a song of the user's own music. songUri is the media id the media session
 * plays it under.
 */
public class PlaylistItem {

    public enum PlaylistItemType {
        TYPE_SERVER_MUSIC,
        TYPE_MY_MUSIC
    }

    public String songUri;
    public String resolvedUri;
    public String filePath;
    public String lyricPath;
    public String serverLyricPath;
    public int songId;
    public int lyricId;
    public int serverSongId;
    public String appSongId;
    public String songServerIndex;
    public String song;
    public String songName;
    public String title;
    public String artist;
    public String songAlbum;
    public String songPath;
    public String songPhoto;
    public String photoUrl;
    public String previewUrl;
    public String contentType;
    public String sourceType;
    public String modifyVersion;
    public String serverModifyVersion;
    public String baseDir;
    public boolean serverAdd;
    public boolean isFromMyMusic;
    public boolean isPlaying;
    public boolean playFailed;
    public PlaylistItemType itemType = PlaylistItemType.TYPE_SERVER_MUSIC;

    public PlaylistItem() {
    }

    /**
     * A server song of the given account: its name is its title, and its server path is both its
     * path and, until it is downloaded, its media id.
     */
    public PlaylistItem(String accountName, String baseDir, String songName, boolean serverAdd, String songPath) {
        this.artist = accountName;
        this.baseDir = baseDir;
        this.songName = songName;
        this.song = songName;
        this.title = songName;
        this.serverAdd = serverAdd;
        this.songPath = songPath;
        this.songUri = songPath;
    }

    @Override
    public String toString() {
        return "PlaylistItem{songUri='" + songUri + "', filePath='" + filePath + "', songId=" + songId
                + ", song='" + song + "', modifyVersion='" + modifyVersion + "', itemType=" + itemType + '}';
    }
}
