/*
 * One-shot layout listener for the comment screen's video view. On the first global layout, it
 * unregisters itself and then sets up the video view, so the setup runs once, after the view has
 * been laid out.
 */
package app.feed;

import android.view.ViewTreeObserver;

import mobi.quarador.music.standard.DalbeViaCommentActivity;

import app.log.Logger;

public class VideoLayoutListener2 implements ViewTreeObserver.OnGlobalLayoutListener {

    public final DalbeViaCommentActivity activity;

    public VideoLayoutListener2(DalbeViaCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Without this removal, the setup would run again on every later layout pass.
        DalbeViaCommentActivity.getVideoView(activity).getViewTreeObserver().removeOnGlobalLayoutListener(this);

        DalbeViaCommentActivity.setupVideoView(activity);

        Logger.FOREST.debug("setVideoViewAndPlay - play", new Object[0]);
    }
}
