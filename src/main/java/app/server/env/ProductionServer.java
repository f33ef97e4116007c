package app.server.env;

import android.text.TextUtils;

import app.config.ForumConfigManager;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.officialApp.OfficialDownloadConfigService;

public class ProductionServer implements ServerConfig {

    @Override
    public String getArtistsPath() {
        return "artists";
    }

    @Override
    public String getSubdomain() {
        return "s";
    }

    @Override
    public String getApiBaseUrl() {
        // Official app builds may take the API base URL from the forum config or the download config
        if (SysApplication.getInstance().isOfficialApp()) {
            // The forum config takes precedence over the download config; an empty forum URL falls
            // through to the next source.
            if (ForumConfigManager.INSTANCE.getForumConfig() != null &&
                    !ForumConfigManager.INSTANCE.getForumConfig().getApiBaseUrl()
                    .isEmpty()) {
                return ForumConfigManager.INSTANCE.getForumConfig().getApiBaseUrl();
            } else if (!TextUtils.isEmpty(OfficialDownloadConfigService.Companion.getLastForumId())) {
                return OfficialDownloadConfigService.Companion.getLastForumId();
            }
        }

        // Used for non-official builds, or when neither source supplies a non-empty value.
        return BackendSetting.rebase("https://proapi.fanhub.example");
    }

    @Override
    public String getRegion() {
        return "us_west_california";
    }

    @Override
    public String getEnvName() {
        return "proenv";
    }

    @Override
    public String getDomain() {

        // Unlike getApiBaseUrl, this override applies to every build, not only official ones; a
        // null config or empty legacy URL keeps the default.
        if (ForumConfigManager.INSTANCE.getForumConfig() != null &&
                !ForumConfigManager.INSTANCE.getForumConfig().getLegacyApiBaseUrl()
                .isEmpty()) {
            return ForumConfigManager.INSTANCE.getForumConfig().getLegacyApiBaseUrl();

        }

        return BackendSetting.rebase("https://s.fanhub.example");
    }

    @Override
    public String getHint() {
        return "P";
    }

    @Override
    public String toString() {
        return "ServerProduction";
    }

}
