/*
 * Switches the player between normal and full-screen layouts when the full-screen button is
 * tapped, reading and updating the shared VideoPlayerManager. Portrait clips keep portrait
 * orientation, and only the host's full-screen layout changes. Landscape clips rotate the screen
 * and then stop or re-arm the hiding of the controls. The two known activity types are called
 * directly, and any other host gets an IndexedFlag through EventBus instead.
 */
package app.player.control;

import android.content.pm.ActivityInfo;
import android.view.View;

import app.model.IndexedFlag;

import org.greenrobot.eventbus.EventBus;

import mobi.quarador.music.standard.CommentActivity;
import mobi.quarador.music.standard.DalbeViaCommentActivity;

public class OrientationClickListener implements View.OnClickListener {

    /**
     * The control bar argument is ignored; all state comes from the manager singleton.
     */
    public OrientationClickListener (PlayerControlBar controls) {
    }

    @Override
    public void onClick (View v) {
        VideoPlayerManager manager = VideoPlayerManager.getInstance();
        // 1. video is vertical
        if (manager.isPortraitVideo()) {
            manager.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // Portrait orientation is requested both on entering and on leaving, so only the flag
            // and the host layout change here.
            manager.fullscreen = !manager.fullscreen;

            if (manager.activity instanceof CommentActivity) {
                ((CommentActivity) manager.activity).fullscreen(manager.fullscreen);
            } else if (manager.activity instanceof DalbeViaCommentActivity) {
                ((DalbeViaCommentActivity) manager.activity).setFullScreen(manager.fullscreen);
            } else {
                // Other hosts are told through EventBus, with code 100 and the new fullscreen state.
                EventBus.getDefault().post(new IndexedFlag(100, manager.fullscreen));
            }
        } else { // 2. video is horizontal
            // The flag is flipped before the branch, so true below means full screen is being
            // entered.
            manager.fullscreen = !manager.fullscreen;
            if (manager.fullscreen) {
                manager.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                // Entering landscape full screen cancels control hiding, and leaving it in the
                // else branch schedules hiding again.
                if (manager.activity instanceof CommentActivity) {
                    ((CommentActivity) manager.activity).cancelHideControls();
                } else if (manager.activity instanceof DalbeViaCommentActivity) {
                    ((DalbeViaCommentActivity) manager.activity).cancelAutoHide();
                } else {
                    EventBus.getDefault().post(new IndexedFlag(102, false));
                }
            } else {
                manager.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (manager.activity instanceof CommentActivity) {
                    ((CommentActivity) manager.activity).scheduleHideControls();
                } else if (manager.activity instanceof DalbeViaCommentActivity) {
                    ((DalbeViaCommentActivity) manager.activity).scheduleAutoHide();
                } else {
                    EventBus.getDefault().post(new IndexedFlag(101, false));
                }
            }
        }
    }
}
