/* Stand-in for the Ogury (Presage) SDK (3.x, not served on Maven Central): only the members the mediation adapters call. No network: a load is filled or not as Presage.fill says. */
package io.presage;

import android.content.Context;

public final class Presage {
    /** Whether loads are filled; a no-fill when false (the default). */
    public static volatile boolean fill;

    private static final Presage instance = new Presage();

    private volatile String apiKey;

    public static Presage getInstance() {
        return instance;
    }

    public void start(String apiKey, Context context) {
        this.apiKey = apiKey;
    }

    public boolean isStarted() {
        return apiKey != null;
    }
}
