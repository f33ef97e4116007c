/*
 * Runnable that, when run, logs a warning naming its tag and hands the stored request to the owner
 * dispatcher's requestFilter.cancel.
 */
package app.ad.schedule;

import app.advertising.DebugLog;
import com.torrobex.sdk.InternalRequestInfo;

public class EarlierFinishTask implements Runnable {
    public final RequestDispatcher owner;
    public final String tag;

    public final InternalRequestInfo request;

    public EarlierFinishTask(RequestDispatcher owner, String tag, InternalRequestInfo request) {
        this.owner = owner;
        this.tag = tag;
        this.request = request;
    }

    @Override
    public void run(){
        try {
            DebugLog.warn(new StringBuilder()
                    .append("    [").append(tag).append("] earlier finish.").toString());
            owner.requestFilter.cancel(request);
        } catch (Exception e){
            DebugLog.logException(e);
        }
    }
}
