/*
 * Keeps at most one pending prefetch timer per group name: schedule posts a PrefetchTimeoutTask
 * after delayMillis, and either that task or cancel calls execute, which passes the request to the
 * listener's onDecisionTimeout and clears the group. Access to pendingTasks goes through this
 * object's lock, which the timeout task also takes.
 */
package app.ad.schedule;

import android.os.Handler;

import app.advertising.DebugLog;
import app.callback.ActionListenerF;
import com.torrobex.sdk.InternalRequestInfo;

import java.util.HashMap;

public class PrefetchScheduler {
    public HashMap<String, Runnable> pendingTasks = new HashMap<>();
    public Handler handler = null;
    public boolean debug = false;
    public long delayMillis = 3000;
    public ActionListenerF listener = null;

    public synchronized void schedule(InternalRequestInfo request) {
        String groupName = request == null ? null : request.getGroupName();
        // Scheduling is skipped silently when the group name, listener or handler is missing, and
        // a second call for a pending group does not restart its timer.
        if (groupName != null
                && listener != null && handler != null
                && !pendingTasks.containsKey(groupName)) {

            PrefetchTimeoutTask action = new PrefetchTimeoutTask(this, request);
            if (debug) {
                StringBuilder sb = new StringBuilder("    [")
                        .append(groupName)
                        .append("] start Prefetch timer for [")
                        .append(delayMillis)
                        .append("]");
                DebugLog.warn(sb.toString());
            }
            pendingTasks.put(groupName, action);

            handler.postDelayed(action, delayMillis);
        }
    }

    public synchronized void cancel(InternalRequestInfo request) {
        String groupName = request.getGroupName();
        Runnable action = null;
        // Cancelling fires the timeout callback at once instead of dropping it; a group with no
        // pending timer is left alone.
        if (pendingTasks.containsKey(groupName)) {
            action = pendingTasks.get(groupName);
            handler.removeCallbacks(action);
            execute(request);
        }
    }

    public final void execute(InternalRequestInfo request) {
        try {
            DecisionTimeoutHandler decisionTimeoutListener = (DecisionTimeoutHandler) listener;
            decisionTimeoutListener.onDecisionTimeout(request);
        } catch(Throwable e){
            // Callback failures, including a listener that is not a DecisionTimeoutHandler, are
            // logged only when debugging; the group is cleared in every case.
            if (debug) {
                DebugLog.logException(e);
            }
        } finally {
            pendingTasks.remove(request.getGroupName());
        }
    }

    synchronized public boolean isPending(String groupName) {
        return pendingTasks.containsKey(groupName);
    }
}
