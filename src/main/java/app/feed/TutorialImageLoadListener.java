/*
 * Shows the tutorial screen's image progress bar when an image starts loading and hides it when
 * loading completes. The one exception is a video post that is still processing, where the bar
 * stays visible. Only start and completion are overridden, so a failed or cancelled load leaves
 * the bar as it is.
 */
package app.feed;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import io.swagger.client.feed.model.FeedPost;

import mobi.quarador.music.standard.TutorialActivity;

public class TutorialImageLoadListener extends SimpleImageLoadingListener {
    public final TutorialActivity activity;

    public TutorialImageLoadListener(TutorialActivity activity) {
        this.activity = activity;
    }

    @Override // com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener
    public void onLoadingStarted(String name, View img) {
        this.activity.imageProgressBar.setVisibility(View.VISIBLE);
    }

    @Override // com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener
    public void onLoadingComplete(String name, View img, Bitmap loadedImage) {
        // Example: a VIDEO post with status PROCESSING keeps the bar visible, while any other post
        // type or status hides it.
        if ((TutorialActivity.readPost(this.activity).getPostType() == FeedPost.PostTypeEnum.VIDEO && TutorialActivity.readPost(this.activity).getPostStatus() == FeedPost.PostStatusEnum.PROCESSING) ? false : true) {
            this.activity.imageProgressBar.setVisibility(View.GONE);
        }
    }
}
