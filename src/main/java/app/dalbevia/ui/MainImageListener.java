/*
 * Reacts to a feed image finishing or failing to load; a failed load shows the progress bar. When
 * the final image arrives, the view is resized to the screen's smaller dimension if the image's
 * height-to-width ratio differs from the post's stored ratio. The progress bar is then hidden
 * unless the post is a video that is still processing. Finally, the like animation starts if it
 * has not played yet. Nothing happens when no image info is passed.
 */
package app.dalbevia.ui;

import android.graphics.drawable.Animatable;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

import quarador.android.a541.R;

import model.feed.FeedPostBean;
import app.account.login.BoostUtils;

import io.swagger.client.feed.model.FeedPost;

import com.widget.zoom.LikeAnimation;

import mobi.quarador.music.standard.application.SysApplication;

import app.log.Logger;

public final class MainImageListener extends BaseControllerListener {
    public final View view;
    public final FeedPostBean post;
    public final LikeAnimation callback;

    public MainImageListener(View view, FeedPostBean post, LikeAnimation callback) {
        this.view = view;
        this.post = post;
        this.callback = callback;
    }

    @Override
    public void onFailure(String s, Throwable throwable) {
        Logger.FOREST.debug("throwable = " + throwable, new Object[0]);
        View progressBar = view.findViewById(R.id.notzz_image_progress_bar);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
        Logger.FOREST.verbose("onFinalImageSet", new Object[0]);
        if (imageInfo != null) {
            ImageInfo info = (ImageInfo) imageInfo;
            int width = info.getWidth();
            int height = info.getHeight();
            // The ratios are compared as exact floats. Example: a smaller screen dimension of 1080
            // and an 800x600 image give a height of 1080 * 600 / 800 = 810. Multiplying before
            // dividing leaves integer truncation to the last step.
            if (width > 0 && height > 0 && BoostUtils.getMediaAspectRatio(post) != ((float) height) / width) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = SysApplication.instance.getMinScreenDimension();
                layoutParams.height = SysApplication.instance.getMinScreenDimension() * height / width;
                view.setLayoutParams(layoutParams);
            }

            if (post.getPostType() != FeedPost.PostTypeEnum.VIDEO || post.getPostStatus() != FeedPost.PostStatusEnum.PROCESSING) {
                View progressBar = view.findViewById(R.id.notzz_image_progress_bar);
                progressBar.setVisibility(View.GONE);
            }

            if (!callback.played) {
                callback.play();
            }
        }
    }

}
