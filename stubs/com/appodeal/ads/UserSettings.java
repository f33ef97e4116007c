/* Stand-in for the Appodeal mediation core (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters and the app call. */
package com.appodeal.ads;

/** What the app told the core about its user, for targeting. */
public class UserSettings {
    private String keywords;

    public UserSettings setKeywords(String keywords) {
        this.keywords = keywords;
        return this;
    }

    public String getKeywords() {
        return keywords;
    }
}
