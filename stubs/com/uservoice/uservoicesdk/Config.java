/*
 * Stand-in for UserVoice's Config (com.uservoice:uservoice-android-sdk, not served by any reachable
 * registry). Written from the app's calls: the feedback site and the custom fields sent with a
 * message.
 */
package com.uservoice.uservoicesdk;

import java.util.HashMap;
import java.util.Map;

public class Config {
    public final String site;
    public Map<String, String> customFields = new HashMap<>();

    public Config(String site) {
        this.site = site;
    }

    public String getSite() {
        return site;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void setCustomFields(Map customFields) {
        this.customFields = new HashMap<>(customFields);
    }

    public Map<String, String> getCustomFields() {
        return customFields;
    }
}
