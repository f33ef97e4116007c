/*
 * Created by FillRateStrategy.resolveLoop for each unit it starts and handed to
 * AdRepository.storeLoadedAd, so a failed load can be traced to its group and unit index.
 */
package app.ad.schedule;

import ad.mediation.AdRepository;
import d.k.d.loader.config.AdPlaybackStats;
import app.advertising.DebugLog;
import util.text.StringUtil;

public class ResolveFailureCallback implements AdRepository.PendingMarker {

    public final FillRateStrategy owner;
    public final String groupName;
    public final AdPlaybackStats unit;

    public ResolveFailureCallback(FillRateStrategy fillRateStrategy, String groupName, AdPlaybackStats unit) {
        this.owner = fillRateStrategy;
        this.groupName = groupName;
        this.unit = unit;
    }

    /**
     * Logs the failed resolve of the unit when debugging
     */
    public void onResolveFailed() {
        // The flag is read from the owning strategy at call time, so changing its public debug
        // field later affects callbacks already handed out.
        if (owner.debug) {
            DebugLog.warn(
                    StringUtil.appendAndBuild(
                            StringUtil.builder("    [").append(groupName)
                            .append("][").append(unit.index)
                            .append("] unit resolve fail , provider[")
                            , unit.provider, "]")
            );
        }
    }
}
