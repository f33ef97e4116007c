/*
 * A Fresco controller listener for a post's video thumbnail in a DalbeViaHolder. When the final
 * image is set, it sizes the thumbnail view from the image's width and height, but only if the
 * view has no positive height yet. It also hides the video progress bar unless
 * SysApplication.switchVideoPlayOnStart is set. Failure and release only log.
 */
package app.dalbevia.listener;

import android.graphics.drawable.Animatable;
import android.view.View;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.viewHolder.DalbeViaHolder;

import app.log.Logger;

public class VideoThumbnailListener extends BaseControllerListener {

    public final DalbeViaHolder holder;
    public VideoThumbnailListener(DalbeViaHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        Logger.FOREST.debug("showVideoThumbnail - onFailure - throwable: " + throwable, new Object[0]);
    }

    @Override
    public void onFinalImageSet(
            String id, Object imageInfo, Animatable animatable) {
        ImageInfo imageInfoReal = (ImageInfo) imageInfo;
        Logger.FOREST.debug("showVideoThumbnail - onFinalImageSet - id: " + id, new Object[0]);

        // A null image info skips both the resize and the progress-bar change.
        if (imageInfoReal != null) {
            // A height of 0 or below, which includes the MATCH_PARENT (-1) and WRAP_CONTENT (-2)
            // constants, triggers a resize. A fixed height such as 400 keeps the current size.
            if (holder.ivVideoThumbnail.getLayoutParams().height <= 0) {
                holder.resizeVideo(holder.ivVideoThumbnail, imageInfoReal.getWidth(), imageInfoReal.getHeight());
            }

            // The progress bar may be absent; when play-on-start is switched on, the bar is left
            // as it is.
            if (holder.pbVideo != null && !SysApplication.switchVideoPlayOnStart) {
                holder.pbVideo.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRelease(String id) {
        Logger.FOREST.debug("showVideoThumbnail - onRelease - id: " + id, new Object[0]);
    }
}
