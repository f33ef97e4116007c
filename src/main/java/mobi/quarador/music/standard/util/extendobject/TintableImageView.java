/*
 * An image view that recolors its image from a color state list read from the TintableImageView
 * styleable, applying the color for the current drawable state each time that state changes.
 */
package mobi.quarador.music.standard.util.extendobject;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import mobi.quarador.music.kristineelezaj.R;

public class TintableImageView extends AppCompatImageView {
    public ColorStateList tint;

    public TintableImageView(Context context) {
        super(context, null, 0);
    }

    public TintableImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TintableImageView, 0, 0);
        // The value is null when the attribute is absent, which leaves the image untinted; the
        // one-argument constructor never reads it.
        tint = a.getColorStateList(0);
        a.recycle();
    }

    public TintableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TintableImageView, defStyleAttr, 0);
        tint = a.getColorStateList(0);
        a.recycle();
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        if(this.tint != null && this.tint.isStateful()) {
            // A tint that is not stateful is skipped here; the fallback 0 is a transparent color,
            // used when no state matches.
            this.setColorFilter(this.tint.getColorForState(this.getDrawableState(), 0));
        }

    }
}
