package ad.prefetch;

import java.util.HashMap;
import java.util.Map;

/**
 * Prefetch counts per target key: for each key, entries by window id, each counting the
 * prefetches made within windowMs of timestamp against a limit (see AssetPreparer.canPrefetch).
 */
public class PrefetchIndex extends HashMap<String, Map<Integer, PrefetchIndex.PrefetchEntry>> {

    public static class PrefetchEntry {
        public long timestamp;
        public long windowMs;
        public int count;
        public int limit;
    }
}
