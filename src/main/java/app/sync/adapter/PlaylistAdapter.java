/*
 * Shows the shared playlist as two fixed groups by filtering its items on itemType each time a
 * count, child or id is asked for. Because nothing is cached, the view follows the playlist's
 * current contents after notifyDataSetChanged. Rows are plain platform text views showing each
 * song's title. While editMode is on, every row is drawn disabled and reports itself unselectable.
 */
package app.sync.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.playlist.Playlist;
import app.playlist.PlaylistItem;
import quarador.android.a541.R;

/**
 * The playlist drawer's list (MainActivity's ExpandableListView): group 0 holds the server songs,
 * group 1 the user's own music. Content sync sets the playlist and turns editMode on while the
 * library is rebuilt.
 */
public class PlaylistAdapter extends BaseExpandableListAdapter {
    public static final int GROUP_SERVER_MUSIC = 0;
    public static final int GROUP_MY_MUSIC = 1;

    public final Context context;
    public boolean editMode;
    public Playlist playlist;

    public PlaylistAdapter(Context context, Playlist playlist) {
        this.context = context;
        this.playlist = playlist;
    }

    public void setPlaylist(Playlist playlist) {
        this.playlist = playlist;
    }

    /** The playlist's songs of one group, in play order. */
    public List<PlaylistItem> getGroupItems(int groupPosition) {
        // Each call builds a fresh list, so callers may keep or change it without touching the
        // playlist; a null playlist yields an empty group.
        List<PlaylistItem> items = new ArrayList<>();
        if (playlist == null) {
            return items;
        }
        for (PlaylistItem item : playlist.getItems()) {
            boolean myMusic = item.itemType == PlaylistItem.PlaylistItemType.TYPE_MY_MUSIC;
            // Items that are not TYPE_MY_MUSIC, including ones with a null itemType, fall into
            // group 0, and any group position other than 1 is filtered as group 0. For items
            // [server A, mine B, server C], group 0 is [A, C] and group 1 is [B], so getChild(0,
            // 1) is C.
            if (myMusic == (groupPosition == GROUP_MY_MUSIC)) {
                items.add(item);
            }
        }
        return items;
    }

    @Override
    public int getGroupCount() {
        return 2;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return getGroupItems(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Only position 1 gets the my-music label; every other position is labelled as server
        // music.
        return context.getString(groupPosition == GROUP_MY_MUSIC ? R.string.playlist_mymusic : R.string.music);
    }

    /** Null when the group has no such song. */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        List<PlaylistItem> items = getGroupItems(groupPosition);
        return childPosition < items.size() ? items.get(childPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        PlaylistItem item = (PlaylistItem) getChild(groupPosition, childPosition);
        return item == null ? -1 : item.songId;
    }

    @Override
    public boolean hasStableIds() {
        // Ids come from songId, and rows move whenever the playlist is rebuilt, so the list is
        // told not to rely on them across changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // convertView is reused as a TextView; this holds because both row kinds come from
        // platform layouts whose root is a TextView.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false));
        view.setText((String) getGroup(groupPosition));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        PlaylistItem item = (PlaylistItem) getChild(groupPosition, childPosition);
        view.setText(item == null ? "" : item.title);
        // While content sync rebuilds the library the songs cannot be picked.
        view.setEnabled(!editMode);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return !editMode;
    }
}
