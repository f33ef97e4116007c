/*
 * Turns the outcome of a JSON HTTP request into a callback result, for GET and POST actions alike.
 * On success the response goes under data with result OK; on failure putError records FAIL and the
 * code. The callback fires either way. The result object is filled only when the action has a
 * callbackName; otherwise an empty object is sent.
 */
package ad.mediation;


import display.layout.AdClient;
import display.layout.ServerUrls;
import app.advertising.DebugLog;
import app.advertising.ErrorReporter;

import java.util.Locale;

import org.json.JSONObject;

public class PostResponseListener implements AdClient.SuccessListener{

    public final BaseAction action;

    public PostResponseListener(BaseAction action){

        this.action = action;
    }

    @Override
    public void onJson(JSONObject response) {

        if(ServerUrls.developMode)
        {
            try
            {
                DebugLog.debug(String.format(Locale.ENGLISH, "Provider [%d] end http (POST) : \n%s", action.providerId, response.toString()));
            }
            catch (Exception e){

                DebugLog.logException(e);
            }
        }

        // Created up front so the callback receives an object even when nothing is filled in.
        JSONObject retValue = new JSONObject();

        if(action.callbackName != null)
        {
            try
            {
                // Example: {"data":{...response...},"result":{"value":"OK"}} plus ext when
                // present.
                retValue.put("data", response);
                action.putResult(retValue);
            }
            catch (Throwable e){

                ErrorReporter.report(action.logger, e);
            }
        }

        if(action.callback != null)
            ((CallbackAdapter) action.callback).onResult(action.callbackName, retValue, null);
    }

    @Override
    public void onError(int errorCode) {

        if(ServerUrls.developMode)
            DebugLog.warn("Provider [%d] end getting ad list : Error(%d)", action.providerId, errorCode);

        JSONObject retValue = new JSONObject();

        if(action.callbackName != null)
        {
            try
            {
                // Example: code 500 gives {"result":{"value":"FAIL"},"error":{"value":"500"}};
                // unlike success, there is no data key.
                action.putError(retValue, errorCode);
            }
            catch (Throwable e){
                ErrorReporter.report(action.logger, e);
            }
        }

        if(action.callback != null)
            ((CallbackAdapter) action.callback).onResult(action.callbackName, retValue, null);
    }
}
