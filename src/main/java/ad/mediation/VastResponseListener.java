/*
 * Reports VAST fetch outcomes back through the action's callback. Success puts the parsed response
 * under data and the raw document under rawVAST with result OK. Failure puts the raw value, or an
 * empty object, under data with FAIL and the code. The callback always fires, but the result is
 * filled only when the action has a callbackName.
 */
package ad.mediation;

import display.layout.ServerUrls;
import app.advertising.DebugLog;
import app.advertising.ErrorReporter;
import ad.vast.AdContext;

import java.util.Locale;

import org.json.JSONObject;

public class VastResponseListener implements AdContext {

    public final BaseAction action;

    public VastResponseListener(BaseAction action){

        this.action = action;
    }

    public void onResponse(JSONObject response, String rawVAST) {

        if(ServerUrls.developMode)
        {
            try
            {
                DebugLog.debug(String.format(Locale.ENGLISH, "Provider [%d] end http (VAST) : \n%s", action.providerId, response.toString()));
            }
            catch (Exception e){

                DebugLog.logException(e);
            }
        }

        JSONObject retValue = new JSONObject();

        if(action.callbackName != null)
        {
            try
            {
                retValue.put("data", response);
                // A null rawVAST leaves the key out, since org.json's put removes a key that is
                // given null.
                retValue.put("rawVAST", rawVAST);
                action.putResult(retValue);
            }
            catch (Throwable e){
                ErrorReporter.report(action.logger, e);
            }
        }

        if(action.callback != null)
            ((CallbackAdapter) action.callback).onResult(action.callbackName, retValue, null);
    }

    /**
     * Here the raw value arrives as a JSONObject, whereas success passes a string.
     */
    public void onError(int errorCode, JSONObject rawVAST) {

        if(ServerUrls.developMode)
            DebugLog.warn("Provider [%d] end http (VAST) : Error (%d)\n", action.providerId, errorCode);

        JSONObject retValue = new JSONObject();

        if(action.callbackName != null)
        {
            try
            {
                // An empty object is used so the failure result still carries a data key.
                retValue.put("data", rawVAST == null ? new JSONObject() : rawVAST);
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
