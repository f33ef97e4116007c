/*
 * Returns a view's hit rectangle grown by a padding on every side; a null view yields an empty
 * Rect, and negative padding is treated as 0.
 */
package app.account.login;

import android.graphics.Rect;
import android.view.View;

public class HitRectHelper implements Runnable {
    public static Rect expandHitRect(View view, int padding) {
        if (view == null) {
            return new Rect();
        }
        if (padding < 0) {
            padding = 0;
        }
        Rect rect = new Rect();
        view.getHitRect(rect);
        // Edges are clamped at 0: hit rect (10,20,50,60) with padding 15 becomes (0,5,65,75).
        rect.left = Math.max(rect.left - padding, 0);
        rect.top = Math.max(rect.top - padding, 0);
        rect.bottom = Math.max(rect.bottom + padding, 0);
        rect.right = Math.max(rect.right + padding, 0);
        return rect;
    }

    @Override
    public void run() {
    }
}
