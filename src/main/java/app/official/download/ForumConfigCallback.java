package app.official.download;

import api.callback.ApiCallback;
import api.callback.ApiManager;

import app.config.ForumConfigManager;

import io.swagger.client.forum.model.ForumConfig;
import io.swagger.client.forum.model.ForumGetConfigResponse;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.officialApp.OfficialDownloadConfigService;

/**
 * 컨피그 처리
 * 1. official_config.txt
 * 2. 이미지 커스터마이징
 *    - artistIcon
 *    - artistPhoto
 *    - subscriptionBackground
 *    - spotifyBanner
 *    - stickerIcon
 */
public final class ForumConfigCallback implements ApiCallback {

  public final OfficialDownloadConfigService service;

  public ForumConfigCallback(OfficialDownloadConfigService service) {
    this.service = service;
  }

  /**
   * Every failure path reports -1 and stops, and no later step runs. Reaching 50 means the config
   * has been stored.
   */
  @Override
  public void onSuccess(Object o) {
    String configName = "official_config.txt";
    // A response of any other type counts as a failure, the same as onError.
    if (!(o instanceof ForumGetConfigResponse)) {
      OfficialDownloadConfigService.reportProgress(service, -1);
      return;
    }

    try {
      ForumConfig data = ((ForumGetConfigResponse) o).getData();
      if (data == null) {
        OfficialDownloadConfigService.reportProgress(service, -1);
        return;
      }

      // 오피셜앱이거나 캐시가 정리되지 않았으면 파일로 갱신, 아니면 바로 저장
      if (SysApplication.getInstance().isOfficialApp() || !OfficialDownloadConfigService.isCacheCleared(service)) {
        // The config is written under configName and then read back decoded. A null read-back is
        // treated as a failure.
        ForumConfigManager.INSTANCE.updateForumConfig(data, configName, false);

        final ForumConfig forumConfig = ForumConfigManager.INSTANCE.getForumConfig();
        if (forumConfig == null) {
          OfficialDownloadConfigService.reportProgress(service, -1);
          return;
        }
        app.log.Logger.FOREST.debug("" + ForumConfigManager.INSTANCE.getForumConfig(), new Object[0]);

      } else {
        ForumConfigManager.INSTANCE.saveForumConfig(data);
      }

      // Both storage branches report 50 before any image work starts.
      OfficialDownloadConfigService.reportProgress(service, 50);

      // This runs for every app type, before the official-app check.
      OfficialDownloadConfigService.Companion.initCacheFolder(false);

      // A non-official app stops here at 50. The image steps run only for the official app.
      if (!SysApplication.getInstance().isOfficialApp()) {
        return;
      }

      // ApiManager is reset after the config is stored and before the images are requested.
      ApiManager.getInstance().resetAll();

      //아틱스트 이미지
      ForumConfig forumConfig = ForumConfigManager.INSTANCE.getForumConfig();
      // The artist photo is cached through OfficialAppImages and does not change the progress,
      // unlike the four images below.
      if (forumConfig != null) {
        if (forumConfig.getArtistPhotoUrl() != null) {
          OfficialAppImages.Companion.cacheImage(SysApplication.getAppContext(), ForumConfigManager.INSTANCE.getForumConfig().getArtistPhotoUrl(),
                  "artistPhoto");
        }
      } else {
        OfficialDownloadConfigService.reportProgress(service, -1);
        return;
      }

      //구독화면 백그라운드 이미지
      forumConfig = ForumConfigManager.INSTANCE.getForumConfig();
      if (forumConfig != null) {
        if (forumConfig.getSubscriptionBackgroundImageUrl() != null) {
          OfficialDownloadConfigService.setSubscriptionBackgroundUrl(service, ForumConfigManager.INSTANCE.getForumConfig().getSubscriptionBackgroundImageUrl());
          OfficialDownloadConfigService.downloadImage(service, OfficialDownloadConfigService.getSubscriptionBackgroundUrl(service), "subscriptionBackground");
        } else {
          // A missing URL still adds 10, so each of the four images counts once, whether it is
          // skipped or downloaded.
          OfficialDownloadConfigService.reportProgress(service, OfficialDownloadConfigService.getProgress(service) + 10);
        }
      } else {
        OfficialDownloadConfigService.reportProgress(service, -1);
        return;
      }

      //스파티브 이미지
      forumConfig = ForumConfigManager.INSTANCE.getForumConfig();
      if (forumConfig != null) {
        if (forumConfig.getSpotifyBannerImageUrl() != null) {
          OfficialDownloadConfigService.setSpotifyBannerUrl(service,
                  ForumConfigManager.INSTANCE.getForumConfig().getSpotifyBannerImageUrl());
          OfficialDownloadConfigService.downloadImage(service, OfficialDownloadConfigService.getSpotifyBannerUrl(service), "spotifyBanner");
        } else {
          OfficialDownloadConfigService.reportProgress(service, OfficialDownloadConfigService.getProgress(service) + 10);
        }
      } else {
        OfficialDownloadConfigService.reportProgress(service, -1);
        return;
      }

      //스티커아이콘
      forumConfig = ForumConfigManager.INSTANCE.getForumConfig();
      if (forumConfig != null) {
        if (forumConfig.getStickerIconUrl() != null) {
          OfficialDownloadConfigService.setStickerIconUrl(service, ForumConfigManager.INSTANCE.getForumConfig().getStickerIconUrl());
          OfficialDownloadConfigService.downloadImage(service, OfficialDownloadConfigService.getStickerIconUrl(service), "stickerIcon");
        } else {
          OfficialDownloadConfigService.reportProgress(service, OfficialDownloadConfigService.getProgress(service) + 10);
        }
      } else {
        OfficialDownloadConfigService.reportProgress(service, -1);
        return;
      }

      //아티스트아이콘
      forumConfig = ForumConfigManager.INSTANCE.getForumConfig();
      if (forumConfig != null) {
        if (forumConfig.getArtistIconUrl() != null) {
          OfficialDownloadConfigService.setArtistIconUrl(service, ForumConfigManager.INSTANCE.getForumConfig().getArtistIconUrl());
          OfficialDownloadConfigService.downloadImage(service, OfficialDownloadConfigService.getArtistIconUrl(service), "artistIcon");
        } else {
          OfficialDownloadConfigService.reportProgress(service, OfficialDownloadConfigService.getProgress(service) + 10);
        }
      } else {
        OfficialDownloadConfigService.reportProgress(service, -1);
        return;
      }

    } catch (Exception e) {
      // Any exception in the steps above ends the run with -1.
      OfficialDownloadConfigService.reportProgress(service, -1);
      return;
    }
  }

  @Override
  public void onError(Object o) {
    OfficialDownloadConfigService.reportProgress(service, -1);
  }
}
