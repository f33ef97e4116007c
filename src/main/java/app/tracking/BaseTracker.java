/*
 * Declares the three log operations that each tracker implements; the track* methods of the
 * subclasses delegate to them.
 */
package app.tracking;

import java.util.LinkedList;
import java.util.Map;

public abstract class BaseTracker {
    public abstract void logEvent(String str);

    public abstract void logEventWithProperties(String str, Map<String, Object> map);

    public abstract void logEventWithSession(String str, Map<String, Object> map, boolean z);

    public BaseTracker() {
        getClass().getSimpleName();
        new LinkedList<>();
    }
}
