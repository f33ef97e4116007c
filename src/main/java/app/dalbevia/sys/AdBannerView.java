/*
 * Image-loading listener that sizes the target view once its bitmap arrives. A bitmap with no
 * height or width hides the view. Otherwise the view is fixed at 60 dp tall, and its width is
 * scaled to keep the bitmap's aspect ratio.
 */
package app.dalbevia.sys;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import mobi.quarador.music.standard.application.SysApplication;

public class AdBannerView extends SimpleImageLoadingListener {

    public AdBannerView(SysApplication application) {}

    @Override
    public void onLoadingComplete(String payload, View imageView, Bitmap loadedBitmap) {
        int imageViewHeight = loadedBitmap.getHeight();
        int imageViewWidth = loadedBitmap.getWidth();

        if (imageViewHeight <= 0 || imageViewWidth <= 0) {
            imageView.setVisibility(View.GONE);
            return;
        }

        ViewGroup.LayoutParams imageViewParams = imageView.getLayoutParams();

        imageViewParams.height = SysApplication.instance.dpToPx(60);
        // For example, a 300x100 bitmap with a 60 dp height that converts to 180 px gives a width
        // of 180*300/100 = 540 px. The multiplication happens before the division so that integer
        // truncation only affects the final result.
        imageViewParams.width = imageViewParams.height * imageViewWidth / imageViewHeight;
        imageView.setLayoutParams(imageViewParams);
    }
}
