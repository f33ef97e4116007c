package app.ui.widget;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows a typed e-mail address in lower case, the form addresses are compared in. Only the display
 * changes; the field's text keeps what was typed.
 */
public class MaskTransformation extends ReplacementTransformationMethod {

    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();

    @Override
    protected char[] getOriginal() {
        return UPPER;
    }

    @Override
    protected char[] getReplacement() {
        return LOWER;
    }
}
