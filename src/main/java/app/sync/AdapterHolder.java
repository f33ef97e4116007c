package app.sync;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import app.playlist.LocalPlaylistManager;
import app.sync.adapter.PlaylistAdapter;

/**
 * Holds the playlist screen's adapter and list, so content sync can show library changes while the
 * screen exists. adapter and recyclerView stay null until the screen sets them.
 */
public class AdapterHolder {
    public static AdapterHolder instance;

    public Context context;
    public PlaylistAdapter adapter;
    public RecyclerView recyclerView;
    public boolean dataInitialized;

    public static AdapterHolder getInstance() {
        if (instance == null) {
            instance = new AdapterHolder();
        }
        return instance;
    }

    public void attach(Context context) {
        this.context = context;
    }

    /** Shows the library's current playlist, when the screen's adapter exists. */
    public void refresh() {
        if (adapter != null) {
            adapter.setPlaylist(LocalPlaylistManager.instance.playlist);
            adapter.notifyDataSetChanged();
        }
    }
}
