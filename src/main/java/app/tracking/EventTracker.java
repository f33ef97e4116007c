/*
 * Common interface of these trackers: three methods that send events and a pair that set and clear
 * user properties.
 */
package app.tracking;

import java.util.Map;

public interface EventTracker {
    void clearUserProperties();

    void setUserProperties();

    void trackEvent(String str);

    void trackEventWithProperties(String str, Map<String, Object> map);

    void trackEventWithSession(String str, Map<String, Object> map, boolean z);
}
