package app.official.download;

import android.graphics.Bitmap;
import android.view.View;

import java.io.File;

import mobi.quarador.music.standard.officialApp.OfficialDownloadConfigService;

/**
 * A load that succeeds saves the bitmap and adds 10 to progress. A load that fails hands the URL
 * back to the service.
 */
public final class CachingProgressImageListener implements d.n.a.b.f.a_2 {

  public final OfficialDownloadConfigService service;
  public final String cacheName;
  public final File file;

  public CachingProgressImageListener(OfficialDownloadConfigService service, File file, String cacheName) {
    this.service = service;
    this.file = file;
    this.cacheName = cacheName;
  }

  @Override
  public void a(String s, View view) {
  }
  @Override
  public void a(String s, View view, d.n.a.b.a.b_2 failReason) {
    // A failure adds no progress. The URL goes to queueImageDownload instead.
    OfficialDownloadConfigService.queueImageDownload(service, s);
  }
  @Override
  public void a(String s, View view, Bitmap bitmap) {
    if (bitmap != null) {
      OfficialDownloadConfigService.Companion.saveBitmap(service.getBaseContext(), file, bitmap, cacheName);
    }
    // Progress advances even when the bitmap is null, so that result still counts as one finished
    // step.
    OfficialDownloadConfigService.reportProgress(service,
      OfficialDownloadConfigService.getProgress(service) + 10);
  }
  @Override
  public void b(String s, View view) {
  }
}
