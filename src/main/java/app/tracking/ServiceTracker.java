/*
 * Sub-interface of EventTracker that adds no methods; the Amplitude, AppsFlyer and Facebook
 * trackers implement it.
 */
package app.tracking;

public interface ServiceTracker extends EventTracker {
}
