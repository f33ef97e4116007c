/*
 * Group kinds for ad groups. fromName matches names case-insensitively and maps null or unmatched
 * names to UNKNOWN.
 */
package ad.queue;

import java.util.Locale;

public enum GroupType {
    UNKNOWN, SPLASH, STREAM, REWARDED_VIDEO, INSTREAM_VIDEO, CONTENT;

    public static GroupType fromName(String name) {
        try {
            return GroupType.valueOf(name.toUpperCase(Locale.ROOT));
        } catch (Exception e) {
            return UNKNOWN;
        }
    }
};
