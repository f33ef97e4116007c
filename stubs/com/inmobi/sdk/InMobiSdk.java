/* Stand-in for the InMobi SDK (7.x, not served on Maven Central): only the members the mediation adapters call. No network: a load is filled or not as InMobiSdk.fill says. */
package com.inmobi.sdk;

import android.content.Context;

import org.json.JSONObject;

public final class InMobiSdk {
    /** Whether loads are filled; a no-fill when false (the default). */
    public static volatile boolean fill;

    private static volatile String accountId;

    public static void init(Context context, String accountId, JSONObject consent) {
        InMobiSdk.accountId = accountId;
    }

    public static boolean isInitialized() {
        return accountId != null;
    }
}
