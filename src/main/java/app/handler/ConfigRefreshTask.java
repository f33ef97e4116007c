/*
 * Probes the primary storage directory again and stores the result as the download manager's
 * storage state, then clears the owner's removeScheduled flag.
 */
package app.handler;

import display.layout.DownloadManager;
import app.advertising.AdManager;

public class ConfigRefreshTask implements Runnable {
    public final AdMessageHandler owner;

    public ConfigRefreshTask(AdMessageHandler trackingScheduler) {
        this.owner = trackingScheduler;
    }

    @Override
    public void run() {
        DownloadManager downloadManager = this.owner.core.downloadManager;
        downloadManager.storageState = AdManager.probeDirectory(AdManager.getInstance(downloadManager.context).primaryDir);
        // Cleared only after the probe returns; if probing throws, the flag stays set.
        owner.removeScheduled = false;
    }
}
