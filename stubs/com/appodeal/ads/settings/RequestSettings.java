/* Stand-in for the Appodeal mediation core (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters and the app call. */
package com.appodeal.ads.settings;

import java.util.UUID;

/** The id of the current ad session, sent with bidding requests. */
public class RequestSettings {
    private static final RequestSettings instance = new RequestSettings();

    private final String currentId = UUID.randomUUID().toString();

    public static RequestSettings getInstance() {
        return instance;
    }

    public String getCurrentId() {
        return currentId;
    }
}
