/*
 * Shows the main activity's badge when an image load finishes, whether it succeeded or failed.
 * Start and cancel callbacks keep the empty handlers of SimpleImageLoadingListener.
 */
package app.feed;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import mobi.quarador.music.standard.MainActivity;

public class MainImageLoadListener extends SimpleImageLoadingListener {

    public final MainActivity activity;

    public MainImageLoadListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        MainActivity.setBadgeVisibility(activity, Boolean.valueOf(true), null);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // A failed load is treated like a successful one, so the badge still appears.
        MainActivity.setBadgeVisibility(activity, Boolean.valueOf(true), null);
    }
}
