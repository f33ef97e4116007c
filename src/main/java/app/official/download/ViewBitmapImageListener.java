/*
 * Image-loader listener that shows a loaded bitmap on a view fixed at construction and caches it.
 * An ImageView gets the bitmap directly, and any other view gets a background drawable built with
 * the context's resources. The bitmap is then saved to fileName in the officialApp cache folder
 * under key. A failed load shows the placeholder resource.
 */
package app.official.download;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import mobi.quarador.music.standard.officialApp.OfficialDownloadConfigService;

public final class ViewBitmapImageListener implements ImageLoadingListener {

  public final View view;
  public final Context context;
  public final String fileName;
  public final String key;
  public final int placeholderResId;

  public ViewBitmapImageListener(View view, Context context, String fileName, String key, int resId) {
    this.view = view;
    this.context = context;
    this.fileName = fileName;
    this.key = key;
    this.placeholderResId = resId;
  }

  @Override
  public void onLoadingStarted(String imageUri, View view) {}

  @Override
  public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    OfficialAppImages.instance.setDefaultImage(this.view, placeholderResId);
  }

  @Override
  public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
    // A null bitmap leaves the view unchanged and saves nothing; the placeholder is set only in
    // onLoadingFailed.
    if (bitmap != null) {
      // The stored field is checked, not the view argument the loader passes in.
      if (this.view instanceof ImageView) {
        ((ImageView) this.view).setImageBitmap(bitmap);
      } else {
        this.view.setBackground(new BitmapDrawable(this.context.getResources(), bitmap));
      }
      OfficialDownloadConfigService.Companion.saveBitmap(this.context,
        OfficialDownloadConfigService.Companion.buildCacheFile(new File(context.getCacheDir(), "/officialApp"), fileName), bitmap, key);
    }
  }

  @Override
  public void onLoadingCancelled(String imageUri, View view) {}

}
