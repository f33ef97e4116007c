/* Stand-in for the AVID (IAS) viewability library (not served by any registry): a plain replacement that keeps sessions and the commands published to them, and talks to nobody. */
package com.aldevio.avid.library.torrobex.utils;

import org.json.JSONException;
import org.json.JSONObject;

public final class AvidJSONUtil {
    private AvidJSONUtil() {
    }

    /** The state wrapped with its time stamp. */
    public static JSONObject getTreeJSONObject(JSONObject state, double timestamp) {
        JSONObject tree = new JSONObject();
        try {
            tree.put("timestamp", timestamp);
            tree.put("rootView", state);
        } catch (JSONException e) {
            // put with a non-null key and a finite number does not throw
        }
        return tree;
    }

    public static boolean equalStates(JSONObject state, JSONObject previous) {
        if (state == null || previous == null) {
            return state == previous;
        }
        return state.toString().equals(previous.toString());
    }
}
