package app.sync;

import android.content.Context;
import android.widget.ExpandableListView;

import app.playlist.LocalPlaylistManager;
import app.sync.adapter.PlaylistAdapter;
import mobi.quarador.music.standard.MainActivity;

/**
 * Holds the playlist drawer's adapter and list, so content sync can show library changes while the
 * screen exists. The adapter is made for the context last attached; the list is the main screen's
 * playlist view, null until that screen attaches.
 */
public class AdapterHolder {
    public static AdapterHolder instance;

    public Context context;
    public PlaylistAdapter playlistAdapter;
    public ExpandableListView playlistView;
    public boolean dataInitialized;

    public static AdapterHolder getInstance() {
        if (instance == null) {
            instance = new AdapterHolder();
        }
        return instance;
    }

    public void attach(Context context) {
        this.context = context;
        if (playlistAdapter == null || playlistAdapter.context != context) {
            playlistAdapter = new PlaylistAdapter(context, LocalPlaylistManager.instance.playlist);
        }
        if (context instanceof MainActivity && ((MainActivity) context).lvPlaylist != null) {
            playlistView = ((MainActivity) context).lvPlaylist;
            if (playlistView.getExpandableListAdapter() != playlistAdapter) {
                playlistView.setAdapter(playlistAdapter);
            }
        }
    }

    /** Shows the library's current playlist, when the screen's adapter exists. */
    public void refresh() {
        if (playlistAdapter != null) {
            playlistAdapter.setPlaylist(LocalPlaylistManager.instance.playlist);
            playlistAdapter.notifyDataSetChanged();
        }
    }

    /** The screen is gone: its adapter and list are dropped, the application context is kept. */
    public void release() {
        playlistAdapter = null;
        playlistView = null;
        if (context != null) {
            context = context.getApplicationContext();
        }
    }
}
