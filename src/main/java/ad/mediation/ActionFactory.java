/*
 * Turns a provider's JSON reply into a runnable action. The constructor reads retValue.action and
 * picks a no-op action, a JSON or VAST HTTP GET/POST action, or a custom-event action. It copies
 * the fields each one needs into a single ActionParams. Missing JSON, an unknown value or a thrown
 * exception all end in a NopAction instead of no action. The chosen action is then wired to the
 * caller's listener through a CallbackAdapter, so its results reach that listener once the caller
 * runs start.
 */
package ad.mediation;


import display.layout.AdClient;
import android.content.Context;

import display.layout.ServerUrls;
import ad.manager.EventBus;
import app.advertising.DebugLog;
import app.advertising.ErrorReporter;

import org.json.JSONObject;

public class ActionFactory {

    /**
     * Declares no methods; CallbackAdapter casts the listener to CacheCallbackAdapter to deliver
     * results.
     */
    public static interface ActionFactoryCallback{
    }

    /**
     * Set by the constructor below, which falls back to NopAction whenever nothing else was
     * chosen.
     */
    public BaseAction action = null;

    public ActionFactory(Context context, AdClient httpClient, int providerId, JSONObject json, ActionFactoryCallback listener, EventBus logger){

        String action;
        // One params object serves every branch. Only the fields the taken branch fills are set;
        // the rest keep their defaults (timeout 60000, isVideoAd false).
        ActionParams params = new ActionParams();
        params.providerId = providerId;
        params.eventBus = logger;

        try
        {
            if(json != null)
            {
                // getJSONObject and getString throw when the key is missing. The catch below then
                // turns that into a NopAction.
                JSONObject retValue = json.getJSONObject("retValue");

                action = retValue.getString("action");

                // The whole retValue goes to BaseAction, which reads url, callback, data,
                // dataString, ext and inspector from it.
                params.jsonParams = retValue;

                if(action.equals("NOP"))
                {
                    this.action = new NopAction(params);
                }
                else if(action.equals("HTTP"))
                {
                    // Only HTTP actions receive the client; the other actions leave it null.
                    params.httpClient = httpClient;

                    // Both method and type are required here, so a reply missing either one throws
                    // and ends as NOP.
                    String method = retValue.getString("method");

                    String type = retValue.getString("type");
                    if(type.equals("JSON"))
                    {
                        if(method.equals("GET"))
                        {
                            this.action = new HttpGetAction(params);
                        }
                        else if(method.equals("POST"))
                        {
                            this.action = new HttpPostAction(params);
                        }
                        else if(ServerUrls.developMode)
                        {
                            // An unknown method leaves this.action null, which falls through to
                            // the NopAction fallback; the warning only appears in develop mode.
                            DebugLog.warn("Provider [%d] failed to handle callback: Unknown http method %s", providerId, method);
                        }
                    }
                    else if(type.equals("VAST"))
                    {
                        if(method.equals("GET"))
                        {
                            this.action = new VastGetAction(params);
                        }
                        else if(method.equals("POST"))
                        {
                            this.action = new VastPostAction(params);
                        }
                        else if(ServerUrls.developMode)
                        {
                            DebugLog.warn("Provider [%d] failed to handle vast callback: Unknown http method %s", providerId, method);
                        }
                    }
                    else if(ServerUrls.developMode)
                    {
                        DebugLog.warn("Provider [%d] failed to handle type: %s", providerId, type);
                    }
                }
                else if(action.equals("CUSTOM_EVENT"))
                {
                    params.context = context;
                    // Selects the adapter in CustomEventAction, e.g. "NATIVE" or "REWARDED_VIDEO".
                    params.type = retValue.getString("type");

                    // Absent extras become empty objects, so adapters receive a non-null JSON
                    // object either way.
                    JSONObject localExtra = retValue.optJSONObject("local_extra");

                    if(localExtra == null)
                        localExtra = new JSONObject();

                    params.localExtra = localExtra;

                    JSONObject serverExtra = retValue.optJSONObject("server_extra");

                    if(serverExtra == null)
                        serverExtra = new JSONObject();

                    params.serverExtra = serverExtra;

                    // With no timeout key, the custom event waits 60000 ms before reporting a
                    // timeout.
                    params.timeout = retValue.optLong("timeout", 60000L);
                    // Required: it becomes the adapter's placementId, and a missing value throws.
                    params.className = retValue.getString("class_name");
                    params.isVideoAd = retValue.optBoolean("is_video_ad", false);

                    this.action = new CustomEventAction(params);
                }
                else if(ServerUrls.developMode)
                {
                    DebugLog.warn("Provider [%d] failed to handle action: %s", providerId, action);
                }
            }
            else if(ServerUrls.developMode)
            {
                DebugLog.warn("Init failed json data is null");
            }

            // Covers null JSON, unknown action, unknown type and unknown method alike.
            if(this.action == null)
                this.action = new NopAction(params);
        }
        catch(Throwable e){

            // The params may be only partly filled at this point; the base constructor tolerates
            // missing fields.
            this.action = new NopAction(params);
            ErrorReporter.report(logger, e);
        }

        if(this.action != null){

            // The factory itself is passed, but CallbackAdapter does not keep it; only the
            // listener is used.
            this.action.setCallback(new CallbackAdapter(this, listener));
        }
    }
}
