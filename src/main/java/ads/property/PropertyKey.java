/*
 * Names the properties an ad can carry; parse maps a key string to a constant case-insensitively,
 * logging and returning INVALID for null or unknown names so callers can skip them.
 */
package ads.property;

import app.advertising.DebugLog;
import java.util.Locale;

/**
 * 
 * Property key enumeration
 * 
 */
public enum PropertyKey {

    INVALID,
    DISPLAY_TIME,
    TRANSITION_TIME,
    SPEED,
    SHUFFLE,
    PRESENTATION_TIME1,
    PRESENTATION_TIME2,
    PRESENTATION_TIME3,
    ENGAGE_AREA,
    DISMISS_TIME,
    NON_SKIPPABLE_TIME;

    /**
     * Parse string
     * @param name
     * 
     * @return property key
     */
    public static PropertyKey parse(String name) {

        try {

            return valueOf(name.toUpperCase(Locale.ROOT));

        } catch (Exception e) {

            DebugLog.logException(e);

            return INVALID;
        }
    }
}
