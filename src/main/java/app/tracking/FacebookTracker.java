/*
 * Sends events to Facebook through the static AppEventsLogger, which must be assigned before any
 * log call because nothing here creates it. The two property-taking log methods merge the caller's
 * map with a user-profile snapshot and flatten the result into a Bundle. Plain logEvent sends the
 * event name only, with no profile data. The user-property setters do nothing, and the sessionOut
 * flag is ignored.
 */
package app.tracking;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;

import app.session.UserProfile;

import com.facebook.appevents.AppEventsLogger;

import java.util.HashMap;
import java.util.Map;

public class FacebookTracker extends BaseTracker implements ServiceTracker {
    /**
     * Read only to reach the default shared preferences for the login flag.
     */
    public static Context appContext;
    public static FacebookTracker instance;
    /**
     * Shared by every log method; it must be set from outside this class.
     */
    public static AppEventsLogger logger;

    @Override
    public void trackEvent(String event) {
        // Delegates, so this path carries no profile data.
        logEvent(event);
    }

    @Override
    public void trackEventWithProperties(String event, Map<String, Object> property) {
        logEventWithProperties(event, property);
    }

    @Override
    public void trackEventWithSession(String event, Map<String, Object> property, boolean sessionOut) {
        logEventWithSession(event, property, sessionOut);
    }

    @Override
    public void setUserProperties() {
    }

    @Override
    public void clearUserProperties() {
    }

    @Override
    public void logEvent(String event) {
        // Sends the name alone, with no parameters.
        logger.logEvent(event);
        app.log.Logger.FOREST.verbose("eventName = " + event, new Object[0]);
    }

    @Override
    public void logEventWithProperties(String event, Map<String, Object> property) {
        // Copies into a new map so the caller's map is never modified.
        Map<String, Object> eventProperty = new HashMap<>();
        if (property != null) {
            eventProperty.putAll(property);
        }
        Map<String, Object> userProps = new HashMap<>();
        UserProfile userProperty = UserProfile.getInstance();
        // A missing key counts as signed out, so the personal keys are left out.
        boolean isLogin = PreferenceManager.getDefaultSharedPreferences(appContext).getBoolean("isLogin", false);
        userProps.put("app_id", userProperty.appId);
        userProps.put("deviceUdid", userProperty.deviceUdid);
        userProps.put("subscriber", userProperty.isSubscribed);
        userProps.put("googleplay", userProperty.googlePlayStatus);
        if (isLogin) {
            userProps.put("gender", userProperty.gender);
            userProps.put("age", userProperty.age);
            userProps.put("memberCode", userProperty.memberCode);
            userProps.put("memberId", userProperty.memberId);
            userProps.put("authsrc", userProperty.authSource);
            userProps.put("displayName", userProperty.displayName);
            userProps.put("userId", userProperty.userId);
        }
        userProps.put("admin", userProperty.isAdmin);
        userProps.put("signin", isLogin);
        userProps.put("networktype", userProperty.networkType);
        userProps.put("spotify", userProperty.isPremium);
        userProps.put("mute", userProperty.isMuted);
        userProps.put("videoauto", userProperty.videoAutoPlay);
        userProps.put("musicauto", userProperty.musicAutoPlay);
        userProps.put("notification", userProperty.notificationEnabled);
        userProps.put("subPlatform", userProperty.subPlatform);
        userProps.put("installfrom", "Google Play");
        // Profile values overwrite caller entries that have the same key.
        eventProperty.putAll(userProps);
        Bundle parameters = new Bundle();
        for (Map.Entry<String, Object> entry : eventProperty.entrySet()) {
            // Strings, Integers and Booleans keep their types in the Bundle; anything else is
            // stored as String.valueOf, for example Long 5 as "5", 1.5 as "1.5" and a null value
            // as "null".
            if (entry.getValue() instanceof String) {
                parameters.putString(entry.getKey(), ((String) entry.getValue()).toString());
            } else if (entry.getValue() instanceof Integer) {
                parameters.putInt(entry.getKey(), ((Integer) entry.getValue()).intValue());
            } else if (entry.getValue() instanceof Boolean) {
                parameters.putBoolean(entry.getKey(), ((Boolean) entry.getValue()).booleanValue());
            } else {
                parameters.putString(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        // The merged, flattened parameters are sent under the given event name.
        logger.logEvent(event, parameters);
        app.log.Logger.FOREST.verbose("eventName = " + event + ", eventProperty = " + eventProperty, new Object[0]);
    }

    @Override
    public void logEventWithSession(String event, Map<String, Object> property, boolean sessionOut) {
        // sessionOut is not read; this is the same merge and conversion as logEventWithProperties.
        Map<String, Object> eventProperty = new HashMap<>();
        if (property != null) {
            eventProperty.putAll(property);
        }
        Map<String, Object> userProps = new HashMap<>();
        UserProfile userProperty = UserProfile.getInstance();
        boolean isLogin = PreferenceManager.getDefaultSharedPreferences(appContext).getBoolean("isLogin", false);
        userProps.put("app_id", userProperty.appId);
        userProps.put("deviceUdid", userProperty.deviceUdid);
        userProps.put("subscriber", userProperty.isSubscribed);
        userProps.put("googleplay", userProperty.googlePlayStatus);
        if (isLogin) {
            userProps.put("gender", userProperty.gender);
            userProps.put("age", userProperty.age);
            userProps.put("memberCode", userProperty.memberCode);
            userProps.put("memberId", userProperty.memberId);
            userProps.put("authsrc", userProperty.authSource);
            userProps.put("displayName", userProperty.displayName);
            userProps.put("userId", userProperty.userId);
        }
        userProps.put("admin", userProperty.isAdmin);
        userProps.put("signin", isLogin);
        userProps.put("networktype", userProperty.networkType);
        userProps.put("spotify", userProperty.isPremium);
        userProps.put("mute", userProperty.isMuted);
        userProps.put("videoauto", userProperty.videoAutoPlay);
        userProps.put("musicauto", userProperty.musicAutoPlay);
        userProps.put("notification", userProperty.notificationEnabled);
        userProps.put("subPlatform", userProperty.subPlatform);
        userProps.put("installfrom", "Google Play");
        // As in logEventWithProperties, profile values win on key clashes.
        eventProperty.putAll(userProps);
        Bundle parameters = new Bundle();
        // Uses the same conversion rules: String, Integer and Boolean keep their types, and
        // everything else becomes a string.
        for (Map.Entry<String, Object> entry : eventProperty.entrySet()) {
            if (entry.getValue() instanceof String) {
                parameters.putString(entry.getKey(), ((String) entry.getValue()).toString());
            } else if (entry.getValue() instanceof Integer) {
                parameters.putInt(entry.getKey(), ((Integer) entry.getValue()).intValue());
            } else if (entry.getValue() instanceof Boolean) {
                parameters.putBoolean(entry.getKey(), ((Boolean) entry.getValue()).booleanValue());
            } else {
                parameters.putString(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        logger.logEvent(event, parameters);
        app.log.Logger.FOREST.verbose("eventName = " + event + ", eventProperty = " + eventProperty, new Object[0]);
    }
}
