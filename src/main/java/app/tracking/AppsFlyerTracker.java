/*
 * Sends events to AppsFlyer and attaches a fresh snapshot of the user profile to each one. The
 * constructor configures the shared AppsFlyerLib singleton and then starts tracking, so creating
 * an instance starts the SDK. It sets the conversion listener, turns device-ID collection off,
 * sets the customer ID and sets the push project number. The track* methods delegate to log*. Each
 * log* method calls getUserProperties again and passes the resulting map to
 * AppsFlyerLib.trackEvent. The user-property setters do nothing because the properties travel with
 * every event.
 */
package app.tracking;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.session.UserProfile;

import com.appsflyer.AppsFlyerLib;

import quarador.android.a541.R;

import java.util.HashMap;
import java.util.Map;

import mobi.quarador.music.standard.application.SysApplication;

public class AppsFlyerTracker extends BaseTracker implements ServiceTracker {
    /**
     * An instance field, unlike the static contexts of the other trackers; set in the constructor
     * and read by every log call.
     */
    public Context appContext;
    public static AppsFlyerTracker instance;

    public void register(TrackerRegistrant analytics) {
        ((Analytics) analytics).trackers.add(this);
    }

    /**
     * The attribution listener is given the preferences and editor from SysApplication's screen size
     * helper. Its first-install flag is stored there.
     */
    public AppsFlyerTracker(Context context) {
        AppsFlyerTracker.class.getSimpleName();
        SharedPreferences preferences = SysApplication.instance.getScreenSizeHelper().preferences;
        SharedPreferences.Editor editor = preferences.edit();
        appContext = context;
        // The listener gets the preferences and editor but keeps no reference to this tracker.
        AppsFlyerLib.getInstance().registerConversionListener(appContext, new AttributionListener(this, preferences, editor));
        // Both collection switches are set before startTracking, so they apply from the first
        // session.
        AppsFlyerLib.getInstance().setCollectIMEI(false);
        AppsFlyerLib.getInstance().setCollectAndroidID(false);
        // The customer user ID is the application's app ID, not the profile's userId.
        AppsFlyerLib.getInstance().setCustomerUserId(SysApplication.instance.getAppId());
        AppsFlyerLib appsFlyer = AppsFlyerLib.getInstance();
        appsFlyer.setGCMProjectNumber(appContext, appContext.getString(R.string.Google_Project_Number));
        // Runs last, after all configuration of the singleton.
        AppsFlyerLib.getInstance().startTracking(SysApplication.instance, appContext.getString(R.string.AppsFlyer_KEY));
    }

    @Override
    public void trackEvent(String event) {
        logEvent(event);
    }

    @Override
    public void trackEventWithProperties(String event, Map<String, Object> property) {
        logEventWithProperties(event, property);
    }

    /**
     * Left empty because the profile data is sent inside each event by getUserProperties.
     */
    @Override
    public void setUserProperties() {
    }

    @Override
    public void clearUserProperties() {
    }

    @Override
    public void trackEventWithSession(String event, Map<String, Object> property, boolean sessionOut) {
        logEventWithSession(event, property, sessionOut);
    }

    /**
     * Builds a new map on each call from the UserProfile singleton and the "isLogin" preference;
     * the seven personal keys appear only when signed in.
     */
    public final Map<String, Object> getUserProperties() {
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
        return userProps;
    }

    @Override
    public void logEvent(String event) {
        // With no caller properties, the event values are the user properties alone.
        AppsFlyerLib.getInstance().trackEvent(appContext.getApplicationContext(), event, getUserProperties());
        app.log.Logger.FOREST.verbose("eventName = " + event, new Object[0]);
    }

    @Override
    public void logEventWithProperties(String event, Map<String, Object> property) {
        // Caller properties are copied first and user properties second, so on a key clash the
        // profile value wins; for example, a caller "signin" entry is replaced by the stored login
        // flag.
        Map<String, Object> eventProperty = new HashMap<>();
        if (property != null) {
            eventProperty.putAll(property);
        }
        eventProperty.putAll(getUserProperties());
        AppsFlyerLib.getInstance().trackEvent(appContext.getApplicationContext(), event, eventProperty);
        app.log.Logger.FOREST.verbose("eventName = " + event + ", eventProperty = " + eventProperty, new Object[0]);
    }

    @Override
    public void logEventWithSession(String event, Map<String, Object> property, boolean sessionOut) {
        // sessionOut is not used here: this builds and sends the same merged map as
        // logEventWithProperties.
        Map<String, Object> eventProperty = new HashMap<>();
        if (property != null) {
            eventProperty.putAll(property);
        }
        eventProperty.putAll(getUserProperties());
        AppsFlyerLib.getInstance().trackEvent(appContext.getApplicationContext(), event, eventProperty);
        app.log.Logger.FOREST.verbose("eventName = " + event + ", eventProperty = " + eventProperty, new Object[0]);
    }
}
