/*
 * Passes analytics calls on to a list of back-end trackers. init builds the group and its three
 * back ends; after that, each track, log or user-property call loops over trackers in list order
 * and forwards the same arguments. The many short methods are aliases that funnel into four calls:
 * trackEvent, trackEventWithProperties, trackEventWithSession and setUserProperties. The session
 * start time is a static field, set by init and resetSession and shared by all instances.
 */
package app.tracking;

import android.content.Context;

import com.amplitude.api.Amplitude;
import com.facebook.appevents.AppEventsLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.log.Logger;
import app.session.Session;

/**
 * The analytics front the app talks to (SysApplication.getAmplitude()). It holds the back ends
 * (Amplitude, AppsFlyer, Facebook), which register themselves into {@link #trackers}, and sends
 * every event and user-property update to each of them.
 */
public class Analytics implements TrackerRegistrant {
    /**
     * Because it is static, a second init or resetSession overwrites it for every instance; the
     * value is milliseconds from System.currentTimeMillis.
     */
    public static long sessionStartTime;
    public static long loginStartTime;
    public static long purchaseStartTime;
    public static boolean reported;
    public static String channel;
    public static String upsellLocation;
    public static String lastUpsellLocation;
    public static String lastLocation;

    public final List<EventTracker> trackers = new ArrayList<>();
    public final Context appContext;
    public final Session session;

    public Analytics(Context context, Session session) {
        this.appContext = context;
        this.session = session;
    }

    /**
     * Builds the group and its back ends. session.accountId is the Amplitude API key and
     * session.token the device's instance id.
     */
    public static Analytics init(Context context, Session session) {
        Analytics analytics = new Analytics(context, session);
        sessionStartTime = System.currentTimeMillis();

        AmplitudeTracker.appContext = context;
        // The SDK is set up with the account id as its key and no user id before the tracker that
        // uses it is created and registered.
        Amplitude.getInstance().initialize(context, session.accountId, null);
        AmplitudeTracker.instance = new AmplitudeTracker();
        AmplitudeTracker.instance.register(analytics);

        AppsFlyerTracker.instance = new AppsFlyerTracker(context);
        AppsFlyerTracker.instance.register(analytics);

        FacebookTracker.appContext = context;
        FacebookTracker.logger = AppEventsLogger.newLogger(context);
        FacebookTracker.instance = new FacebookTracker();
        // The Facebook tracker is added straight to the list instead of registering itself like
        // the other two.
        analytics.trackers.add(FacebookTracker.instance);
        return analytics;
    }

    /**
     * Returns the first AmplitudeTracker in the list, or null when none is there, as for a group
     * made by the constructor without init.
     */
    public AmplitudeTracker getAmplitudeTracker() {
        for (EventTracker tracker : trackers) {
            if (tracker instanceof AmplitudeTracker) {
                return (AmplitudeTracker) tracker;
            }
        }
        return null;
    }

    @Override
    public void trackEvent(String event) {
        for (EventTracker tracker : trackers) {
            tracker.trackEvent(event);
        }
    }

    /**
     * Raw Map overloads like this one pass the map on unchecked to the typed method.
     */
    public void trackEvent(String event, Map property) {
        trackEventWithProperties(event, property);
    }

    @Override
    public void trackEventWithProperties(String event, Map<String, Object> property) {
        // A null map falls back to the plain event, so on this path back ends never receive a null
        // property map.
        if (property == null) {
            trackEvent(event);
            return;
        }
        for (EventTracker tracker : trackers) {
            tracker.trackEventWithProperties(event, property);
        }
    }

    @Override
    public void trackEventWithSession(String event, Map<String, Object> property, boolean sessionOut) {
        for (EventTracker tracker : trackers) {
            tracker.trackEventWithSession(event, property, sessionOut);
        }
    }

    public void track(String event) {
        trackEvent(event);
    }

    public void track(String event, Map property) {
        trackEventWithProperties(event, property);
    }

    public void trackScreen(String screen) {
        trackEvent(screen);
    }

    public void logEvent(String event) {
        trackEvent(event);
    }

    public void logSimpleEvent(String event) {
        trackEvent(event);
    }

    public void logEvent(String event, Map property) {
        trackEventWithProperties(event, property);
    }

    public void logEventWithProperties(String event, Map property) {
        trackEventWithProperties(event, property);
    }

    public void logEventProperties(String event, Map property) {
        trackEventWithProperties(event, property);
    }

    /**
     * This is the only alias that reaches trackEventWithSession, and unlike
     * trackEventWithProperties that path passes a null map straight through.
     */
    public void logEvent(String event, Map property, boolean sessionOut) {
        trackEventWithSession(event, property, sessionOut);
    }

    @Override
    public void setUserProperties() {
        for (EventTracker tracker : trackers) {
            tracker.setUserProperties();
        }
    }

    @Override
    public void clearUserProperties() {
        for (EventTracker tracker : trackers) {
            tracker.clearUserProperties();
        }
    }

    /** Sends the current user profile again, after a profile or setting change. */
    public void refresh() {
        setUserProperties();
    }

    /**
     * updateUser, updateUserProperties and send are further names for setUserProperties, each
     * sending the profile again through every tracker.
     */
    public void updateUser() {
        setUserProperties();
    }

    public void updateUserProperties() {
        setUserProperties();
    }

    public void send() {
        setUserProperties();
    }

    /** After a login: the login-only properties go out with the rest. */
    public void flush() {
        setUserProperties();
    }

    /** Starts a new analytics session, e.g. right before LoginSuccess is logged. */
    public void resetSession() {
        // Only the start time changes here; nothing is sent to the trackers.
        sessionStartTime = System.currentTimeMillis();
        Logger.FOREST.debug("resetSession: " + sessionStartTime, new Object[0]);
    }
}
