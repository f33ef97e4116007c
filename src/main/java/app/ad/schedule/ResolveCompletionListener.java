/*
 * Listens to asset downloads for one ad profile of a slot and forwards each event to the preview
 * listener when one is set. On success it checks whether the downloaded profile can be reused at
 * once and, if so, posts a PostResultTask to report it ready; on failure it may delete the partial
 * file first.
 */
package app.ad.schedule;

import ad.prefetch.AssetPreparer;
import ad.queue.AdData;
import ad.queue.AdSlot;
import app.advertising.DebugLog;
import app.advertising.ErrorReporter;
import app.callback.ActionListenerA;
import display.layout.DownloadManager;
import display.layout.DownloadTask;
import app.ad.sdk.manager.EventJson;

import java.io.File;
import java.util.Arrays;

public class ResolveCompletionListener implements DownloadManager.DownloadListener {

    public final RequestDispatcher manager;
    public final AdData profile;
    public final AdSlot request;
    public final ActionListenerA listener;


    public ResolveCompletionListener(
            RequestDispatcher manager,
            ActionListenerA listener,
            AdData profile, AdSlot request) {
        this.manager = manager;
        this.listener = listener;
        this.profile = profile;
        this.request = request;
    }

    @Override
    public void onProgress(DownloadTask task) {
        if (listener != null) {
            ((PreviewDownloadListener) listener).onProgress(task);
        }
    }

    @Override
    public boolean shouldCancel(DownloadTask task) {
        AdData profileReused = profile;
        if (listener != null) {
            ((PreviewDownloadListener) listener).onDownloadStart(profileReused, task);
        }
        return false;
    }

    @Override
    public void onSuccess(DownloadTask task, long downloadSize) {
        boolean reused = false;
        try {
            if (manager.debug) {
                DebugLog.warn(new StringBuilder()
                        .append("    [").append(task.key)
                        .append("][").append(task.adUnitId)
                        .append("] complete[%s]").toString(), task.getFile().getName());
            }
            // Reuse requires tryReuseProfile, EventJson.isAllowed for the profile name and all the
            // ad's files on disk (a download finishing while others of the ad are queued is no reuse).
            reused = manager.tryReuseProfile(profile, manager.delayMillis);
            reused = reused && EventJson.isAllowed(manager.context, profile.getName())
                    && ResolveStrategy.canResolve(manager.context, profile.getAssets());
            // A reused profile that is already READY gets no extra report and falls through to the
            // normal success handling.
            if (reused) {
                if (profile.getStatus() != AdData.CampaignStatus.READY) {
                    if (listener != null) {
                        // depth is used only in the debug log: the slot index, or the max depth
                        // when the slot index is -1.
                        int depth = profile.getSlotIndex() != -1 ?
                                profile.getSlotIndex() :
                                profile.getMaxDepth();
                        if (manager.debug) {
                            DebugLog.warn(new StringBuilder()
                                    .append("    [").append(request.name)
                                    .append("][").append(depth)
                                    .append("] profile ready reused[").append(false)
                                    .append("] owner ").append(profile.getOwner()).append(" ")
                                    .append(Arrays.toString(profile.getTags())).toString());
                        }
                        // The report runs later on the dispatcher's handler rather than inside
                        // this download callback.
                        manager.handler.post(new PostResultTask(this));
                    }
                    // Returning still runs the finally block, so the preview listener's onSuccess
                    // fires on every path.
                    return;
                }
            }
        } catch(Throwable e){
            // Errors are both logged and reported to the dispatcher's event bus, and are not
            // rethrown.
            DebugLog.logException(e);
            ErrorReporter.report(manager.eventBus, e);
        } finally {
            if (listener != null) {
                ((PreviewDownloadListener) listener).onSuccess(task, downloadSize);
            }
        }
    }

    @Override
    public void onFailed(DownloadTask task, int reason, long downloadSize) {
        // The partial file is deleted only when AssetPreparer.hasCoverFile finds a cover file in
        // the profile's asset map.
        if (AssetPreparer.hasCoverFile(this.manager.context, profile.getAssetMap())) {
            File file = task.getFile();
            if (file != null) {
                try {
                    if(file != null && file.exists()) {
                        if (file.delete()) {
                            if (manager.debug) {
                                DebugLog.warn("delete " + task.filePath);
                            }
                        }
                    }
                } catch (Throwable e){
                    ErrorReporter.report(manager.eventBus, e);
                }
            }
        }
        if (listener != null) {
            ((PreviewDownloadListener) listener).onFailed(task, reason, downloadSize);
        }
    }
}
