/*
 * Handles sticker keyboard callbacks for the comment reply activity. Only onClose acts;
 * onTabSelected changes nothing.
 */
package app.feed;

import app.torbetro.picker.StickerKeyboard;

import mobi.quarador.music.standard.CommentReplyActivity;

/**
 * Closes the torbetro panel when the sticker keyboard asks to close.
 */
public class CommentReplyDialogListener implements StickerKeyboard.KeyboardCallback {
    public final CommentReplyActivity activity;

    public CommentReplyDialogListener(CommentReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClose() {
        // dismiss is called only while the panel is showing, so a close request for a hidden panel
        // does nothing.
        if (CommentReplyActivity.getTorbetroPanel(activity).isShowing()) {
            CommentReplyActivity.getTorbetroPanel(activity).dismiss();
        }
    }

    @Override
    public void onTabSelected(int tabIndex) {
    }
}
