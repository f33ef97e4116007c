/*
 * The flag is set before progress is published. ForumConfigCallback reads this flag to choose
 * between updateForumConfig and saveForumConfig.
 */
package app.official.download;

import mobi.quarador.music.standard.officialApp.OfficialDownloadConfigService;

/**
 * 캐시 정리 상태를 설정하고 진행률 50을 보고한다.
 */
public final class DownloadStartRunnable implements Runnable {

  public final OfficialDownloadConfigService service;

  public DownloadStartRunnable(OfficialDownloadConfigService service) {
    this.service = service;
  }

  @Override
  public final void run() {
    OfficialDownloadConfigService.setCacheCleared(service, true);
    service.publishProgress(50);
  }

}
