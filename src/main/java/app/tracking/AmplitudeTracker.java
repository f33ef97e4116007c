/*
 * Sends tracking calls to the default, unnamed Amplitude client. The three track* methods hand off
 * to the matching log* methods, which send the event and then write a verbose log line.
 * setUserProperties builds one Identify from the UserProfile singleton and the "isLogin" default
 * preference, and adds the personal fields only when signed in. clearUserProperties unsets those
 * same personal fields and leaves the device and setting fields in place. register adds this
 * tracker to an Analytics registrant's tracker list.
 */
package app.tracking;

import android.content.Context;
import android.preference.PreferenceManager;

import app.session.EventBuilder;
import app.session.UserProfile;

import com.amplitude.api.Amplitude;
import com.amplitude.api.Identify;

import java.util.Map;

import org.json.JSONObject;

/**
 * The same properties as AnalyticsManager, but sent only through Amplitude.getInstance() with no instance name.
 * The static appContext must be set before setUserProperties.
 */
public class AmplitudeTracker extends BaseTracker implements ServiceTracker {
    public static AmplitudeTracker instance;
    /**
     * Only setUserProperties reads this, to reach the default shared preferences.
     */
    public static Context appContext;

    /**
     * Only works when the registrant is an Analytics; any other implementation throws
     * ClassCastException here.
     */
    public void register(TrackerRegistrant analytics) {
        ((Analytics) analytics).trackers.add(this);
    }

    @Override
    public void trackEvent(String event) {
        // The EventTracker entry point only delegates, so a change to logEvent changes both paths.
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
        // The flag defaults to false when the key was never written, so a fresh install reports
        // signin=false and skips the personal fields below.
        boolean isLogin = PreferenceManager.getDefaultSharedPreferences(appContext).getBoolean("isLogin", false);
        Identify userProperties = new Identify();
        userProperties.set("app_id", userProperty.appId);
        userProperties.set("deviceUdid", userProperty.deviceUdid);
        userProperties.set("subscriber", userProperty.isSubscribed);
        userProperties.set("googleplay", userProperty.googlePlayStatus);
        userProperties.set("admin", userProperty.isAdmin);
        userProperties.set("signin", isLogin);
        userProperties.set("networktype", userProperty.networkType);
        userProperties.set("spotify", userProperty.isPremium);
        userProperties.set("mute", userProperty.isMuted);
        userProperties.set("videoauto", userProperty.videoAutoPlay);
        userProperties.set("musicauto", userProperty.musicAutoPlay);
        userProperties.set("notification", userProperty.notificationEnabled);
        userProperties.set("subPlatform", userProperty.subPlatform);
        // A constant, not read from the profile.
        userProperties.set("installfrom", "Google Play");
        // Signed-out calls leave the personal fields untouched rather than clearing them, so
        // values from an earlier signed-in call stay on the Amplitude profile until
        // clearUserProperties unsets them.
        if (isLogin) {
            userProperties.set("gender", userProperty.gender);
            userProperties.set("age", userProperty.age);
            userProperties.set("memberCode", userProperty.memberCode);
            userProperties.set("memberId", userProperty.memberId);
            userProperties.set("authsrc", userProperty.authSource);
            userProperties.set("displayName", userProperty.displayName);
            userProperties.set("userId", userProperty.userId);
        }
        // All set operations go out together in one identify call, to the default client and not
        // to the named test or prod clients.
        Amplitude.getInstance().identify(userProperties);
    }

    @Override
    public void clearUserProperties() {
        // Unsets exactly the seven fields that setUserProperties adds only for signed-in users.
        Identify userProperties = new Identify();
        userProperties.unset("gender");
        userProperties.unset("age");
        userProperties.unset("memberCode");
        userProperties.unset("memberId");
        userProperties.unset("authsrc");
        userProperties.unset("displayName");
        userProperties.unset("userId");
        Amplitude.getInstance().identify(userProperties);
    }

    @Override
    public void logEvent(String event) {
        // No properties, and outOfSession is false, so the event belongs to the current session.
        Amplitude.getInstance().logEvent(event, null, false);
        app.log.Logger.FOREST.verbose("eventName = " + event, new Object[0]);
    }

    @Override
    public void logEventWithProperties(String event, Map<String, Object> property) {
        // A null map is passed as null because JSONObject's map constructor needs a non-null map.
        Amplitude.getInstance().logEvent(event, property != null ? new JSONObject(property) : null, false);
        app.log.Logger.FOREST.verbose("eventName = " + event + ", property = " + property, new Object[0]);
    }

    /**
     * A null property map is swapped for a new EventBuilder before conversion.
     * logEventWithProperties sends a null map as no properties.
     */
    @Override
    public void logEventWithSession(String event, Map<String, Object> property, boolean sessionOut) {
        // Unlike logEventWithProperties, this always sends a JSONObject, and sessionOut=true sends
        // the event outside the user's session so that it does not extend it.
        Amplitude.getInstance().logEvent(event, new JSONObject(property != null ? property : new EventBuilder()), sessionOut);
        // This logs the caller's map, which prints as "null" when the substitute EventBuilder was
        // sent.
        app.log.Logger.FOREST.verbose("eventName = " + event + ", property = " + property + ", outOfSession = " + sessionOut, new Object[0]);
    }
}
