/*
 * Keeps one EventBuilder per event name; getEvent creates it on first request, then returns that
 * same instance.
 */
package app.session;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EventRegistry {

    public static Map<String, EventBuilder> events = new ConcurrentHashMap<>();

    public static EventBuilder getEvent(String eventName) {
        return events.computeIfAbsent(eventName, k -> new EventBuilder());
    }

}
