package app.playlist;

import java.util.ArrayList;
import java.util.List;

/**
 * The songs the player can play, in their play order. One instance serves the whole app; the
 * media queue (PlaylistQueue) and the playlist screen read its items.
 */
public class Playlist {
    public static Playlist instance;

    public List<PlaylistItem> items = new ArrayList<>();

    public static synchronized Playlist getInstance() {
        if (instance == null) {
            instance = new Playlist();
        }
        return instance;
    }

    public List<PlaylistItem> getItems() {
        return items;
    }

    /** The kind of the item as analytics names it: "my_music" or "server". */
    public String getItemType(PlaylistItem item) {
        if (item != null && item.itemType == PlaylistItem.PlaylistItemType.TYPE_MY_MUSIC) {
            return "my_music";
        }
        return "server";
    }
}
