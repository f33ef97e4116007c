/*
 * Image-loader listener for the download service. A failed load hands the URI back to
 * service.queueImageDownload. A completed load saves the bitmap to the given file under cacheName
 * and then advances progress.
 */
package app.official.download;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import android.graphics.Bitmap;
import android.view.View;

import java.io.File;

import mobi.quarador.music.standard.officialApp.OfficialDownloadConfigService;

public final class CachingProgressImageListener implements ImageLoadingListener {

  public final OfficialDownloadConfigService service;
  public final String cacheName;
  public final File file;

  public CachingProgressImageListener(OfficialDownloadConfigService service, File file, String cacheName) {
    this.service = service;
    this.file = file;
    this.cacheName = cacheName;
  }

  @Override
  public void onLoadingStarted(String imageUri, View view) {
  }
  @Override
  public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    // The failed URI is queued again rather than reported as an error, so a failure adds no
    // progress here.
    service.queueImageDownload(imageUri);
  }
  @Override
  public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
    if (bitmap != null) {
      OfficialDownloadConfigService.Companion.saveBitmap(service.getBaseContext(), file, bitmap, cacheName);
    }
    // This runs even when the bitmap is null, so each completed load adds 10; with progress at 50
    // it publishes 60.
    service.publishProgress(service.progress + 10);
  }
  @Override
  public void onLoadingCancelled(String imageUri, View view) {
  }
}
