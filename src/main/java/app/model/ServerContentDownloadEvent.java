/*
 * Describes song content from the server, either by eight string fields or by a validity flag
 * alone. Each constructor leaves the other group at Java defaults: null strings or false. toString
 * prints all nine fields.
 */
package app.model;

public class ServerContentDownloadEvent {

    /**
     * Stays false when the eight-string constructor is used.
     */
    public boolean contentValid;

    public String contentAlbum;
    public String songName;
    public String songIndex;
    public String songPath;
    public String filePath;
    public String songId;
    public String lyricFilePath;
    public String serverModifyVersion;

    public ServerContentDownloadEvent(String contentAlbum, String songName, String songIndex, String songPath, String filePath, String songId, String lyricFilePath, String serverModifyVersion) {
        this.contentAlbum = contentAlbum;
        this.songName = songName;
        this.songIndex = songIndex;
        this.songPath = songPath;
        this.filePath = filePath;
        this.songId = songId;
        this.lyricFilePath = lyricFilePath;
        this.serverModifyVersion = serverModifyVersion;
    }

    /**
     * All eight strings stay null here, and toString prints them as, for example, songName='null'.
     */
    public ServerContentDownloadEvent(boolean contentValid) {
        this.contentValid = contentValid;
    }

    @Override
    public String toString() {
        return new StringBuilder("ServerContentDownloadEvent{")
                .append("contentAlbum='").append(contentAlbum).append('\'')
                .append(", songName='").append(songName).append('\'')
                .append(", songIndex='").append(songIndex).append('\'')
                .append(", songPath='").append(songPath).append('\'')
                .append(", filePath='").append(filePath).append('\'')
                .append(", songId='").append(songId).append('\'')
                .append(", lyricFilePath='").append(lyricFilePath).append('\'')
                .append(", serverModifyVersion='").append(serverModifyVersion).append('\'')
                .append(", contentValid=").append(contentValid)
                .append('}')
                .toString();
    }
}
