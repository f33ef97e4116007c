/*
 * Bridges an action's callback to the factory's listener, passing the callback name, result and
 * optional session straight through. A null listener drops the result.
 */
package ad.mediation;

import org.json.JSONObject;

public class CallbackAdapter implements BaseAction.ActionCallback {

    public final ActionFactory.ActionFactoryCallback callback;

    public CallbackAdapter(ActionFactory action, ActionFactory.ActionFactoryCallback callback){

        this.callback = callback;
    }

    public void onResult(String callbackName, JSONObject retValue, ScriptAdProvider.ScriptSession session){

        if(callback != null){

            ((CacheCallbackAdapter)callback).onResult(callbackName, retValue, session);
        }
    }
}
