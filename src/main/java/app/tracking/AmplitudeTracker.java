package app.tracking;

import android.content.Context;
import android.preference.PreferenceManager;

import app.session.EventBuilder;
import app.session.UserProfile;

import d.b.a.a_2;
import d.b.a.t;

import java.util.Map;

import org.json.JSONObject;

/**
 * The same properties as AnalyticsManager, but sent only through a_2.a() with no instance name.
 * The static appContext must be set before setUserProperties.
 */
public class AmplitudeTracker extends BaseTracker implements ServiceTracker {
    public static AmplitudeTracker instance;
    public static Context appContext;

    /**
     * Only works when the registrant is a TrackerGroup; any other implementation throws
     * ClassCastException here.
     */
    public void register(TrackerRegistrant analytics) {
        ((TrackerGroup) analytics).trackers.add(this);
    }

    @Override
    public void trackEvent(String event) {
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
        UserProfile userProperty = UserProfile.getInstance();
        boolean isLogin = PreferenceManager.getDefaultSharedPreferences(appContext).getBoolean("isLogin", false);
        t userProperties = new t();
        userProperties.a("$set", "app_id", userProperty.platform);
        userProperties.a("$set", "deviceUdid", userProperty.model);
        userProperties.a("subscriber", userProperty.isSubscribed);
        userProperties.a("googleplay", userProperty.ageGroup);
        userProperties.a("admin", userProperty.isLoggedIn);
        userProperties.a("signin", isLogin);
        userProperties.a("$set", "networktype", userProperty.osVersion);
        userProperties.a("spotify", userProperty.isPremium);
        userProperties.a("mute", userProperty.isGuest);
        userProperties.a("videoauto", userProperty.isVerified);
        userProperties.a("musicauto", userProperty.isBanned);
        userProperties.a("notification", userProperty.isTablet);
        userProperties.a("$set", "subPlatform", userProperty.appVersion);
        userProperties.a("$set", "installfrom", "Google Play");
        if (isLogin) {
            userProperties.a("$set", "gender", userProperty.gender);
            userProperties.a("$set", "age", userProperty.region);
            userProperties.a("$set", "memberCode", userProperty.network);
            userProperties.a("$set", "memberId", userProperty.carrier);
            userProperties.a("$set", "authsrc", userProperty.lang);
            userProperties.a("$set", "displayName", userProperty.country);
            userProperties.a("$set", "userId", userProperty.deviceId);
        }
        a_2.a().a(userProperties);
    }

    /**
     * Removes the seven keys that setUserProperties adds only for a logged-in user.
     */
    @Override
    public void clearUserProperties() {
        t userProperties = new t();
        userProperties.a("$unset", "gender", "-");
        userProperties.a("$unset", "age", "-");
        userProperties.a("$unset", "memberCode", "-");
        userProperties.a("$unset", "memberId", "-");
        userProperties.a("$unset", "authsrc", "-");
        userProperties.a("$unset", "displayName", "-");
        userProperties.a("$unset", "userId", "-");
        a_2.a().a(userProperties);
    }

    @Override
    public void logEvent(String event) {
        a_2.a().a(event, null, false);
        app.log.Logger.FOREST.verbose("eventName = " + event, new Object[0]);
    }

    @Override
    public void logEventWithProperties(String event, Map<String, Object> property) {
        a_2.a().a(event, new JSONObject(property), false);
        app.log.Logger.FOREST.verbose("eventName = " + event + ", property = " + property, new Object[0]);
    }

    /**
     * A null property map is swapped for a new EventBuilder before conversion.
     * logEventWithProperties does no such swap.
     */
    @Override
    public void logEventWithSession(String event, Map<String, Object> property, boolean sessionOut) {
        a_2.a().a(event, new JSONObject(property != null ? property : new EventBuilder()), sessionOut);
        app.log.Logger.FOREST.verbose("eventName = " + event + ", property = " + property + ", outOfSession = " + sessionOut, new Object[0]);
    }
}
