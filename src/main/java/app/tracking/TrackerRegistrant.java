package app.tracking;

/**
 * register casts implementations of this to Analytics, so other types fail there.
 */
public interface TrackerRegistrant extends EventTracker {
}
