/*
 * Universal Image Loader listener for the video thumbnail. Once the bitmap has loaded, it resizes
 * the thumbnail view to the bitmap's size and shows the bitmap, then hides the video spinner
 * unless videos play on start. Start, failure and cancel do nothing, so after a failure the
 * spinner keeps its current state.
 */
package app.feed;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import mobi.quarador.music.standard.DalbeViaSingleActivity;
import mobi.quarador.music.standard.application.SysApplication;

public class DalbeViaImageListener implements ImageLoadingListener {

    public final DalbeViaSingleActivity activity;

    public DalbeViaImageListener(DalbeViaSingleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bmp) {
        // A missing thumbnail view skips the resize, but the spinner check below still runs.
        if (activity.ivVideoThumbnail != null) {
            DalbeViaSingleActivity.resizeVideoOf(activity, activity.ivVideoThumbnail, bmp.getWidth(), bmp.getHeight());
            activity.ivVideoThumbnail.setImageBitmap(bmp);
        }
        if (!SysApplication.switchVideoPlayOnStart) {
            activity.pbVideo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
