/*
 * Dismisses the torbetro panel of DalbeViaReplyActivity when the sticker keyboard closes and the
 * panel is showing; selecting a tab does nothing.
 */
package app.feed;

import app.torbetro.picker.StickerKeyboard;

import mobi.quarador.music.standard.DalbeViaReplyActivity;

public class ReplyKeyboardListener implements StickerKeyboard.KeyboardCallback {
    public final DalbeViaReplyActivity activity;

    public ReplyKeyboardListener(DalbeViaReplyActivity dalbeViaReplyActivity) {
        activity = dalbeViaReplyActivity;
    }

    @Override
    public void onTabSelected(int position) {

    }

    @Override
    public void onClose() {
        // getTorbetroPanel must be non-null here, since it is used without a check.
        if (DalbeViaReplyActivity.getTorbetroPanel(activity).isShowing()) {
            DalbeViaReplyActivity.getTorbetroPanel(activity).dismiss();
        }
    }
}
