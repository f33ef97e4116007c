package lib.adkit.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import app.media.BitmapLoader;
import display.layout.sdk.manager.AdController;

/**
 * View helpers of the ad views: ids for the generated layout and image loading through the SDK's
 * bitmap cache.
 */
public class ViewUtils {

    public static int generateViewId() {
        return View.generateViewId();
    }

    /**
     * Loads the image file at path into view. The bitmap comes from the SDK's bitmap cache under
     * cacheKey (decoded on its worker) and is set on the main thread through handler. With
     * fadeIn the view fades in once the bitmap is set.
     */
    public static void loadImage(Context context, final Handler handler, final String path, final ImageView view,
                                 final String cacheKey, final boolean fadeIn) {
        BitmapLoader loader = AdController.getInstance(context).imageCache;
        if (loader == null || view == null || path == null) {
            return;
        }
        loader.requestBitmap(new BitmapLoader.BitmapRequest() {
            @Override
            public String getFilePath() {
                return path;
            }

            @Override
            public String getCacheKey() {
                return cacheKey;
            }

            @Override
            public void onBitmapReady(final Bitmap bmp) {
                Runnable setter = new Runnable() {
                    @Override
                    public void run() {
                        view.setImageBitmap(bmp);
                        if (fadeIn) {
                            view.setAlpha(0f);
                            view.animate().alpha(1f).start();
                        }
                    }
                };
                if (handler != null) {
                    handler.post(setter);
                } else {
                    view.post(setter);
                }
            }

            @Override
            public void onDownloadNeeded(int assetId, String filename) {
            }

            @Override
            public void onPending() {
            }
        });
    }
}
