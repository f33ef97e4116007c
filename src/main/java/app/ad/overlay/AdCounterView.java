/*
 * Draws a one-line "Ad N of M" label as a view sized exactly to its text and pinned to the
 * bottom-left of a RelativeLayout parent. The constructor takes the base text size and margins
 * from the screen configuration. refreshLayout rebuilds the paint, measures the label and writes
 * the width, height and margins into the layout params. setScaled swaps in doubled values and then
 * repeats that step.
 */
package app.ad.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;
import android.widget.RelativeLayout;

import display.layout.ScreenConfig;

import java.util.Locale;

public class AdCounterView extends View
{
    public String label = null;
    public float textHeight = 0;
    public Paint paint = null;

    /**
     * Base values are kept so that setScaled always works from them rather than from the current
     * values, which stops repeated toggles from compounding.
     */
    public final float baseTextSize;
    public final int baseMarginLeft;
    public final int baseMarginBottom;

    public float textSize;
    public int marginLeft;
    public int marginBottom;

    public boolean scaled = false;


    public AdCounterView(Context context, final int adNumber, final int size, final ScreenConfig screenConfig)
    {
        super(context);

        // Make the text smaller than the countdown (80%)
        baseTextSize = 0.8f * screenConfig.getLayoutValue(ScreenConfig.LayoutKey.EXPANDABLE_VIDEO_COUNTDOWN_TEXT_SIZE);

        baseMarginLeft = screenConfig.getLayoutValue(ScreenConfig.LayoutKey.SPLASH_AUDIO_WAVE_MARGIN_TOP);
        baseMarginBottom = screenConfig.getLayoutValue(ScreenConfig.LayoutKey.SPLASH_AUDIO_WAVE_MARGIN_TOP);

        textSize = baseTextSize;
        marginLeft = baseMarginLeft;
        marginBottom = baseMarginBottom;

        // For example, adNumber 2 and size 3 give "Ad 2 of 3".
        label = String.format(Locale.ENGLISH, "Ad %d of %d", adNumber, size);

        refreshLayout();
    }

    public void setScaled(boolean scaled)
    {
        if(this.scaled == scaled)
            return;

        float scale = scaled? 2:1;

        // The int cast truncates, so a base of 12.8 becomes 25 when doubled, not 25.6.
        textSize = (int)(baseTextSize * scale);
        marginLeft = (int)(baseMarginLeft * scale);
        marginBottom = (int)(baseMarginBottom * scale);


        this.scaled = scaled;

        refreshLayout();
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // The baseline sits at the measured text height, so the glyphs fill the view from its top
        // edge.
        canvas.drawText(label, 0, textHeight, paint);
    }

    public final void refreshLayout()
    {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.argb(255,255, 255, 255));
        paint.setShadowLayer(2, 0, 0, Color.parseColor("#5c5c5c"));
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL);
        paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        setLayerType(LAYER_TYPE_SOFTWARE, paint);

        Rect bounds = new Rect();
        paint.getTextBounds(label, 0, label.length(), bounds);

        textHeight = bounds.height();

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        // Before the view is attached no params exist, so new ones are created with the
        // bottom-left rules. After that only the size is updated and any existing rules are kept.
        if (layoutParams == null)
        {
            layoutParams = new RelativeLayout.LayoutParams(bounds.width(), bounds.height());
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        else
        {
            layoutParams.width = bounds.width();
            layoutParams.height = bounds.height();
        }

        layoutParams.leftMargin = marginLeft;
        layoutParams.bottomMargin = marginBottom;

        setLayoutParams(layoutParams);
    }
}
