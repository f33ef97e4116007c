package ad.mediation;

import app.advertising.DebugLog;

import org.json.JSONObject;

/**
 * Runs one call of a provider script function on the ad thread. The script answers with
 * {"retValue": {"action": ...}}; that answer is started as an action, whose result comes back
 * through CacheCallbackAdapter, which also releases the call. A missing engine or answer still
 * goes through a NOP action, so every call is released once.
 */
public class FunctionInvokeTask implements Runnable {
    public final ScriptAdProvider network;
    public final String function;
    public final JSONObject param;

    public FunctionInvokeTask(ScriptAdProvider network, String function, JSONObject param) {
        this.network = network;
        this.function = function;
        this.param = param;
    }

    @Override
    public void run() {
        JSONObject answer = null;
        try {
            if (network.scriptEngine != null && !network.destroyed) {
                String text = network.scriptEngine.callFunction(function, param);
                if (text != null) {
                    answer = new JSONObject(text);
                }
            }
        } catch (Throwable ex) {
            DebugLog.logException(ex);
            network.reportError(network.adManager, ex);
        }
        try {
            ActionFactory factory = new ActionFactory(network.adManager.config.context,
                    network.adManager.listener, network.provider.providerId, answer,
                    new CacheCallbackAdapter(this), network.adManager.eventBus);
            factory.action.start();
        } catch (Throwable ex) {
            network.reportError(network.adManager, ex);
            ScriptAdProvider.releaseCall(network);
        }
    }
}
