package ad.manager;

import org.json.JSONObject;

import analytics.events.EventKey;
import app.ad.sdk.manager.EventJson;
import app.advertising.DebugLog;
import display.layout.DownloadTask;
import display.layout.sdk.manager.AdController;

/**
 * The log of finished creative downloads: each completion (status -1 = success, else the download
 * error) is reported as a FETCH event through the SDK's event reporter.
 */
public class DownloadQueue {

    public final AdController controller;

    public DownloadQueue(AdController controller) {
        this.controller = controller;
    }

    public void complete(DownloadTask task, long downloadedSize, int status) {
        try {
            if (controller.adController == null || controller.adController.eventReporter == null) {
                return;
            }
            JSONObject props = new JSONObject();
            if (task.creative != null) {
                EventJson.put(props, EventKey.CAMPAIGN_ID, task.creative.campaignId);
            }
            EventJson.put(props, EventKey.FILE_NAME, task.getFileName());
            EventJson.put(props, EventKey.URL_PATH, task.getUrl());
            EventJson.put(props, EventKey.TOTAL_FILE_SIZE, task.getTotalSize());
            EventJson.put(props, EventKey.DOWNLOADED_SIZE, downloadedSize);
            if (status != -1) {
                EventJson.put(props, EventKey.ERROR_CODE, status);
            }
            controller.adController.eventReporter.reportFetch(props);
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }
}
