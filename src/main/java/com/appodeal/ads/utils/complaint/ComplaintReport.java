/*
 * Holds the identifiers of one shown ad and turns them into the JSON body of a complaint.
 * buildComplaintJson starts from ReportJsonFactory's base report for these fields and adds a
 * reason label and a screenshot object.
 */
package com.appodeal.ads.utils.complaint;

import android.content.Context;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.utils.ReportJsonFactory;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ComplaintReport implements Serializable {

    public String network;
    public String placement;
    public String creative;
    public String requestId;
    public int adType;

    public ComplaintReport(String network, String placement, String creative, String requestId, int adType) {
        this.network = network;
        this.placement = placement;
        this.creative = creative;
        this.requestId = requestId;
        this.adType = adType;
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * Reason 0 becomes "defective", 1 becomes "abusive" and any other value an empty string. The
     * screenshot string is stored as the body of an image/jpeg object. If a put throws
     * JSONException it is logged, and the partly filled adJson is still returned.
     */
    public JSONObject buildComplaintJson(int reason, Context context, String screenshot) {
        JSONObject adJson = ReportJsonFactory.createReportJson(context, requestId, adType, network, placement, creative);
        try {
            String reasonStr;
            switch (reason) {
                case 0:
                    reasonStr = "defective";
                    break;
                case 1:
                    reasonStr = "abusive";
                    break;
                default:
                    reasonStr = "";
                    break;
            }
            adJson.put("reason", reasonStr);

            JSONObject screenshotJson = new JSONObject();
            screenshotJson.put("contentType", "image/jpeg");
            screenshotJson.put("body", screenshot);
            adJson.put("screenshot", screenshotJson);
        } catch (JSONException e) {
            Appodeal.logException(e);
        }
        return adJson;
    }

}
