package app.tracking;

import android.annotation.SuppressLint;
import android.content.Context;
import android.preference.PreferenceManager;

import app.session.AppHelper;
import app.session.UserProfile;

import d.b.a.a_2;
import d.b.a.m_2;
import d.b.a.t;
import d.b.a.u;
import d.b.a.w;

import quarador.android.a541.R;

import mobi.quarador.music.standard.application.SysApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one shared instance. It keeps the Context in a static field, which is why the lint warning
 * is suppressed.
 */
@SuppressLint("StaticFieldLeak")
public final class AnalyticsManager {
    /**
     * Every method except initialize reads appContext or the named instances, so initialize must
     * run first.
     */
    public static final AnalyticsManager instance = new AnalyticsManager();
    public static Context appContext;
    /**
     * Starts true, so trackRevenue uses "TestInstance" until setUseTestInstance passes false in an
     * allowed environment.
     */
    public static boolean useTestInstance = true;

    /**
     * Sets up both the "TestInstance" and "ProdInstance" clients with the same userId, each with
     * its own API key resource. appContext is assigned first so that later calls can read
     * preferences.
     */
    public final AnalyticsManager initialize(Context context, String userId) {
        appContext = context;
        String testApi = context.getString(R.string.amplitude_api_key_test);
        String prodApi = context.getString(R.string.amplitude_api_key_prod);
        m_2 testInstance = a_2.a("TestInstance");
        testInstance.a(context, testApi, userId, null);
        testInstance.a(SysApplication.instance);
        m_2 prodInstance = a_2.a("ProdInstance");
        prodInstance.a(context, prodApi, userId, null);
        prodInstance.a(SysApplication.instance);
        return this;
    }

    /**
     * Properties are sent to both named instances, whatever useTestInstance says. The keys under
     * "if (isLogin)" are added only for a logged-in user. Those are the same seven keys that
     * clearUserProperties removes.
     */
    public final void setUserProperties() {
        UserProfile profile = UserProfile.getInstance();
        boolean isLogin = PreferenceManager.getDefaultSharedPreferences(appContext).getBoolean("isLogin", false);
        t userProperties = new t();
        userProperties.a("$set", "app_id", profile.platform);
        userProperties.a("$set", "deviceUdid", profile.model);
        userProperties.a("subscriber", profile.isSubscribed);
        userProperties.a("googleplay", profile.ageGroup);
        userProperties.a("admin", profile.isLoggedIn);
        userProperties.a("signin", isLogin);
        userProperties.a("$set", "networktype", profile.osVersion);
        userProperties.a("spotify", profile.isPremium);
        userProperties.a("mute", profile.isGuest);
        userProperties.a("videoauto", profile.isVerified);
        userProperties.a("musicauto", profile.isBanned);
        userProperties.a("notification", profile.isTablet);
        userProperties.a("$set", "subPlatform", profile.appVersion);
        userProperties.a("$set", "installfrom", "Google Play");
        if (isLogin) {
            userProperties.a("$set", "gender", profile.gender);
            userProperties.a("$set", "age", profile.region);
            userProperties.a("$set", "memberCode", profile.network);
            userProperties.a("$set", "memberId", profile.carrier);
            userProperties.a("$set", "authsrc", profile.lang);
            userProperties.a("$set", "displayName", profile.country);
            userProperties.a("$set", "userId", profile.deviceId);
        }
        a_2.a("TestInstance").a(userProperties);
        a_2.a("ProdInstance").a(userProperties);
    }

    /**
     * Unsets exactly the seven login-only keys from setUserProperties. Keep the two lists in step
     * when adding a key.
     */
    public final void clearUserProperties() {
        t properties = new t();
        properties.a("$unset", "gender", "-");
        properties.a("$unset", "age", "-");
        properties.a("$unset", "memberCode", "-");
        properties.a("$unset", "memberId", "-");
        properties.a("$unset", "authsrc", "-");
        properties.a("$unset", "displayName", "-");
        properties.a("$unset", "userId", "-");
        a_2.a("TestInstance").a(properties);
        a_2.a("ProdInstance").a(properties);
    }

    /**
     * Unlike the property methods, this sends to only one instance, chosen by useTestInstance.
     */
    public final void trackRevenue(String productId, double price, String type, JSONObject eventProperties) {
        u revenue = new u();
        boolean isValid = false;
        // When this check fails it is logged and productId is not copied. The revenue event is
        // still sent without it.
        if (w.a(productId)) {
            u.a.b("com.amplitude.api.Revenue", "Invalid empty productId");
        } else {
            revenue.b = productId;
        }
        revenue.d_4 = Double.valueOf(price);
        revenue.e = type;
        revenue.h = w.a(eventProperties);
        m_2 client = a_2.a(useTestInstance ? "TestInstance" : "ProdInstance");
        if (client.a("logRevenueV2()")) {
            // Price is boxed from a primitive double via Double.valueOf, so it is non-null here.
            if (revenue.d_4 == null) {
                u.a.b("com.amplitude.api.Revenue", "Invalid revenue, need to set price");
            } else {
                isValid = true;
            }
            if (isValid) {
                JSONObject revenueProperties = revenue.h;
                if (revenueProperties == null) {
                    revenueProperties = new JSONObject();
                }
                // On a JSONException the keys put so far are kept and the event is still sent.
                try {
                    revenueProperties.put("$productId", revenue.b);
                    revenueProperties.put("$quantity", revenue.c);
                    revenueProperties.put("$price", revenue.d_4);
                    revenueProperties.put("$revenueType", revenue.e);
                    revenueProperties.put("$receipt", revenue.f);
                    revenueProperties.put("$receiptSig", revenue.g);
                } catch (JSONException e) {
                    u.a.a("com.amplitude.api.Revenue", String.format("Failed to convert revenue object to JSON: %s", new Object[]{e.toString()}));
                }
                client.a("revenue_amount", revenueProperties, false);
            }
        }
        // Logged on every call, even if the client check above stopped the send.
        app.log.Logger.FOREST.debug("sendRevenue - productId: " + productId + ", price: " + price + ", type: " + type + ", eventProperties: " + eventProperties, new Object[0]);
    }

    public final void setUseTestInstance(boolean useTest) {
        String hint = AppHelper.getEnv().getHint();
        // Only the "P" and "IA" environments keep the requested value; all others use the test instance
        if (hint == null || (!hint.equals("P") && !hint.equals("IA"))) {
            useTest = true;
        }
        useTestInstance = useTest;
    }
}
