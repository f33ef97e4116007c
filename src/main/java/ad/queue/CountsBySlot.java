/*
 * Keeps per-slot integer counters, where each slot id maps to a sparse table of integer keys to
 * counts. It converts to and from a JSON object shaped like {slotId: {key: count}}. Parsing drops
 * keys below a threshold and skips any slot whose inner entries fail to parse. Serialising drops
 * slots with no counts, so a round trip can lose those slots.
 */
package ad.queue;

import android.util.SparseIntArray;

import util.text.StringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class CountsBySlot {
    public static class KeyValueCounts {
        public SparseIntArray counts = null;

        public KeyValueCounts() {
            this.counts = new SparseIntArray();
        }

        /**
         * Prints pairs in ascending key order, because SparseIntArray keeps its keys sorted, with
         * no separator between pairs. For example, keys 3 and 7 with counts 1 and 2 give [{3 :
         * 1}{7 : 2}].
         */
        @Override
        public String toString() {
            if (counts == null) {
                return "";
            }

            StringBuilder sb = StringUtil.builder("[");
            for (int i = 0; i < counts.size(); i++) {
                int keyInt = counts.keyAt(i);
                int value = counts.valueAt(i);
                sb.append(String.format("{%d : %d}", keyInt, value));
            }
            sb.append("]");
            return sb.toString();
        }
    }

    public Map<String, KeyValueCounts> countsBySlot = null;

    public CountsBySlot() {
        this.countsBySlot = new HashMap<>();
    }

    /**
     * The whole result is null only if a slot's value is not a JSON object. A slot with a
     * non-numeric key or value is skipped on its own, because the inner catch sets kv to null.
     */
    public static CountsBySlot fromJson(JSONObject json, int secondSlotThreshold) {
        try {
            CountsBySlot counters = new CountsBySlot();
            Iterator<String> names = json.keys();

            while (names.hasNext()) {
                String slotId = names.next();
                JSONObject keyVal = json.getJSONObject(slotId);
                KeyValueCounts kv = null;
                try {
                    kv = new KeyValueCounts();
                    Iterator<String> it = keyVal.keys();
                    while (it.hasNext()) {
                        String k = it.next();
                        int key = Integer.parseInt(k);
                        // keep only keys at or above the threshold
                        if (key >= secondSlotThreshold) {
                            int val = keyVal.getInt(k);
                            kv.counts.put(key, val);
                        }
                    }
                } catch (Exception e) {
                    kv = null;
                }

                if (kv != null) {
                    counters.countsBySlot.put(slotId, kv);
                }
            }
            return counters;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null for a null argument. Slots that are null, hold no counts or fail to convert are
     * left out of the result.
     */
    public static JSONObject toJson(CountsBySlot counters) {
        if (counters == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject();
            if (counters.countsBySlot != null) {
                for (String countId : counters.countsBySlot.keySet()) {
                    KeyValueCounts keyVal = counters.countsBySlot.get(countId);
                    if (keyVal != null) {
                        JSONObject keyValJson = null;
                        if (keyVal.counts != null && keyVal.counts.size() != 0) {
                            try {
                                keyValJson = new JSONObject();
                                for (int i = 0; i < keyVal.counts.size(); i++) {
                                    int k = keyVal.counts.keyAt(i);
                                    int v = keyVal.counts.valueAt(i);
                                    // Keys are written back as decimal strings, which matches the
                                    // Integer.parseInt used in fromJson.
                                    keyValJson.put(String.valueOf(k), v);
                                }
                            } catch (Exception e) {
                                keyValJson = null;
                            }
                        }
                        if (keyValJson != null) {
                            json.put(countId, keyValJson);
                        }
                    }
                }
            }
            return json;

        } catch (Exception e) {
            return null;
        }
    }
}
