package ad.mediation;

import app.advertising.DebugLog;
import display.layout.AdClient;

/**
 * Result of downloading a provider's script: the text is saved as the provider's ".script" with
 * its update time, and the provider loads it; a failure retries the download one count higher.
 */
public class UpgradeCallback implements AdClient.FailureListener {
    public final ScriptAdProvider provider;
    public final int retryCount;

    public UpgradeCallback(ScriptAdProvider provider, int retryCount) {
        this.provider = provider;
        this.retryCount = retryCount;
    }

    @Override
    public void onText(String text) {
        if (provider.destroyed || provider.adManager == null) {
            return;
        }
        if (!provider.adManager.adStorage.writeFile(provider.scriptPath, text)) {
            onError(-1);
            return;
        }
        provider.setMacro("updated_time", String.valueOf(provider.provider.updatedTime));
        provider.adManager.postToAdThread(new Runnable() {
            @Override
            public void run() {
                provider.load();
            }
        });
    }

    @Override
    public void onError(int errorCode) {
        DebugLog.warn("provider [%d] script download failed: %d", provider.provider.providerId, errorCode);
        if (provider.destroyed || provider.adManager == null) {
            return;
        }
        provider.adManager.postToAdThread(new Runnable() {
            @Override
            public void run() {
                provider.retryUpgrade(retryCount + 1);
            }
        });
    }
}
