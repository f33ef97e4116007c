/*
 * Reacts to sticker keyboard events for CommentActivity; tab changes are only logged, and closing
 * the keyboard is the only event that changes the UI.
 */
package app.feed;

import app.torbetro.picker.StickerKeyboard;
import app.log.Logger;

import mobi.quarador.music.standard.CommentActivity;

public class CommentKeyboardListener implements StickerKeyboard.KeyboardCallback {
    public final CommentActivity activity;

    public CommentKeyboardListener(CommentActivity commentActivity) {
        activity = commentActivity;
    }

    @Override
    public void onTabSelected(int position) {
        // The log text names keyboard opening, but it runs on every tab selection.
        Logger.FOREST.debug("onKeyboardOpen():");
    }

    @Override
    public void onClose() {
        // Closing the keyboard also dismisses the torbetro window, if it exists and is showing.
        if (CommentActivity.getTorbetroWindow(activity) != null &&
                CommentActivity.getTorbetroWindow(activity).isShowing()) {
            Logger.FOREST.debug("onKeyboardClose(): close keyboard and torbetro window");
            CommentActivity.getTorbetroWindow(activity).dismiss();
        }
    }
}
