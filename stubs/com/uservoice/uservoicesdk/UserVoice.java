/*
 * Stand-in for UserVoice's entry point (com.uservoice:uservoice-android-sdk, not served by any
 * reachable registry). Written from the app's calls: init keeps the config for the contact screen
 * and remembers the site in the "uv_site" preferences, as the app expects before that screen
 * opens. No feedback service is contacted.
 */
package com.uservoice.uservoicesdk;

import android.content.Context;

public class UserVoice {
    public static Config config;

    public static void init(Config config, Context context) {
        UserVoice.config = config;
        context.getSharedPreferences("uv_site", Context.MODE_PRIVATE).edit()
                .putString("site", config.getSite()).commit();
    }

    public static Config getConfig() {
        return config;
    }
}
