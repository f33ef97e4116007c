/*
 * Stand-in for Firebase Cloud Messaging's RemoteMessage (Firebase messaging is not served by any
 * reachable registry): a push message read from the extras of the MESSAGING_EVENT intent that
 * starts FirebaseMessagingService: "from", "google.to", "google.message_id" and the data pairs.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Bundle bundle;
    private Map<String, String> data;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    public String getTo() {
        return bundle.getString("google.to");
    }

    public String getMessageId() {
        return bundle.getString("google.message_id");
    }

    /** The message's data pairs: every string extra that is not one of the message's own fields. */
    public Map<String, String> getData() {
        if (data == null) {
            Map<String, String> pairs = new HashMap<>();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof String && !key.equals("from") && !key.startsWith("google.")
                        && !key.startsWith("gcm.")) {
                    pairs.put(key, (String) value);
                }
            }
            data = Collections.unmodifiableMap(pairs);
        }
        return data;
    }
}
