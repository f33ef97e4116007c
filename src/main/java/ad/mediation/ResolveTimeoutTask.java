/*
 * Runs when a unit's resolve deadline passes. If the request key is still in pendingRequests, it
 * marks the unit id as ready and calls notifyUnitResolveComplete with the original request id,
 * unit id, key and request info.
 */
package ad.mediation;

import display.layout.ServerUrls;
import app.advertising.DebugLog;

public class ResolveTimeoutTask implements Runnable {
    public final ResolveTask task;

    public ResolveTimeoutTask(ResolveTask resolveTask) {
        this.task = resolveTask;
    }

    @Override
    public void run() {
        try {
            synchronized (this.task.owner.pendingRequests) {
                // If the key is no longer pending, nothing is marked or reported.
                if (!this.task.owner.pendingRequests.containsKey(this.task.key)) {
                    return;
                }
            }
            // The pendingRequests lock is released before readyUnits is locked, so this task never
            // holds both at once.
            synchronized (this.task.owner.readyUnits) {
                if (ServerUrls.developMode) {
                    DebugLog.warn("    [" + this.task.tag + "][" + this.task.unit.unitId + "] is not valid for resolving");
                }
                this.task.owner.readyUnits.add(this.task.unit.unitId);
            }
            this.task.owner.notifyUnitResolveComplete(this.task.requestId, this.task.unit.unitId, this.task.key, this.task.requestInfo);
        } catch (Exception exception) {
            DebugLog.logException(exception);
        }
    }
}
