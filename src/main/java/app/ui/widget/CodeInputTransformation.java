package app.ui.widget;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows a typed coupon code in capitals. Only the display changes; the field's text keeps what was
 * typed.
 */
public class CodeInputTransformation extends ReplacementTransformationMethod {

    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
