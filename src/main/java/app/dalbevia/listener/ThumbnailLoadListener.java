package app.dalbevia.listener;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import mobi.quarador.music.standard.mainView.viewHolder.BoostHolder;

/**
 * The thumbnail of a boost history row: shown once its image has loaded, hidden when it fails.
 */
public class ThumbnailLoadListener extends SimpleImageLoadingListener {
    public final BoostHolder holder;

    public ThumbnailLoadListener(BoostHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        view.setVisibility(View.GONE);
    }
}
