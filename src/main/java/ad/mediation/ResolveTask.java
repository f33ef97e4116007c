/*
 * Starts resolving one ad unit through a script provider and arms a 60-second timeout under the
 * request key. Any earlier timeout for that key is cancelled first. The new ResolveTimeoutTask is
 * stored in the repository's timeoutTasks and posted on the repository handler before resolveUnit
 * is called. If the provider gives no answer, the timeout path can still finish the unit.
 */
package ad.mediation;

import app.advertising.DebugLog;
import d.k.d.loader.config.AdPlaybackStats;
import com.torrobex.sdk.InternalRequestInfo;

import org.json.JSONObject;

public class ResolveTask implements Runnable {
    public final AdRepository owner;
    public final String key;
    public final ScriptAdProvider provider;
    public final JSONObject extras;
    public final String requestId;
    public final InternalRequestInfo requestInfo;
    public final String tag;
    public final AdPlaybackStats unit;

    public ResolveTask(AdRepository adRepository, String key, String tag, AdPlaybackStats unit,
                       String requestId, InternalRequestInfo requestInfo, ScriptAdProvider provider,
                       JSONObject extras) {
        this.owner = adRepository;
        this.key = key;
        this.tag = tag;
        this.unit = unit;
        this.requestId = requestId;
        this.requestInfo = requestInfo;
        this.provider = provider;
        this.extras = extras;
    }

    @Override
    public void run() {
        try {
            // Cancelling first keeps at most one live timeout per key when the same key is
            // resolved again.
            this.owner.cancelTimeout(this.key);
            ResolveTimeoutTask resolveTimeoutTask = new ResolveTimeoutTask(this);
            this.owner.timeoutTasks.put(this.key, resolveTimeoutTask);
            // 60000 ms gives the provider 60 s to resolve before the timeout path runs.
            this.owner.handler.postDelayed(resolveTimeoutTask, 60000L);
            this.provider.resolveUnit(this.unit, this.extras);
        } catch (Throwable throwable) {
            // Failures, including one thrown by resolveUnit, are only logged; a timeout already
            // posted stays armed and still fires.
            DebugLog.logException(throwable);
        }
    }
}
