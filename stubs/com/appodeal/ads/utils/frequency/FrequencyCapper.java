/* Stand-in for the Appodeal mediation core (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters and the app call. */
package com.appodeal.ads.utils.frequency;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Caps how often one in-house creative is shown. The server's "freq" object gives "count" shows per
 * "period" seconds; the show times are kept per creative key in the app's preferences.
 */
public class FrequencyCapper {
    private static final String PREFERENCES = "appodeal_frequency";

    private final String key;
    private final int count;
    private final long periodMillis;

    public FrequencyCapper(String key, JSONObject freq) {
        this.key = key;
        this.count = freq.optInt("count", Integer.MAX_VALUE);
        this.periodMillis = freq.optLong("period", 0) * 1000L;
    }

    /** True while fewer than count shows fall in the last period. */
    public boolean canShow(Context context) {
        return recentShows(context, System.currentTimeMillis()).length() < count;
    }

    /** Records a show now. */
    public void onShown(Context context) {
        long now = System.currentTimeMillis();
        JSONArray shows = recentShows(context, now);
        shows.put(now);
        preferences(context).edit().putString(key, shows.toString()).apply();
    }

    private JSONArray recentShows(Context context, long now) {
        JSONArray recent = new JSONArray();
        try {
            JSONArray stored = new JSONArray(preferences(context).getString(key, "[]"));
            for (int i = 0; i < stored.length(); i++) {
                long time = stored.getLong(i);
                if (periodMillis <= 0 || now - time < periodMillis) {
                    recent.put(time);
                }
            }
        } catch (JSONException e) {
            return recent;
        }
        return recent;
    }

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
