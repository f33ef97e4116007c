/*
 * Draws a circular progress indicator: a filled background disc, a smaller filled inner disc and,
 * when progress is above zero, a stroked arc that starts at the top and sweeps clockwise in
 * proportion to progress over totalProgress. Sizes and colors are read from the CustomProgress
 * styleable once, at construction. setProgress stores the value and schedules a redraw.
 */
package mobi.quarador.music.standard.util.extendobject;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import mobi.quarador.music.kristineelezaj.R;

public class CustomProgress extends View {
    public Paint fillPaint, arcPaint, textPaint, backgroundPaint;
    public float radius, strokeWidth, outerRadius;
    public int progress, centerX, centerY, progressColor, arcColor, textColor, backgroundColor;
    public int totalProgress; // Default is 0~100

    public CustomProgress(Context context, AttributeSet androidAttr) {
        super(context, androidAttr);

        TypedArray array = context.getTheme().obtainStyledAttributes(androidAttr, R.styleable.CustomProgress, 0, 0);
        // Attributes are read by their index in the styleable, with defaults of 300 and 20 pixels
        // for radius and stroke and 100 for the total.
        radius = array.getDimension(2, 300);
        strokeWidth = array.getDimension(4, 20);
        progressColor = array.getColor(1, Color.BLUE);
        arcColor = array.getColor(3, Color.RED);
        totalProgress = array.getInt(6, 100);
        textColor = array.getColor(5, Color.WHITE);
        backgroundColor = array.getColor(0, Color.WHITE);
        array.recycle();

        // Centers the arc stroke between the inner disc and the background disc; e.g. radius 300
        // and stroke 20 give 310, so the stroke spans 300 to 320, which is the radius of the
        // background circle drawn in onDraw.
        outerRadius = radius + strokeWidth / 2; // 设置外部半径

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true); // 防止边缘锯齿
        fillPaint.setColor(progressColor); // 设置颜色
        fillPaint.setStrokeCap(Paint.Cap.ROUND); // 设置线帽样式（圆角）
        fillPaint.setStyle(Paint.Style.FILL);

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setColor(arcColor);
        arcPaint.setStrokeCap(Paint.Cap.ROUND); // 设置线帽样式（圆角）
        arcPaint.setStyle(Paint.Style.STROKE); // 设置样式（描边）
        arcPaint.setStrokeWidth(strokeWidth); // 描边宽度

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        textPaint.setTextSize(radius / 2);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        Math.ceil(fm.descent - fm.ascent);
    }

    @Override
    public void onDraw(Canvas canvas) { // 绘制
        // The center is recomputed on every draw, so the rings stay centered after a resize.
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;

        canvas.drawCircle(centerX, centerY, radius + strokeWidth, backgroundPaint);
        canvas.drawCircle(centerX, centerY, radius, fillPaint);
        if (progress > 0) {
            RectF oval = new RectF(); // RectF对象
            oval.left = (centerX - outerRadius); // 左边
            oval.top = (centerY - outerRadius); // 上边
            oval.right = centerX - outerRadius + 2 * outerRadius; // 右边
            oval.bottom = centerY - outerRadius + 2 * outerRadius; // 下边
            // Starts at -90 degrees, the top; e.g. progress 25 of 100 sweeps 0.25 * 360 = 90
            // degrees.
            canvas.drawArc(oval, -90, (float) progress / (float) totalProgress * 360, false, arcPaint);
            String text = (int) (((float) progress * 1.0f / (float) totalProgress) * 100) + "%";
            textPaint.measureText(text, 0, text.length());
        }
    }

    public void setProgress(int progress) { // 设置进度
        this.progress = progress;
        // postInvalidate lets this be called from a thread other than the UI thread.
        postInvalidate(); // 刷新视图
    }

    public void setmTotalProgress(int totalProgress) {
        // No redraw is requested here; the new total shows at the next draw, such as after
        // setProgress.
        this.totalProgress = totalProgress;
    }
}
