/*
 * Handles the forum-list response. It stores the first forum's API base URL with setLastForumId,
 * resets ApiManager, reports progress 40 and requests the config with sourceKey and an empty
 * second argument. An unexpected response type, a null or empty list, an exception or onError each
 * report -1.
 */
package app.official.download;

import api.callback.ApiCallback;
import api.callback.ApiManager;

import io.swagger.client.forum.model.Forum;
import io.swagger.client.forum.model.ForumGetForumsResponse;

import java.util.List;

import mobi.quarador.music.standard.officialApp.OfficialDownloadConfigService;

/**
 * 포럼 목록 응답의 첫 포럼에서 API 기본 URL을 저장하고 컨피그를 요청한다.
 * 1. ApiManager 리셋
 * 2. 컨피그 요청
 */
public final class ForumApiUrlCallback implements ApiCallback {

  public final OfficialDownloadConfigService service;
  public final String sourceKey;

  public ForumApiUrlCallback(OfficialDownloadConfigService service, String sourceKey) {
    this.service = service;
    this.sourceKey = sourceKey;
  }

  @Override
  public void onSuccess(Object o) {
    // The try also covers publishProgress and requestConfig, so an exception from the config
    // request reports -1 after 40 has already been published.
    try {
      if (o instanceof ForumGetForumsResponse) {
        List<Forum> data = ((ForumGetForumsResponse) o).getData();
        // Only index 0 is used; any other forums in the list are ignored.
        if ((data != null) && (data.size() > 0)) {
          OfficialDownloadConfigService.Companion.setLastForumId(data.get(0).getApiBaseUrl());
          ApiManager.getInstance().resetAll();
          app.log.Logger.FOREST.debug("apiBaseUrlByForum +" + OfficialDownloadConfigService.Companion.getLastForumId(), new Object[0]);
          service.publishProgress(40);
          service.requestConfig(sourceKey, "");
        } else {
          service.publishProgress(-1);
        }
      } else {
        service.publishProgress(-1);
      }
    } catch (Exception e) {
      app.log.Logger.FOREST.error(e.toString(), new Object[0]);
      service.publishProgress(-1);
    }
  }

  @Override
  public void onError(Object o) {
    service.publishProgress(-1);
  }

}
