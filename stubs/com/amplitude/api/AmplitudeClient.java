// Stand-in for com.amplitude.api.AmplitudeClient (Amplitude SDK, not served by a reachable registry).
// A plain client: it records what it is given in memory and sends nothing anywhere.
package com.amplitude.api;

import android.app.Application;
import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AmplitudeClient {
    public final String instanceName;
    public final List<String> loggedEvents = new ArrayList<>();
    public final List<Identify> identifies = new ArrayList<>();
    protected String apiKey;
    protected String userId;
    protected String deviceId;

    AmplitudeClient(String instanceName) {
        this.instanceName = instanceName;
    }

    public AmplitudeClient initialize(Context context, String apiKey, String userId) {
        this.apiKey = apiKey;
        this.userId = userId;
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
        }
        return this;
    }

    public AmplitudeClient enableForegroundTracking(Application app) {
        return this;
    }

    public void identify(Identify identify) {
        identifies.add(identify);
    }

    /**
     * Only the event type is kept, in memory; the properties and outOfSession are ignored, whereas
     * the real SDK queues the event for upload.
     */
    public void logEvent(String eventType, JSONObject eventProperties, boolean outOfSession) {
        loggedEvents.add(eventType);
    }

    public void logRevenueV2(Revenue revenue) {
        if (revenue != null && revenue.isValidRevenue()) {
            logEvent("revenue_amount", revenue.toJSONObject(), false);
        }
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getUserId() {
        return userId;
    }
}
