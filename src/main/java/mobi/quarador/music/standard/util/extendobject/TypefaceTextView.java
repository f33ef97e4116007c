/*
 * A text view that, outside the layout editor preview, applies the font named by the font_type
 * string resource, with the style taken from android:textStyle, by handing both to
 * BoostUtils.applyTypeface.
 */
package mobi.quarador.music.standard.util.extendobject;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import quarador.android.a541.R;

import app.account.login.BoostUtils;

public class TypefaceTextView extends AppCompatTextView {
    public TypefaceTextView(Context context) {
        // Uses the theme's textViewStyle like a plain TextView does; only the three-argument
        // constructor lets the caller choose the style attribute.
        super(context, null, android.R.attr.textViewStyle);

        if (!isInEditMode()) {
            applyTypeface(context, null);
        }
    }

    public TypefaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.textViewStyle);

        if (!isInEditMode()) {
            applyTypeface(context, attrs);
        }
    }

    public TypefaceTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            applyTypeface(context, attrs);
        }
    }

    public final void applyTypeface(Context context, AttributeSet attrs) {
        int style = Typeface.NORMAL;

        if (attrs != null) {
            String textStyle = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textStyle");
            // A missing or empty textStyle keeps Typeface.NORMAL; otherwise Integer.decode turns,
            // for example, "0x2" into 2, which is Typeface.ITALIC.
            if (!TextUtils.isEmpty(textStyle))
                style = Integer.decode(textStyle);
        }

        BoostUtils.applyTypeface(this, context.getString(R.string.font_type), style, context);
    }
}
