/*
 * Draws a rounded pill button in the bottom-right corner that counts down "Skip Ad in N" and
 * switches to an enabled skip label once the time runs out. Each onResize tick recomputes the
 * whole seconds left and only touches the label when that number changes. updateLabel resizes the
 * pill and the layout params, which happens when the digit count changes or the countdown ends.
 * onDraw paints the fill, stroke and text from the geometry that updateLabel stored.
 */
package app.ad.overlay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;
import android.widget.RelativeLayout;

import ad.card.PlayerComponent;
import display.layout.ScreenConfig;

import java.util.Locale;

@SuppressLint("ViewConstructor")
public class SkipButton extends View implements PlayerComponent
{
    public final long durationMs;
    public long remainingMs = 0;
    public String label = "Skip Ad \u226b";
    public Paint paint = new Paint();
    public int digitCount = 0;
    public boolean expanded = false;

    public RectF bounds = null;
    public float radius = 0;
    public float innerRadius = 0;
    public float strokeWidth = 0;
    public float baselineY = 0;

    public final int baseTextSize;
    public final int baseRightMargin;
    public final int baseBottomMargin;

    public int textSize;
    public int rightMargin;
    public int bottomMargin;


    public SkipButton(Context context, long durationMs, final ScreenConfig screenConfig)
    {
        super(context);

        baseTextSize = screenConfig.getLayoutValue(ScreenConfig.LayoutKey.EXPANDABLE_VIDEO_COUNTDOWN_TEXT_SIZE);

        textSize = baseTextSize;

        baseRightMargin = screenConfig.getLayoutValue(ScreenConfig.LayoutKey.SPLASH_AUDIO_WAVE_MARGIN_TOP);
        rightMargin = baseRightMargin;
        baseBottomMargin = screenConfig.getLayoutValue(ScreenConfig.LayoutKey.SPLASH_AUDIO_WAVE_MARGIN_TOP);
        bottomMargin = baseBottomMargin;

        this.durationMs = durationMs;
        // If durationMs is zero or less, the button starts out enabled.
        remainingMs = durationMs;

        setLayerType(LAYER_TYPE_SOFTWARE, paint);

        long remaining = getRemainingSeconds();
        // This is floor(log10) of the seconds left, so 10 gives 1 and 9 gives 0; -1 marks a
        // finished countdown.
        digitCount = remaining <= 0?-1 : (int) Math.log10(remaining);

        updateLabel();
    }

    /**
     * Returns at once when the enabled label is showing, so ticks after the countdown ends change
     * nothing.
     */
    @Override
    public void onResize(int elapsedMs)
    {
        // Button enabled
       if(label.equals("Skip Ad \u226b"))
           return;

        long timeRemaining = durationMs - elapsedMs;

        // No format change, no updates are necessary
        if( (int) Math.ceil((double)timeRemaining / 1000) == getRemainingSeconds() )
            return;

        // Ticks that land in the same whole second return before reaching this line and cause no
        // redraw; for example, 4001 and 4999 ms left both give 5.
        remainingMs = timeRemaining;

        int remaining = getRemainingSeconds();
        int count = remaining <= 0? -1 : (int) Math.log10(remaining);

        // No digit count change, we don't need to update the layout
        if( digitCount != count)
        {
            // Crossing a digit boundary, such as 10 to 9 seconds, or reaching 0 (count -1) re-runs
            // updateLabel. That resizes the pill or switches it to the enabled state.
            digitCount = count;
            updateLabel();
        }
        else
        {
            // The digit count is unchanged, so the existing size is reused and only the text
            // changes.
            label = String.format(Locale.ENGLISH, "Skip Ad in %d", remaining);
        }
        // Trigger a re-draw
        invalidate();
    }

    public final int getRemainingSeconds()
    {
        // Rounds up, so 4001 ms gives 5 and 4000 ms gives 4; a partial second still counts as a
        // whole one.
        return (int) Math.ceil((double)remainingMs / 1000);
    }

    public final void updateLabel()
    {
        if(remainingMs > 0)
        {
            label = String.format(Locale.ENGLISH, "Skip Ad in %d", getRemainingSeconds());
            setEnabled(false);
        }
        else
        {
            label = "Skip Ad \u226b";
            setEnabled(true);
        }

        Paint paint = new Paint();
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL);
        paint.setTypeface(Typeface.SANS_SERIF);
        Rect bounds = new Rect();
        paint.getTextBounds(label, 0, label.length(), bounds);


        float textHeight = bounds.height()+bounds.bottom;
        float textWidth = paint.measureText(label);
        // The pill is 1.3 text heights tall, and the same amount is added to the width, leaving a
        // half-height margin on each side for the rounded ends. For example, textHeight 20 gives
        // height 26 and radius 13, which is where the text starts.
        RectF rect = new RectF(0, 0, textWidth+1.3f*textHeight, 1.3f*textHeight);

        radius = rect.height()/2;
        baselineY = rect.height() - (0.15f*textHeight+bounds.bottom);

        // Insetting the bounds by half the stroke keeps the stroke inside the view; for example,
        // height 26 gives a stroke of 1.3 and an inset of 0.65.
        strokeWidth = rect.height()/20;
        float pad = strokeWidth/2;

        this.bounds = new RectF(pad,pad, rect.width()-pad,rect.height()-pad);
        innerRadius = this.bounds.height()/2;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        if (layoutParams == null)
        {
            layoutParams = new RelativeLayout.LayoutParams((int) Math.ceil(rect.width()), (int) Math.ceil(rect.height()));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else
        {
            layoutParams.width = (int) Math.ceil(rect.width());
            layoutParams.height = (int) Math.ceil(rect.height());
        }

        layoutParams.rightMargin = rightMargin;
        layoutParams.bottomMargin = bottomMargin;
        setLayoutParams(layoutParams);
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        int textAlpha, fillAlpha, strokeAlpha;

        // Button is enabled
        if(remainingMs <= 0)
        {
            // Enabled state: a half-opaque fill with a full stroke and full text.
            fillAlpha = 128;
            strokeAlpha = 255;
            textAlpha = 255;
        }
        // Button is disabled
        else
        {
            // Disabled state: a fainter fill, no visible stroke and dimmed text.
            fillAlpha = 92;
            strokeAlpha = 0;
            textAlpha = 179;
        }

        paint.setAntiAlias(true);

        // Background fill
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.argb(fillAlpha,164,164,164));
        canvas.drawRoundRect(bounds,innerRadius,innerRadius,paint);

        // Background stroke
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.argb(strokeAlpha,151,151,151));
        paint.setStrokeWidth(strokeWidth);
        canvas.drawRoundRect(bounds, innerRadius, innerRadius, paint);

        // Text
        paint.setColor(Color.argb(textAlpha,255,255,255));
        paint.setShadowLayer(2,0,0,Color.parseColor("#5c5c5c"));
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL);
        paint.setTypeface(Typeface.SANS_SERIF);
        canvas.drawText(label, radius, baselineY, paint);
    }

    public void setExpanded(boolean expanded)
    {
        if(this.expanded == expanded)
            return;

        // Scaling starts from the base values each time, so collapsing restores them exactly. The
        // int cast truncates, so a base of 20 gives 32.
        float scale = expanded? 1.636f : 1;

        textSize = (int)(baseTextSize * scale);
        rightMargin = (int)(baseRightMargin * scale);
        bottomMargin = (int)(baseBottomMargin * scale);

        this.expanded = expanded;

        updateLabel();
        invalidate();
    }

    @Override
    public void onStart()
    {
        // NOOP
    }

    @Override
    public void onStop()
    {
        // NOOP
    }

    @Override
    public void onHide()
    {
        // NOOP

    }
}
