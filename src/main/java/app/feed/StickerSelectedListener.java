/*
 * Sticker keyboard callback for the comment screen. Selecting a tab only writes a log entry.
 * Closing the keyboard dismisses the activity's sticker popup if it is showing.
 */
package app.feed;

import app.torbetro.picker.StickerKeyboard;

import mobi.quarador.music.standard.DalbeViaCommentActivity;

import app.log.Logger;

public class StickerSelectedListener implements StickerKeyboard.KeyboardCallback {
    public final DalbeViaCommentActivity activity;

    public StickerSelectedListener(DalbeViaCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(int tabIndex) {
        Logger.FOREST.debug("onKeyboardOpen():", new Object[0]);
    }

    @Override
    public void onClose() {
        // The isShowing check means a popup that is already hidden is left alone.
        if (DalbeViaCommentActivity.getStickerPopup(activity).isShowing()) {
            Logger.FOREST.debug("onKeyboardClose(): close keyboard and torbetro window", new Object[0]);
            DalbeViaCommentActivity.getStickerPopup(activity).dismiss();
        }
    }
}
