package ad.mediation;

import app.advertising.DebugLog;
import display.layout.ServerUrls;

import org.json.JSONObject;

/**
 * The provider's ready timeout (20 s after requestAds): a script that has not emitted READY by
 * then is taken as ready, so the mediation layer does not wait on it for ever.
 */
public class ReadyNotifier implements Runnable {
    public final ScriptAdProvider provider;

    public ReadyNotifier(ScriptAdProvider provider) {
        this.provider = provider;
    }

    @Override
    public void run() {
        try {
            if (provider.destroyed || provider.readyEmitted || provider.adManager == null) {
                return;
            }
            provider.readyEmitted = true;
            if (ServerUrls.developMode) {
                DebugLog.warn("provider [%d] ready timeout", provider.provider.providerId);
            }
            JSONObject params = new JSONObject();
            params.put("type", "READY");
            provider.adManager.emitEvent(provider.provider.providerId, params, provider.sessionStore);
        } catch (Throwable t) {
            DebugLog.logException(t);
        }
    }
}
