/*
 * Starts ad unit loads for one slot until their combined fill rate meets the target: resolveLoop
 * starts the given holder, then keeps polling holders without a source from the low-weight queue
 * while the chance that every started unit misses stays above 1 - ffr. AdRepository supplies each
 * unit's fill rate, guards against a second load for the same group and unit id, and receives each
 * load with a ResolveFailureCallback. The loop ends by using one depth of the slot and returning
 * the last polled holder, which it took off the queue but did not start.
 */
package app.ad.schedule;

import ad.manager.ConfigProvider;
import ad.mediation.AdRepository;
import d.k.d.loader.config.AdPlaybackStats;
import ad.queue.AdMetrics;
import ad.queue.AdSlot;
import app.advertising.DebugLog;
import app.callback.ActionListenerA;
import app.callback.ActionListenerJ;
import app.callback.ActionListenerE;
import com.torrobex.sdk.InternalRequestInfo;
import util.text.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.PriorityQueue;

public class FillRateStrategy extends ResolveStrategy {

    public FillRateStrategy(boolean debug) {
        super(debug);
    }

    public AdMetrics resolveLoop(
            InternalRequestInfo request,
            long batchId, AdSlot adRequest,
            AdMetrics successHolder, ActionListenerE configProvider,
            ActionListenerJ adMgr, double maxFillingRate, double ffr,
            PriorityQueue<AdMetrics> lowWeightQueue, ActionListenerA listener) {

        // the unfilled rate that is still acceptable for the target fill rate
        double targetGoal = 1.0d - ffr;
        double goal = 1.0d;
        AdMetrics nextHolder = successHolder;

        /**
         * Find the ad could fill at least the remaining request demand
         */
        double successUnitFilingRate = ((ConfigProvider) configProvider).getSamplingRate();
        AdRepository adMgrImpl = (AdRepository) adMgr;
        do {
            AdPlaybackStats lastUnit = nextHolder.stats;

            // Computed before the pending check, so a unit already loading still counts toward the
            // combined rate even though it is not started again.
            double filingRate = adMgrImpl.getFillRate(maxFillingRate, lastUnit, successUnitFilingRate);
            // Chance that every unit so far misses. Example with ffr 0.9 (threshold 0.1): fill
            // rates 0.6, 0.5, 0.6 give 0.4, 0.2, 0.08, so the third unit ends the loop.
            double goalFillingRate = (1.0d - filingRate) * goal;
            // goal briefly holds the threshold for the test below; the end of the loop puts the
            // product back, and targetGoal keeps the threshold across passes.
            goal = targetGoal;

            String groupName = adRequest.name;
            if (!adMgrImpl.hasPending(adMgrImpl.getGuardKey(groupName, lastUnit.unitId))) {
                JSONObject locExtra = new JSONObject();
                try {
                    if (adRequest.category != null) {
                        locExtra.put("placement", adRequest.category);
                    }
                    locExtra.put("placement_group", adRequest.campaign);
                    locExtra.put("batch_id", batchId);
                    if(request != null){
                        locExtra.put("local_extra", request.getLocalExtra());
                        locExtra.put("request_info", request.toJson());
                    }
                } catch (JSONException e) {
                    DebugLog.logException(e);
                }
                if (debug) {
                    DebugLog.warn(StringUtil.appendAndBuild(
                            StringUtil.builder("    [", groupName, "][")
                                    .append(lastUnit.index)
                                    .append("] unit start to resolve, provider["),
                            lastUnit.provider, "]"));
                }
                adMgrImpl.storeLoadedAd(lastUnit, new ResolveFailureCallback(this, groupName, lastUnit), locExtra, request);
                if (listener != null) {
                    ((PreviewDownloadListener) listener).logConsumed(nextHolder);
                }
            } else if (listener != null) {
                ((PreviewDownloadListener) listener).logAbandoned(nextHolder, "has Ongoing Resolver");
            }
            // Polling removes the holder whether or not this loop goes on to start it.
            nextHolder = lowWeightQueue.poll();
            // A holder with a source, an empty queue or a product at or below the threshold ends
            // the loop.
            boolean shouldTryResolve = goal < goalFillingRate &&
                    nextHolder != null && nextHolder.source == null;


            if (debug) {
                DebugLog.warn(
                        StringUtil.builder("    [", groupName, "][")
                                .append(lastUnit.index)
                                .append("] unitFR[").append(filingRate).append("]").toString());
                DebugLog.warn(new StringBuilder("    [").append(groupName)
                        .append("][").append(lastUnit.index)
                        .append("] cumuFFR[").append(goalFillingRate).append("]").toString());
                DebugLog.warn(new StringBuilder("    [").append(groupName)
                        .append("][").append(lastUnit.index)
                        .append("] goal[").append(goal).append("]").toString());
                DebugLog.warn(new StringBuilder("    [").append(groupName)
                        .append("][").append(lastUnit.index)
                        .append("] targetFR[").append(ffr).append("]").toString());
                DebugLog.warn(StringUtil.appendAndBuild(new StringBuilder("    [").append(groupName)
                        .append("][").append(lastUnit.index)
                        .append("] frOffset[").append(successUnitFilingRate)
                        .append("] req[").append(lastUnit.requestCount)
                        .append("], resp["), lastUnit.responseCount, "]"));
                DebugLog.warn(new StringBuilder("    [").append(groupName)
                        .append("][").append(lastUnit.index)
                        .append("] unitGlobalFR[").append(lastUnit.globalFillRate)
                        .append("], globalFR[").append(maxFillingRate).append("]").toString());
                DebugLog.warn(new StringBuilder("    [").append(groupName)
                        .append("] shouldKeepResolve[").append(shouldTryResolve)
                        .append("]").toString());
                DebugLog.warn("    =====================================");
            }
            // Depth drops once per call, not once per started unit, and is never lowered when
            // already zero or less.
            if (!shouldTryResolve) {
                int depth = adRequest.depth;
                if (depth > 0) {
                    adRequest.depth = depth - 1;
                }
                if (debug) {
                    DebugLog.warn(StringUtil.appendAndBuild(
                            StringUtil.builder("    [", adRequest.name, "] consumed depth, hasRemainDepth[")
                                    .append(adRequest.hasDepth())
                                    .append("], hasAdHolder["),
                            (nextHolder != null),
                            "]"));
                }
                // Null when the queue ran out; a holder with a source comes back unstarted for the
                // caller to handle.
                return nextHolder;
            }
            targetGoal = goal;
            goal = goalFillingRate;
        } while (true);
    }
}
