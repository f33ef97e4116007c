/*
 * Base of all actions. The constructor copies provider id, event bus and the url, callback,
 * dataString, data, ext and inspector fields from the JSON params, then marks the action
 * initialized. Subclasses set their transport fields and implement start. Replies are shaped by
 * putResult and putError, which write {"value": ...} objects and echo ext back to the script.
 */
package ad.mediation;


import display.layout.AdClient;
import ad.manager.EventBus;
import app.advertising.DebugLog;
import app.advertising.ErrorReporter;
import ad.vast.AdContext;

import org.json.JSONObject;

public abstract class BaseAction {

    /**
     * Declares no methods; listeners cast the stored callback to CallbackAdapter to call onResult.
     */
    public static interface ActionCallback{
    }

    public AdClient httpClient = null;
    public ActionCallback callback = null;
    public String url;
    public String callbackName;
    public int providerId = 0;
    /**
     * True only if the constructor got through without throwing. The HTTP and VAST subclasses skip
     * their request while it is false.
     */
    public boolean initialized = false;
    public JSONObject data;
    public String dataString;
    public JSONObject ext;
    public JSONObject inspector;
    public AdClient.SuccessListener responseListener = null;
    public AdContext vastListener = null;
    public EventBus logger = null;

    public BaseAction(ActionParams params){
        // With null params every field keeps its default and initialized stays false.
        if(params == null)
        {
            DebugLog.warn("[Error] Action params is null");
            return;
        }
        
        try
        {
            providerId = params.providerId;
            logger = params.eventBus;

            JSONObject jsonParams = params.jsonParams;
            if(jsonParams != null)
            {
                // A missing url gives an empty string, while callback and dataString default to
                // null. A null callbackName makes the listeners send an empty result object.
                url = jsonParams.optString("url");
                callbackName = jsonParams.optString("callback", null);
                dataString = jsonParams.optString("dataString", null);
                data = jsonParams.optJSONObject("data");
                ext = jsonParams.optJSONObject("ext");
                inspector = jsonParams.optJSONObject("inspector");
            }

            initialized = true;
        }
        catch (Throwable e){

            ErrorReporter.report(logger, e);
        }
    }

    public void setCallback(ActionCallback callback){

        this.callback = callback;
    }

    public void putResult(JSONObject retValue){

        if(retValue != null)
        {
            try
            {
                // Example with ext present: {"result":{"value":"OK"},"ext":{...}}.
                retValue.put("result", wrapValue("OK"));

                if(ext != null)
                    retValue.put("ext", ext);
            }
            catch (Throwable e){

                ErrorReporter.report(logger, e);
            }
        }
    }

    public void putError(JSONObject retValue, int errorCode){

        if(retValue != null)
        {
            try
            {
                retValue.put("result", wrapValue("FAIL"));
                // The code is stored as a string: 404 becomes "error":{"value":"404"}.
                retValue.put("error", wrapValue(String.valueOf(errorCode)));

                if(ext != null)
                    retValue.put("ext", ext);
            }
            catch (Throwable e){

                ErrorReporter.report(logger, e);
            }
        }
    }

    /**
     * Never returns null; if the put fails, the returned object is simply empty.
     */
    public final JSONObject wrapValue(String message){

        JSONObject jsonMessage = new JSONObject();

        try
        {
            jsonMessage.put("value", message);
        }
        catch (Throwable e){

            ErrorReporter.report(logger, e);
        }

        return jsonMessage;
    }

    abstract public void start();
}
