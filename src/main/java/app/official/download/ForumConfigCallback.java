/*
 * Handles the config response and, in the official app, starts fetching the custom images. The
 * config is stored first, then progress 50 is reported and the cache folder is initialised;
 * outside the official app the work ends there. Inside it, ApiManager is reset and each image URL
 * is read from a fresh ForumConfigManager lookup, then either fetched or skipped. A wrong response
 * type, null data, a null config lookup or an exception reports -1 and stops.
 */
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

  @Override
  public void onSuccess(Object o) {
    String configName = "official_config.txt";
    if (!(o instanceof ForumGetConfigResponse)) {
      service.publishProgress(-1);
      return;
    }

    try {
      ForumConfig data = ((ForumGetConfigResponse) o).getData();
      if (data == null) {
        service.publishProgress(-1);
        return;
      }

      // 오피셜앱이거나 캐시가 정리되지 않았으면 파일로 갱신, 아니면 바로 저장
      if (SysApplication.getInstance().isOfficialApp() || !OfficialDownloadConfigService.isCacheCleared(service)) {
        ForumConfigManager.INSTANCE.updateForumConfig(data, configName, false);

        // After the update the config is read back from the manager, and a null result is reported
        // as -1 before anything else runs.
        final ForumConfig forumConfig = ForumConfigManager.INSTANCE.getForumConfig();
        if (forumConfig == null) {
          service.publishProgress(-1);
          return;
        }
        app.log.Logger.FOREST.debug("" + ForumConfigManager.INSTANCE.getForumConfig(), new Object[0]);

      } else {
        ForumConfigManager.INSTANCE.saveForumConfig(data);
      }

      // This is reported on both the update path and the direct-save path, before any image work
      // starts.
      service.publishProgress(50);

      OfficialDownloadConfigService.Companion.initCacheFolder(false);

      // Non-official builds stop once the config and cache folder are set, so no images are
      // fetched and this callback publishes nothing beyond 50.
      if (!SysApplication.getInstance().isOfficialApp()) {
        return;
      }

      ApiManager.getInstance().resetAll();

      //아틱스트 이미지
      ForumConfig forumConfig = ForumConfigManager.INSTANCE.getForumConfig();
      if (forumConfig != null) {
        if (forumConfig.getArtistPhotoUrl() != null) {
          // The artist photo goes through OfficialAppImages.cacheImage instead of
          // service.downloadImage. A missing URL here adds no progress, unlike the three images
          // that follow.
          OfficialAppImages.instance.cacheImage(SysApplication.getAppContext(), ForumConfigManager.INSTANCE.getForumConfig().getArtistPhotoUrl(),
                  "artistPhoto");
        }
      } else {
        service.publishProgress(-1);
        return;
      }

      //구독화면 백그라운드 이미지
      forumConfig = ForumConfigManager.INSTANCE.getForumConfig();
      if (forumConfig != null) {
        if (forumConfig.getSubscriptionBackgroundImageUrl() != null) {
          OfficialDownloadConfigService.setSbUrl(service, ForumConfigManager.INSTANCE.getForumConfig().getSubscriptionBackgroundImageUrl());
          service.downloadImage(OfficialDownloadConfigService.getSbUrl(service), "subscriptionBackground");
        } else {
          // A missing URL still passes service.progress + 10, so a skipped image advances progress
          // too; the spotify banner and sticker icon branches below do the same.
          service.publishProgress(service.progress + 10);
        }
      } else {
        service.publishProgress(-1);
        return;
      }

      //스파티브 이미지
      forumConfig = ForumConfigManager.INSTANCE.getForumConfig();
      if (forumConfig != null) {
        if (forumConfig.getSpotifyBannerImageUrl() != null) {
          OfficialDownloadConfigService.setSpotifyUrl(service,
                  ForumConfigManager.INSTANCE.getForumConfig().getSpotifyBannerImageUrl());
          service.downloadImage(OfficialDownloadConfigService.getSpotifyUrl(service), "spotifyBanner");
        } else {
          service.publishProgress(service.progress + 10);
        }
      } else {
        service.publishProgress(-1);
        return;
      }

      //스티커아이콘
      forumConfig = ForumConfigManager.INSTANCE.getForumConfig();
      if (forumConfig != null) {
        if (forumConfig.getStickerIconUrl() != null) {
          OfficialDownloadConfigService.setStickerUrl(service, ForumConfigManager.INSTANCE.getForumConfig().getStickerIconUrl());
          service.downloadImage(OfficialDownloadConfigService.getStickerUrl(service), "stickerIcon");
        } else {
          service.publishProgress(service.progress + 10);
        }
      } else {
        service.publishProgress(-1);
        return;
      }

      //아티스트아이콘
      forumConfig = ForumConfigManager.INSTANCE.getForumConfig();
      if (forumConfig != null) {
        if (forumConfig.getArtistIconUrl() != null) {
          OfficialDownloadConfigService.setArtistUrl(service, ForumConfigManager.INSTANCE.getForumConfig().getArtistIconUrl());
          service.downloadImage(OfficialDownloadConfigService.getArtistUrl(service), "artistIcon");
        } else {
          service.publishProgress(service.progress + 10);
        }
      } else {
        service.publishProgress(-1);
        return;
      }

    } catch (Exception e) {
      service.publishProgress(-1);
      return;
    }
  }

  @Override
  public void onError(Object o) {
    service.publishProgress(-1);
  }
}
