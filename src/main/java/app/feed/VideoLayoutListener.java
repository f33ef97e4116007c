/*
 * Sets up CommentActivity's video view once it has been laid out. On the first global layout of
 * the view, the listener unregisters itself and then runs the setup. Removing itself first keeps
 * the setup from repeating on every later layout pass.
 */
package app.feed;

import android.view.ViewTreeObserver;

import app.log.Logger;

import mobi.quarador.music.standard.CommentActivity;

public class VideoLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final CommentActivity activity;

    public VideoLayoutListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        CommentActivity.getVideoView(activity).getViewTreeObserver().removeOnGlobalLayoutListener(this);
        CommentActivity.triggerSetupVideoView(activity);
        Logger.FOREST.debug("setVideoViewAndPlay - play");
    }
}
