// Stand-in for com.appsflyer.AppsFlyerLib (AppsFlyer attribution SDK, not served by a reachable
// registry). Attribution services are not rebuilt: settings are kept, events are recorded in
// memory and nothing is sent; no conversion data ever arrives.
package com.appsflyer;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    public final List<String> trackedEvents = new ArrayList<>();
    protected AppsFlyerConversionListener conversionListener;
    protected String customerUserId;
    protected boolean collectAndroidId = true;
    protected boolean collectImei = true;
    protected String devKey;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void registerConversionListener(Context context, AppsFlyerConversionListener listener) {
        conversionListener = listener;
    }

    public void setCollectAndroidID(boolean collect) {
        collectAndroidId = collect;
    }

    public void setCollectIMEI(boolean collect) {
        collectImei = collect;
    }

    public void setCustomerUserId(String id) {
        customerUserId = id;
    }

    protected String gcmProjectNumber;

    public void setGCMProjectNumber(Context context, String projectNumber) {
        gcmProjectNumber = projectNumber;
    }

    public void startTracking(Application application, String key) {
        devKey = key;
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        trackedEvents.add(eventName);
    }
}
