/* Stand-in for the Appodeal mediation core (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters and the app call. */
package com.appodeal.ads.utils;

import android.content.Context;

import com.appodeal.ads.Appodeal;

import org.json.JSONException;
import org.json.JSONObject;

/** The ad part of a complaint report. */
public class ReportJsonFactory {
    public static JSONObject createReportJson(Context context, String requestId, int adType, String network, String placement, String creative) {
        JSONObject json = new JSONObject();
        try {
            json.put("request_id", requestId);
            json.put("ad_type", adType);
            json.put("network", network);
            json.put("placement", placement);
            json.put("creative", creative);
            json.put("package", context.getPackageName());
            json.put("sdk", Appodeal.getVersion());
        } catch (JSONException e) {
            Appodeal.logException(e);
        }
        return json;
    }
}
