/*
 * Watches layout passes of the sticker keyboard's anchor view and uses the height from
 * computeKeyboardHeight to decide whether the soft keyboard is open. When it is open, the listener
 * stores that height, sizes the popup to full width and that height, announces the first opening
 * and carries out a pending show. Otherwise it marks the popup closed and calls onClose. All state
 * lives in the StickerKeyboard and is read and written through its static accessors.
 */
package app.torbetro.picker;

import android.view.ViewTreeObserver;
import android.view.WindowManager;

import util.text.StringUtil;

import app.log.Logger;

public class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {


    public final StickerKeyboard popup;

    public KeyboardLayoutListener( StickerKeyboard popup) {
        this.popup = popup;
    }

    @Override
    public void onGlobalLayout() {
        // Logs the shown and pending-show flags as they stand at the start of each layout pass.
        StringBuilder message = StringUtil.builder("isOpened: ");
        message.append(StickerKeyboard.getShown(popup)).append(", pendingOpen: ").append(StickerKeyboard.getPendingShow(popup));
        Logger.FOREST.verbose(message.toString(), new Object[0]);

        // The listener is detached while it resizes and shows the popup, and reattached at the end
        // so it still hears later layout passes.
        StickerKeyboard.getAnchorView(popup).getViewTreeObserver().removeOnGlobalLayoutListener(this);

        int keyboardHeight = popup.computeKeyboardHeight();

        // a height difference above 200 is treated as an open keyboard
        if (keyboardHeight > 200) {
            StickerKeyboard.setKeyboardHeight(popup,keyboardHeight);

            // The popup is sized from the value now stored on it, which is the height just
            // written.
            int keyboardSize = StickerKeyboard.getKeyboardHeight(popup);
            popup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            popup.setHeight(keyboardSize);
            // The open callback (onTabSelected) fires only on the change from closed to open.
            if (!StickerKeyboard.getShown(popup)) {
                if (StickerKeyboard.getListener(popup) != null) {
                    StickerKeyboard.getListener(popup).onTabSelected(StickerKeyboard.getKeyboardHeight(popup));
                }
                StickerKeyboard.setShown(popup,true);
            }
            // A pending show is carried out on the first open layout and the flag is cleared, so
            // later layouts don't repeat it.
            if (StickerKeyboard.getPendingShow(popup)) {
                popup.showAtAnchor();
                StickerKeyboard.setPendingShow(popup,false);
            }
        } else {
            // The close callback (onClose) fires on every small-difference layout, even when the keyboard was
            // already closed.
            StickerKeyboard.setShown(popup,false);
            if (StickerKeyboard.getListener(popup) != null) {
                StickerKeyboard.getListener(popup).onClose();
            }
        }

        StickerKeyboard.getAnchorView(popup).getViewTreeObserver().addOnGlobalLayoutListener(this);
    }
}
