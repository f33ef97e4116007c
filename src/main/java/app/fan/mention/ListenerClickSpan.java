/*
 * Turns a View.OnClickListener into a clickable text span that forwards each click to that
 * listener and draws the text without an underline.
 */
package app.fan.mention;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ListenerClickSpan extends ClickableSpan {
    public final View.OnClickListener listener;

    public ListenerClickSpan(InputHelper inputHelper, View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        listener.onClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.setUnderlineText(false);
    }
}
