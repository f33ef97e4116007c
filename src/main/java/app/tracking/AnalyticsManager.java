/*
 * Holds two named Amplitude clients, "TestInstance" and "ProdInstance", and sends user properties
 * and revenue to them. initialize must run first. It stores the context that setUserProperties
 * later reads preferences from, and it sets up both clients with API keys from resources.
 * User-property updates and clears go to both clients. trackRevenue picks one client by the static
 * useTestInstance flag, which setUseTestInstance forces to true outside the "P" and "IA"
 * environments.
 */
package app.tracking;

import android.annotation.SuppressLint;
import android.content.Context;
import android.preference.PreferenceManager;

import app.session.AppHelper;
import app.session.UserProfile;

import com.amplitude.api.Amplitude;
import com.amplitude.api.AmplitudeClient;
import com.amplitude.api.Identify;
import com.amplitude.api.Revenue;

import quarador.android.a541.R;

import mobi.quarador.music.standard.application.SysApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * appContext is a static Context, which Android lint's StaticFieldLeak check would otherwise
 * report.
 */
@SuppressLint("StaticFieldLeak")
public final class AnalyticsManager {
    /**
     * Created eagerly, but the implicit constructor does no setup, so initialize is still
     * required.
     */
    public static final AnalyticsManager instance = new AnalyticsManager();
    public static Context appContext;
    /**
     * Defaults to true, so revenue goes to the test client until setUseTestInstance(false) runs in
     * an allowed environment.
     */
    public static boolean useTestInstance = true;

    /**
     * Returns this so that calls can be chained on the singleton.
     */
    public final AnalyticsManager initialize(Context context, String userId) {
        appContext = context;
        String testApi = context.getString(R.string.amplitude_api_key_test);
        String prodApi = context.getString(R.string.amplitude_api_key_prod);
        // Amplitude.getInstance(name) returns the same client for the same name, so later lookups
        // by these strings reach the clients configured here.
        AmplitudeClient testInstance = Amplitude.getInstance("TestInstance");
        testInstance.initialize(context, testApi, userId);
        // Foreground tracking is tied to the SysApplication singleton, not to the passed context,
        // so SysApplication.instance must already be set.
        testInstance.enableForegroundTracking(SysApplication.instance);
        AmplitudeClient prodInstance = Amplitude.getInstance("ProdInstance");
        prodInstance.initialize(context, prodApi, userId);
        prodInstance.enableForegroundTracking(SysApplication.instance);
        return this;
    }

    public final void setUserProperties() {
        UserProfile profile = UserProfile.getInstance();
        // A missing key counts as signed out.
        boolean isLogin = PreferenceManager.getDefaultSharedPreferences(appContext).getBoolean("isLogin", false);
        Identify userProperties = new Identify();
        userProperties.set("app_id", profile.appId);
        userProperties.set("deviceUdid", profile.deviceUdid);
        userProperties.set("subscriber", profile.isSubscribed);
        userProperties.set("googleplay", profile.googlePlayStatus);
        userProperties.set("admin", profile.isAdmin);
        userProperties.set("signin", isLogin);
        userProperties.set("networktype", profile.networkType);
        userProperties.set("spotify", profile.isPremium);
        userProperties.set("mute", profile.isMuted);
        userProperties.set("videoauto", profile.videoAutoPlay);
        userProperties.set("musicauto", profile.musicAutoPlay);
        userProperties.set("notification", profile.notificationEnabled);
        userProperties.set("subPlatform", profile.subPlatform);
        userProperties.set("installfrom", "Google Play");
        // Personal fields are added only while signed in; when signed out, values sent earlier are
        // left as they were.
        if (isLogin) {
            userProperties.set("gender", profile.gender);
            userProperties.set("age", profile.age);
            userProperties.set("memberCode", profile.memberCode);
            userProperties.set("memberId", profile.memberId);
            userProperties.set("authsrc", profile.authSource);
            userProperties.set("displayName", profile.displayName);
            userProperties.set("userId", profile.userId);
        }
        // The same Identify goes to both clients so their profiles match; useTestInstance plays no
        // part here.
        Amplitude.getInstance("TestInstance").identify(userProperties);
        Amplitude.getInstance("ProdInstance").identify(userProperties);
    }

    public final void clearUserProperties() {
        Identify properties = new Identify();
        properties.unset("gender");
        properties.unset("age");
        properties.unset("memberCode");
        properties.unset("memberId");
        properties.unset("authsrc");
        properties.unset("displayName");
        properties.unset("userId");
        // Both clients are cleared, matching setUserProperties.
        Amplitude.getInstance("TestInstance").identify(properties);
        Amplitude.getInstance("ProdInstance").identify(properties);
    }

    public final void trackRevenue(String productId, double price, String type, JSONObject eventProperties) {
        Revenue revenue = new Revenue();
        // An empty productId is left unset (the SDK logs it); the revenue event is still sent
        // without it.
        revenue.setProductId(productId);
        // Quantity is left at the SDK default of 1, so a price of 4.99 is recorded as revenue
        // 4.99.
        revenue.setPrice(price);
        revenue.setRevenueType(type);
        revenue.setEventProperties(eventProperties);
        // This is the only method that reads the flag; with the default true it logs to
        // TestInstance.
        AmplitudeClient client = Amplitude.getInstance(useTestInstance ? "TestInstance" : "ProdInstance");
        client.logRevenueV2(revenue);
        // Logged on every call.
        app.log.Logger.FOREST.debug("sendRevenue - productId: " + productId + ", price: " + price + ", type: " + type + ", eventProperties: " + eventProperties, new Object[0]);
    }

    /**
     * For example, false with hint "P" stores false, but false with hint "Q" or a null hint stores
     * true; passing true always stores true.
     */
    public final void setUseTestInstance(boolean useTest) {
        String hint = AppHelper.getEnv().getHint();
        // Only the "P" and "IA" environments keep the requested value; all others use the test instance
        if (hint == null || (!hint.equals("P") && !hint.equals("IA"))) {
            useTest = true;
        }
        useTestInstance = useTest;
    }
}
