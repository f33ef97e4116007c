/*
 * Handles a decision timeout for a request by setting both its now and lookahead values to the
 * owner's cache TTL. It then marks the request as fetch type 5, labels it through the owner's
 * group selector and hands it to the owner's startFetch.
 */
package app.ad.schedule;

import com.torrobex.sdk.InternalRequestInfo;

import app.advertising.DebugLog;
import app.callback.ActionListenerF;

import java.io.IOException;

public class DecisionTimeoutHandler implements ActionListenerF {
    public final PrefetchScheduler2 owner;

    public DecisionTimeoutHandler(PrefetchScheduler2 owner) {
        this.owner = owner;
    }

    public void onDecisionTimeout(InternalRequestInfo request) throws IOException {
        if (this.owner.mNeedDebugLog) {
            DebugLog.warn("    [" + request.getGroupName() + "] decision timeout");
        }
        long now = this.owner.mConfigProvider.getCacheTtl();
        request.setNow(now);
        request.setLookahead(now);
        request.setFetchName(this.owner.mGroupSelect.describeFetchType(5));
        request.setFetchType(5);
        this.owner.startFetch(request);
    }
}
