/*
 * Receives AppsFlyer attribution callbacks. Open attribution and the failure callbacks are only
 * logged. Install conversion data is processed only while the
 * "FirstTimeInstallConversionDataLoaded" flag in the given preferences is true, which is also its
 * default. During that pass, every entry is copied with "amp;" removed from its key, and the query
 * string of the "af_dp" deep link is split into extra decoded entries. When an af_dp key is found,
 * the flag is committed as false and the collected map is posted on the default EventBus as a
 * StringMapHolder, so later callbacks skip all of this.
 */
package app.tracking;

import android.content.SharedPreferences;

import app.model.StringMapHolder;

import com.appsflyer.AppsFlyerConversionListener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

import app.log.Logger;

public class AttributionListener implements AppsFlyerConversionListener {
    public final SharedPreferences.Editor editor;
    public final SharedPreferences preferences;

    /**
     * The tracker argument is accepted but not stored.
     */
    public AttributionListener(AppsFlyerTracker tracker, SharedPreferences preferences, SharedPreferences.Editor editor) {
        this.preferences = preferences;
        this.editor = editor;
    }

    public void onAppOpenAttribution(Map<String, String> attributionData) {
        app.log.Logger.FOREST.debug("onAppOpenAttribution", new Object[0]);
        StringBuilder info = new StringBuilder();
        for (String attrKey : attributionData.keySet()) {
            String attrValue = attributionData.get(attrKey);
            app.log.Logger.FOREST.debug("onAppOpenAttribution key ==" + attrKey + " ,value==" + attrValue, new Object[0]);
            info.append("key ==" + attrKey + " ,value==" + attrValue + " ; ");
        }
    }

    public void onInstallConversionDataLoaded(Map<String, String> attributionData) {
        app.log.Logger.FOREST.debug("onInstallConversionDataLoaded", new Object[0]);
        StringBuilder info = new StringBuilder();
        boolean deepLinkFound = false;
        Map<String, String> sendEventObj = new LinkedHashMap<>();
        // A missing flag counts as true, so the first callback after install is processed.
        if (this.preferences.getBoolean("FirstTimeInstallConversionDataLoaded", true)) {
            for (String attrKey : attributionData.keySet()) {
                String attrValue = attributionData.get(attrKey);
                app.log.Logger.FOREST.debug("onInstallConversionDataLoaded key ==" + attrKey + " ,value==" + attrValue, new Object[0]);
                info.append("key ==" + attrKey + " ,value==" + attrValue + " ; ");
                // For example, the key "amp;media_source" is stored as "media_source".
                sendEventObj.put(attrKey.replace("amp;", ""), attrValue);
                if ("af_dp".equals(attrKey)) {
                    // The deep link's query parameters are added as separate entries
                    try {
                        String[] pairs = attrValue.substring(attrValue.lastIndexOf("?") + 1).replace("amp;", "").split("&");
                        for (String temp : pairs) {
                            int pIndex = temp.indexOf("=");
                            // Pieces without "=" are skipped, and a leading "=" yields an empty
                            // key.
                            if (pIndex >= 0) {
                                String keyString = URLDecoder.decode(temp.substring(0, pIndex), "UTF-8");
                                String valueString = URLDecoder.decode(temp.substring(pIndex + 1), "UTF-8");
                                app.log.Logger.FOREST.debug("onInstallConversionDataLoaded keyString==" + keyString + " ,valueString==" + valueString, new Object[0]);
                                // Decoded query entries share the map with the attribution keys,
                                // so a query key equal to an attribution key overwrites that
                                // entry, or is overwritten by it, depending on iteration order.
                                sendEventObj.put(keyString, valueString);
                                info.append("key ==" + keyString + " ,value==" + valueString + " ; ");
                            }
                        }
                    } catch (UnsupportedEncodingException e) {
                        app.log.Logger.FOREST.logError(e, "UnsupportedEncodingException ==", new Object[0]);
                    }
                    deepLinkFound = true;
                }
            }
        }
        // Without an af_dp key nothing is posted and the flag stays true, so the next conversion
        // callback is processed again.
        if (deepLinkFound) {
            // commit writes synchronously, so the flag is stored before the event is posted.
            this.editor.putBoolean("FirstTimeInstallConversionDataLoaded", false).commit();
            org.greenrobot.eventbus.EventBus.getDefault().post(new StringMapHolder(sendEventObj));
        }
    }

    public void a(String s) {
        app.log.Logger.FOREST.debug("onAttributionFailure", new Object[0]);
    }

    public void b(String s) {
        app.log.Logger.FOREST.debug("onInstallConversionFailure", new Object[0]);
    }

    @Override
    public void onInstallConversionFailure(String errorMessage) {
        // Only logs; the first-install flag is left as it was.
        Logger.FOREST.debug("onInstallConversionFailure: " + errorMessage, new Object[0]);
    }

    @Override
    public void onAttributionFailure(String errorMessage) {
        Logger.FOREST.debug("onAttributionFailure: " + errorMessage, new Object[0]);
    }
}
