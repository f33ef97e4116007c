/*
 * Reacts to a video thumbnail loading. When the final image arrives, the progress bar is hidden
 * unless the app-wide switchVideoPlayOnStart flag is set. With image info present, FeedBinder
 * resizes the thumbnail to the image's dimensions and the like animation plays. Failures and
 * releases are only logged, so a failed load leaves the progress bar as it was.
 */
package app.dalbevia.ui;

import android.graphics.drawable.Animatable;
import android.view.View;
import android.widget.ProgressBar;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import com.widget.zoom.LikeAnimation;

import mobi.quarador.music.standard.application.SysApplication;

import app.log.Logger;

public final class VideoThumbnailListener extends BaseControllerListener {

    public final LikeAnimation callback;
    public final ProgressBar progressBar;
    public final SimpleDraweeView thumbnail;

    public VideoThumbnailListener(ProgressBar progressBar, SimpleDraweeView thumbnail, LikeAnimation callback) {
        this.progressBar = progressBar;
        this.thumbnail = thumbnail;
        this.callback = callback;
    }

    @Override
    public void onFailure(String s, Throwable throwable) {
        Logger.FOREST.debug("showVideoThumbnail - onFailure - throwable: " + throwable, new Object[0]);
    }
    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
        Logger.FOREST.verbose("showVideoThumbnail - onFinalImageSet - id: " + id, new Object[0]);
        if (progressBar != null && !SysApplication.switchVideoPlayOnStart) {
            progressBar.setVisibility(View.GONE);
        }
        if (imageInfo != null) {
            FeedBinder.INSTANCE.resizeView(thumbnail, ((ImageInfo) imageInfo).getWidth(), ((ImageInfo) imageInfo).getHeight());
            // Unlike MainImageListener, play is called on every final image without checking
            // whether the animation has already played.
            if (callback != null) {
                callback.play();
            }
        }
    }

    @Override
    public void onRelease(String id) {
        Logger.FOREST.verbose("showVideoThumbnail - onRelease - id: " + id, new Object[0]);
    }

}
