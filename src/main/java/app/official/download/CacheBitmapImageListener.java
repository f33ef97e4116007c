/*
 * Image-loader listener that saves a completed load's bitmap through
 * OfficialDownloadConfigService.saveBitmap, tagged with key, to a file named fileName in an
 * officialApp folder of the app cache directory. The start, failure and cancel callbacks do
 * nothing.
 */
package app.official.download;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.io.File;

import mobi.quarador.music.standard.officialApp.OfficialDownloadConfigService;

public final class CacheBitmapImageListener implements ImageLoadingListener {
  public final Context context;
  public final String fileName;
  public final String key;

  public CacheBitmapImageListener(Context context, String fileName, String key) {
    this.context = context;
    this.fileName = fileName;
    this.key = key;
  }

  @Override
  public void onLoadingStarted(String imageUri, View view) {
  }

  @Override
  public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
  }

  @Override
  public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
    // A null bitmap is skipped and nothing is written. The leading slash in "/officialApp" still
    // resolves under getCacheDir(), because java.io.File joins the child path onto its parent.
    if (bitmap != null) {
      OfficialDownloadConfigService.Companion
        .saveBitmap(context,
          OfficialDownloadConfigService.Companion
            .buildCacheFile(new File(context.getCacheDir(), "/officialApp"), fileName),
          bitmap, key);
    }
  }

  @Override
  public void onLoadingCancelled(String imageUri, View view) {
  }
}
