/*
 * Fresco controller listener for the single post screen's image. It logs each outcome and hides
 * the spinner pbImage. On a non-null final image it builds the post menu for vImageGroup and calls
 * play() on it.
 */
package app.feed;

import android.graphics.drawable.Animatable;
import android.view.View;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

import util.text.StringUtil;

import model.feed.DalbeViaBean;

import mobi.quarador.music.standard.DalbeViaSingleActivity;

import app.log.Logger;

/**
 * Reacts to the post image load. A failure hides the image spinner; a success may hide it and then
 * shows the post menu.
 */
public class DalbeViaImageControllerListener extends BaseControllerListener {

    public final DalbeViaSingleActivity activity;
    public final DalbeViaBean dalbeViaPost;

    public DalbeViaImageControllerListener(DalbeViaSingleActivity activity, DalbeViaBean dalbeViaPost) {
        this.activity = activity;
        this.dalbeViaPost = dalbeViaPost;
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        Logger.FOREST.debug(StringUtil.concat("throwable = ", throwable), new Object[0]);
        activity.pbImage.setVisibility(View.GONE);
    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
        // The listener is untyped, so the image info arrives as Object and is cast here. A null
        // result returns before any spinner or menu change.
        ImageInfo imageInfo1 = (ImageInfo) imageInfo;
        Logger.FOREST.verbose("onFinalImageSet", new Object[0]);
        if (imageInfo1 == null) {
            return;
        }
        // The spinner stays visible only for a post of type 1 in state 3, and every other post
        // hides it here.
        if (dalbeViaPost.type != 1 || dalbeViaPost.getState() != 3) {
            activity.pbImage.setVisibility(View.GONE);
        }
        DalbeViaSingleActivity.createPostMenuOf(activity, false, activity.vImageGroup, dalbeViaPost).play();

    }
}
