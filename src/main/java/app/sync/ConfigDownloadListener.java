package app.sync;

import com.google.gson.Gson;

import java.util.Map;

import api.callback.ApiCallback;
import app.config.ForumConfigManager;
import app.log.Logger;
import io.swagger.client.forum.model.ForumConfig;
import io.swagger.client.forum.model.ForumGetConfigResponse;

/**
 * Reply to the legacy dynamic config download (ContentSyncManager.downloadDynamicConfig). The
 * running flag is cleared first, because processServerContent drops content while it is set. A
 * config that arrives is stored in the official config file and its song list processed.
 */
public class ConfigDownloadListener implements ApiCallback {
    public final ContentSyncManager manager;

    public ConfigDownloadListener(ContentSyncManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(Object o) {
        manager.runningDynamicConfig = false;
        if (!(o instanceof ForumGetConfigResponse)) {
            return;
        }
        ForumConfig config = ((ForumGetConfigResponse) o).getData();
        if (config == null) {
            return;
        }
        ForumConfigManager.INSTANCE.saveDynamicConfig(config);
        Map<String, Object> dynamicConfig = config.getLegacyDynamicConfig();
        if (dynamicConfig != null) {
            manager.processServerContent(new Gson().toJson(dynamicConfig));
        }
    }

    @Override
    public void onError(Object o) {
        manager.runningDynamicConfig = false;
        Logger.FOREST.warn("downloadDynamicConfig - onError: " + o, new Object[0]);
    }
}
