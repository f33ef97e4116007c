/*
 * Shows the time left in an ad as "MM:SS", drawn with a shadowed paint built once in the
 * constructor. Each onResize tick subtracts the elapsed playback milliseconds from durationMs. It
 * invalidates only when the formatted string changes and hides the view once the time runs out.
 * onSizeChanged stores the view size and a reference glyph height, which onDraw uses to place the
 * baseline. setScaled and setViewport resize the text, the view and its margins through the
 * RelativeLayout params.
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

import ad.card.PlayerComponent;
import ad.card.ScreenController;

import java.util.Locale;

public class CountdownView extends View implements PlayerComponent, ScreenController
{

    public String text = "";
    public Paint paint = null;
    public float textSize = 0;
    public Paint.Align align = Paint.Align.LEFT;
    public int textHeight = 0;
    public float textY = 0;
    public float textX = 0;
    /**
     * Mirrors the last value passed to setVisibility, so onResize can keep a hidden view from
     * reappearing.
     */
    public boolean visible = true;

    public int durationMs = 0;
    public int elapsedMs = 0;

    public ScreenMode mode = ScreenMode.NORMAL;
    public boolean scaled = false;

    public CountdownView(Context context, int durationMs, int textSize)
    {
        super(context);

        this.durationMs = durationMs;
        this.textSize = textSize;

        paint = new Paint();
        paint.setColor(-1);
        paint.setShadowLayer(2, 0, 0, Color.parseColor("#5c5c5c"));
        paint.setTextSize(this.textSize);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setTextAlign(align);
        paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        setLayerType(LAYER_TYPE_SOFTWARE, paint);
    }

    public CountdownView(Context context, int durationMs, int textSize, ScreenMode screenMode)
    {
        this(context, durationMs, textSize);
        mode = screenMode;
    }

    public void setTextAlign(Paint.Align align)
    {
        this.align = align;
        paint.setTextAlign(this.align);
    }

    public void setTextSize(float textSize)
    {
        this.textSize = textSize;
        paint.setTextSize(textSize);
    }

    public void setDuration(int duration)
    {
        durationMs = duration;
    }

    public float getTextSize()
    {
        return textSize;
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // Nothing is drawn while the duration is zero or negative. Y is the midpoint of the view
        // height and the glyph height; for example, h 40 and textHeight 14 give a baseline of 27,
        // which centres the text vertically.
        if(durationMs > 0)
            canvas.drawText(text, align == Paint.Align.RIGHT ? textX : 0, (textY + textHeight) / 2, paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        textY = h;
        textX = w;
        if(align == Paint.Align.RIGHT)
        {
            // Right-aligned text is anchored at the right edge with a 3 px inset.
            textX -= 3;

        }
        // Calculate the height of the text
        Rect bounds = new Rect();
        // Measured with the paint's current text size, so this value only updates on the next size
        // change.
        paint.getTextBounds("a", 0, 1, bounds);
        textHeight = bounds.height();
    }

    @Override
    public void setVisibility(int visibility)
    {
        super.setVisibility(visibility);
        visible = visibility == VISIBLE;
    }

    @Override
    public ScreenMode getMode()
    {
        return mode;
    }

    public void setScaled(boolean scaled)
    {
        if(this.scaled == scaled)
            return;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        // Without layout params the call returns before recording the new state, so a later call
        // with the same value still applies.
        if(layoutParams == null)
            return;

        this.scaled = scaled;

        // Scale factor
        float factor = scaled? 1.575f : 0.635f;

        // Adjust text font size
        textSize *= factor;
        // Adjust view size
        layoutParams.width *= factor;
        // Compound assignment on int fields casts back and truncates; for example, a width of 101
        // scaled by 1.575 becomes 159.
        layoutParams.height *= factor;
        // Adjust margins
        layoutParams.leftMargin *= factor;
        layoutParams.rightMargin *= factor;
        layoutParams.topMargin *= factor;
        layoutParams.bottomMargin *= factor;

        // Apply text changes
        paint.setTextSize(textSize);
        // Apply layout changes
        setLayoutParams(layoutParams);
    }

    /**
     * Updates the remaining time from the elapsed playback time.
     *
     * @param elapsedMs elapsed playback time in milliseconds
     */
    @Override
    public void onResize(int elapsedMs)
    {
        String txt;
        this.elapsedMs = elapsedMs;
        // At 0 ms remaining "00:00" is still shown; only a negative value hides the view.
        int timeRemaining = durationMs - elapsedMs;

        // Time is up, hide the countdown
        if( timeRemaining < 0 )
        {
            setVisibility(GONE);
            return;
        }

        // Format the time remaining
        int minutes = (int) Math.floor(timeRemaining / 60000);
        // Integer division already floors. For example, 75500 ms left gives 1 minute and 75 % 60 =
        // 15 seconds, shown as "01:15".
        int seconds = (int) Math.floor((timeRemaining / 1000) % 60);

        // formatted text value
        txt = String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds);

        // The string changes at most once per second, so repeated ticks within the same second
        // skip the redraw.
        if(text.equals(txt))
            return;

        text = txt;

        if(visible)
        {
            invalidate();
            if(getVisibility() != VISIBLE)
                setVisibility(VISIBLE);
        }
        else
        {
            if(getVisibility() != GONE)
                setVisibility(GONE);
        }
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
        // Clearing the text makes the next onResize see a different string and redraw.
        text = "";
    }

    @Override
    public void setViewport(double w, double h)
    {
        if (mode == ScreenMode.FULL_SCREEN)
        {
            // Expects RelativeLayout params to be attached before this runs.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.getLayoutParams();

            // Scale the layout and the text
            layoutParams.width = (int) Math.floor(layoutParams.width * w);
            // Horizontal values scale by w and vertical values by h; for example, a width of 100
            // with w 1.5 becomes 150. The text size follows w only.
            layoutParams.height = (int) Math.floor(layoutParams.height * h);
            layoutParams.leftMargin = (layoutParams.leftMargin != 0 ? (int) Math.floor(layoutParams.leftMargin * w) : 0);
            layoutParams.topMargin = (layoutParams.topMargin != 0 ? (int) Math.floor(layoutParams.topMargin * h) : 0);
            layoutParams.rightMargin = (layoutParams.rightMargin != 0 ? (int) Math.floor(layoutParams.rightMargin * w) : 0);
            layoutParams.bottomMargin = (layoutParams.bottomMargin != 0 ? (int) Math.floor(layoutParams.bottomMargin * h) : 0);
            setTextSize((int) Math.floor(getTextSize() * w));
        }
    }

}
