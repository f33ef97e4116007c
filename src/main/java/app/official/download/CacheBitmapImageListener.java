package app.official.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.io.File;

import mobi.quarador.music.standard.officialApp.OfficialDownloadConfigService;

/**
 * This listener caches the loaded bitmap without showing it. Failures are ignored and report no
 * progress.
 */
public final class CacheBitmapImageListener implements d.n.a.b.f.a_2 {
  public final Context context;
  public final String fileName;
  public final String key;

  public CacheBitmapImageListener(Context context, String fileName, String key) {
    this.context = context;
    this.fileName = fileName;
    this.key = key;
  }

  @Override
  public void a(String s, View view) {
  }

  @Override
  public void a(String s, View view, d.n.a.b.a.b_2 failReason) {
  }

  @Override
  public void a(String s, View view, Bitmap bitmap) {
    // A null bitmap is skipped. The path is built with the same arguments ViewBitmapImageListener
    // uses.
    if (bitmap != null) {
      OfficialDownloadConfigService.Companion
        .saveBitmap(context,
          OfficialDownloadConfigService.Companion
            .buildCacheFile(new File(context.getCacheDir(), "/officialApp"), fileName),
          bitmap, key);
    }
  }

  @Override
  public void b(String s, View view) {
  }
}
