/*
 * Handles the response to a forum config request and saves the returned ForumConfig through
 * ForumConfigManager when it should replace the stored one. Errors are ignored, and any exception
 * while saving is caught and logged rather than thrown. Before saving, it caches config images,
 * but only in the official app, and it prepares the sticker cache folder when sticker bundle URLs
 * are present.
 */
package app.official.download;

import android.text.TextUtils;

import api.callback.ApiCallback;

import app.config.ForumConfigManager;

import io.swagger.client.forum.model.ForumConfig;
import io.swagger.client.forum.model.ForumGetConfigResponse;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.officialApp.OfficialDownloadConfigService;

public final class ConfigUpdateCallback implements ApiCallback {
    public final String lastUpdatedAt;

    @Override
    public void onError(Object obj) {
    }

    public ConfigUpdateCallback(String lastUpdatedAt) {
        this.lastUpdatedAt = lastUpdatedAt;
    }

    @Override
    public void onSuccess(Object obj) {
        try {
            // Responses of another type or with no data end here. So does data without updatedAt,
            // because there is nothing to compare.
            if (!(obj instanceof ForumGetConfigResponse) || ((ForumGetConfigResponse) obj).getData() == null) {
                return;
            }
            if (((ForumGetConfigResponse) obj).getData().getUpdatedAt() != null) {
                ForumConfig data = ((ForumGetConfigResponse) obj).getData();
                // Only store the config when it is newer than the saved one
                boolean shouldUpdate = !TextUtils.isEmpty(this.lastUpdatedAt) ? (new org.joda.time.DateTime(data.getUpdatedAt()).compareTo(ForumConfigManager.INSTANCE.getForumConfig() == null || ForumConfigManager.INSTANCE.getForumConfig().getUpdatedAt() == null ? new org.joda.time.DateTime(0L) : new org.joda.time.DateTime(ForumConfigManager.INSTANCE.getForumConfig().getUpdatedAt())) > 0) : true;
                // An empty lastUpdatedAt always saves. Otherwise the new updatedAt must be
                // strictly later than the stored config's, and a missing stored config or date
                // counts as epoch 0, so equal dates keep the old config. Only the emptiness of
                // lastUpdatedAt matters, not its value.
                if (shouldUpdate) {
                    SysApplication instance = SysApplication.getInstance();
                    if (instance.isOfficialApp()) {
                        OfficialDownloadConfigService.Companion.cacheConfigImages(data);
                    }
                    // A null or empty list skips the folder setup.
                    if (data.getStickerBundleUrls() != null && data.getStickerBundleUrls().size() > 0) {
                        OfficialDownloadConfigService.Companion.initCacheFolder(true);
                    }
                    ForumConfigManager.INSTANCE.saveForumConfig(data);
                }
            }
        } catch (Exception e) {
            app.log.Logger.FOREST.error("update data error: " + e, new Object[0]);
        }
    }
}
