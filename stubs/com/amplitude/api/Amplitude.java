// Stand-in for the Amplitude analytics SDK (com.amplitude:android-sdk), which no reachable registry
// serves. Analytics services are not rebuilt: this keeps one client per instance name and nothing more.
package com.amplitude.api;

import java.util.HashMap;
import java.util.Map;

public class Amplitude {
    private static final Map<String, AmplitudeClient> instances = new HashMap<>();

    public static AmplitudeClient getInstance() {
        return getInstance(null);
    }

    public static synchronized AmplitudeClient getInstance(String instance) {
        String key = instance == null || instance.isEmpty() ? "$default_instance" : instance;
        AmplitudeClient client = instances.get(key);
        if (client == null) {
            client = new AmplitudeClient(key);
            instances.put(key, client);
        }
        return client;
    }
}
