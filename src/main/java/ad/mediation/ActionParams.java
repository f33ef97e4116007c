/*
 * Settings handed from ActionFactory to the action constructors. The fields from context down are
 * set only for custom events; the HTTP client is set only for HTTP actions.
 */
package ad.mediation;


import display.layout.AdClient;
import android.content.Context;

import ad.manager.EventBus;

import org.json.JSONObject;

public class ActionParams {

    public int providerId;
    public EventBus eventBus;
    public AdClient httpClient;
    public JSONObject jsonParams;

    public Context context;
    public String type;
    public JSONObject localExtra;
    public JSONObject serverExtra;
    public String className;
    public long timeout = 60000L;
    public boolean isVideoAd = false;

}
