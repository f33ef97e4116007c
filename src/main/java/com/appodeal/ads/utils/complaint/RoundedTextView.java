/*
 * A TextView that paints a filled white rounded rectangle over its whole bounds and then draws its
 * text on top. The corner radius equals the text size, so 14 px text gives 14 px corners.
 */
package com.appodeal.ads.utils.complaint;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.TextView;

public class RoundedTextView extends TextView {

    public Paint paint;

    public RoundedTextView(Context context) {
        super(context);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        // The rectangle is rebuilt on each draw from the current size, which is why the allocation
        // lint warning is suppressed.
        Rect rect = new Rect(0,0,getWidth(),getHeight());
        RectF rectF = new RectF(rect);
        canvas.drawRoundRect(rectF, getTextSize(), getTextSize(), paint);
        // The superclass draws after the background, so the text lands over the white shape.
        super.onDraw(canvas);
    }
}
