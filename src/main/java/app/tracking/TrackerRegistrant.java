package app.tracking;

/**
 * register casts implementations of this to TrackerGroup, so other types fail there.
 */
public interface TrackerRegistrant extends EventTracker {
}
