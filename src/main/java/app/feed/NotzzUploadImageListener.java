/*
 * Shows a grid cell's progress view while Universal Image Loader fetches its photo. The image view
 * is made invisible when loading starts and visible when loading completes. On failure, only the
 * progress view is hidden, so the image view stays invisible. The adapter argument is not kept.
 */
package app.feed;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import mobi.quarador.music.standard.NotzzUploadActivity;

public class NotzzUploadImageListener extends SimpleImageLoadingListener {
    public final NotzzUploadActivity.PhotoGridAdapter.ViewHolder holder;

    public NotzzUploadImageListener(final NotzzUploadActivity.PhotoGridAdapter adapter, final NotzzUploadActivity.PhotoGridAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onLoadingStarted(final String s, final View view) {
        holder.progressView.setVisibility(View.VISIBLE);
        view.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onLoadingFailed(final String s, final View view, final FailReason reason) {
        holder.progressView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(final String s, final View view, final Bitmap bitmap) {
        holder.progressView.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }
}
