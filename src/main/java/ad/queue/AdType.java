package ad.queue;

import java.util.Locale;

/**
 * The "type" of a placement group in the placement hierarchy.
 */
public enum AdType {
    UNKNOWN, SPLASH, STREAM, CONTENT, CARD;

    /**
     * The lookup is case-insensitive. A null or unmatched name returns UNKNOWN instead of
     * throwing.
     */
    public static AdType fromName(String name) {
        try {
            return AdType.valueOf(name.toUpperCase(Locale.ROOT));
        } catch (Exception e) {
            return UNKNOWN;
        }
    }
}
