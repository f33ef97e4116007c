package display.layout.sdk.manager.prefetch;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import ad.queue.AdData;

/**
 * Matches an ad's tags against the audience tags of a request.
 */
public class TagMatcher {

    /**
     * The ad's tags that are among tags, as a list string such as "[sports, news]" ("[]" when none
     * match or the ad has no tags).
     */
    public static String matchTags(AdData ad, Set<String> tags) {
        List<String> matched = new ArrayList<>();
        String[] adTags = ad != null ? ad.getTags() : null;
        if (adTags != null && tags != null) {
            for (String tag : adTags) {
                if (tags.contains(tag) && !matched.contains(tag)) {
                    matched.add(tag);
                }
            }
        }
        return matched.toString();
    }
}
