package app.player.control;

/**
 * A feed list adapter whose items can carry videos, so VideoRecyclerView can find the video in
 * view and play it inline.
 */
public interface VideoAdapter {
    /** The item at the adapter position, or null. */
    MediaItem getMediaItem(int position);
}
