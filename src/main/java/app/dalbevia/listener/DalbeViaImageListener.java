/*
 * Fresco controller listener for one feed item's image. On failure it logs the throwable and hides
 * the holder's image progress bar. Once the final image is set, it may hide that bar and then
 * plays a popup animation over the holder's image group.
 */
package app.dalbevia.listener;

import android.graphics.drawable.Animatable;
import android.view.View;

import androidx.annotation.NonNull;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

import app.log.Logger;

import model.feed.DalbeViaBean;

import mobi.quarador.music.standard.mainView.viewHolder.DalbeViaHolder;

public class DalbeViaImageListener extends BaseControllerListener {
    public final DalbeViaHolder holder;
    public final DalbeViaBean item;

    public DalbeViaImageListener(@NonNull DalbeViaHolder holder, @NonNull DalbeViaBean item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        // A failed load hides the image progress bar. No popup is
        // created.
        Logger.FOREST.debug("throwable = " + throwable);
        holder.pbImage.setVisibility(View.GONE);
    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
        // The cast is unchecked. A null info skips both the progress-bar change and the popup, so
        // nothing visible happens.
        ImageInfo info = (ImageInfo) imageInfo;
        Logger.FOREST.verbose("onFinalImageSet");
        if (info != null) {
            // the progress bar stays only for type 1 items in state 3
            if (!(item.type == 1 && item.getState() == 3)) {
                holder.pbImage.setVisibility(View.GONE);
            }
            // The popup is created for the image group with false as the flag and started at once,
            // on each final image set whose info is non-null.
            DalbeViaHolder.invokeCreatePopup(holder, false, holder.vImageGroup, item).play();
        }
    }
}
