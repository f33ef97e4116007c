/*
 * Draws a dimmed scrim over the whole view, cuts a clear rounded crop window out of it, and adds a
 * border and optional rule-of-thirds guidelines. The window's edges live in the CropEdge
 * constants' coordinates. initialize sets them to a square sized from the screen width and
 * paddings, onDraw reads them on every frame, and getImageBounds reports them to PhotoView.
 * Because those coordinates belong to the shared constants, every instance of this view uses one
 * window.
 */
package mobi.quarador.music.standard.cropper.cropoverlay;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import mobi.quarador.music.standard.cropper.photoview.PhotoView;
import mobi.quarador.music.standard.cropper.cropoverlay.edge.CropEdge;

import mobi.quarador.music.kristineelezaj.R;

public class CropOverlayView extends View implements PhotoView.IGetImageBounds {
  public Paint borderPaint;
  public Paint guidelinePaint;
  public Path cropPath;
  public RectF cropRect;
  public boolean guidelines;
  public boolean defaultGuidelines = true;
  public int verticalPadding;
  public int defaultVerticalPadding = 100;
  public int horizontalPadding;
  public int defaultHorizontalPadding = 50;
  public int defaultMinWidth = 500;
  public int defaultMinHeight = 700;
  public int defaultCropWidth = 600;
  /**
   * The chained assignment gives both fields 600 before any constructor runs, and initialize then
   * replaces both.
   */
  public int cropWidth = cropHeight = defaultCropWidth;
  public int cropHeight;
  public int cornerRadius;
  public int overlayColor;

  public Context context;

  /**
   * The default scrim color.
   */
  public static final int scrimColor = Color.argb(204, 41, 48, 63);

  public CropOverlayView(Context context) {
    super(context);
    // This constructor calls initialize before any attributes are read, so both paddings are still
    // 0 and the crop square spans the full screen width from the top-left corner.
    initialize(context);
    this.context = context;
  }

  public CropOverlayView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CropOverlayView, 0, 0);
    try {
      guidelines = typedArray.getBoolean(1, defaultGuidelines);
      // getDimensionPixelSize returns its default as raw pixels, so a missing padding attribute
      // gives 100 px or 50 px on any screen density. Only the corner radius default is converted
      // from dp.
      verticalPadding = typedArray.getDimensionPixelSize(3, defaultVerticalPadding);
      horizontalPadding = typedArray.getDimensionPixelSize(2, defaultHorizontalPadding);
      typedArray.getDimensionPixelSize(5, defaultMinWidth);
      typedArray.getDimensionPixelSize(4, defaultMinHeight);
      cornerRadius = typedArray.getDimensionPixelSize(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, this.context.getResources().getDisplayMetrics()));
      overlayColor = typedArray.getColor(6, scrimColor);
    } finally {
      typedArray.recycle();
    }

    initialize(context);
  }

  public final void initialize(Context context) {
    int deviceWidth = context.getResources().getDisplayMetrics().widthPixels;

    // The window is a square as wide as the screen minus both side paddings. On a 1080 px screen
    // with horizontalPadding 50 and verticalPadding 100, the side is 980, giving left 50, right
    // 1030, top 100 and bottom 1080.
    cropWidth = deviceWidth - (horizontalPadding * 2);
    cropHeight = cropWidth;

    int cropTop = this.verticalPadding;
    int cropBottom = this.cropHeight + this.verticalPadding;
    int cropLeft = this.horizontalPadding;
    int cropRight = this.cropWidth + this.horizontalPadding;

    Paint scrimPaint = new Paint();
    scrimPaint.setColor(Color.parseColor("#B029303F"));

    float borderThickness = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());

    borderPaint = new Paint();
    borderPaint.setAntiAlias(true);
    borderPaint.setColor(Color.parseColor("#AAFFFFFF"));
    borderPaint.setStrokeWidth(borderThickness);
    borderPaint.setStyle(Paint.Style.STROKE);

    guidelinePaint = new Paint();
    guidelinePaint.setColor(Color.parseColor("#AAFFFFFF"));
    guidelinePaint.setStrokeWidth(2f);

    CropEdge.TOP.coordinate = cropTop;
    CropEdge.BOTTOM.coordinate = cropBottom;
    CropEdge.LEFT.coordinate = cropLeft;
    CropEdge.RIGHT.coordinate = cropRight;

    // cropRect is only seeded here. onDraw copies the CropEdge coordinates into it on every frame,
    // so later edge moves show without rebuilding it.
    cropRect = new RectF(CropEdge.LEFT.coordinate, CropEdge.TOP.coordinate, CropEdge.RIGHT.coordinate, CropEdge.BOTTOM.coordinate);

    cropPath = new Path();
  }

  /**
   * Get the Rect of the image.
   *
   * @return The Rect of the image.
   */
  @Override
  public Rect getImageBounds() {
    return new Rect((int) CropEdge.LEFT.coordinate, (int) CropEdge.TOP.coordinate, (int) CropEdge.RIGHT.coordinate, (int) CropEdge.BOTTOM.coordinate);
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    canvas.save();
    cropRect.left = CropEdge.LEFT.coordinate;
    cropRect.top = CropEdge.TOP.coordinate;
    cropRect.right = CropEdge.RIGHT.coordinate;
    cropRect.bottom = CropEdge.BOTTOM.coordinate;
    // Clipping with DIFFERENCE removes the rounded window from the drawable area, so drawColor
    // tints only the area outside it and leaves the image clear inside.
    cropPath.addRoundRect(cropRect, cornerRadius, cornerRadius, Path.Direction.CW);
    canvas.clipPath(cropPath, Region.Op.DIFFERENCE);
    canvas.drawColor(overlayColor);
    // addRoundRect appends to the path, so the reset keeps outlines from piling up across frames.
    // restore then drops the clip so the border can be drawn along the window's edge.
    cropPath.reset();
    canvas.restore();
    canvas.drawRoundRect(cropRect, cornerRadius, cornerRadius, borderPaint);

    // Guidelines split the crop area into thirds.
    if (guidelines) {
      float left = CropEdge.LEFT.coordinate;
      float top = CropEdge.TOP.coordinate;
      float right = CropEdge.RIGHT.coordinate;
      float bottom = CropEdge.BOTTOM.coordinate;
      float oneThirdCropWidth = CropEdge.getWidth() / 3;
      float x1 = left + oneThirdCropWidth;
      canvas.drawLine(x1, top, x1, bottom, guidelinePaint);
      float x2 = right - oneThirdCropWidth;
      canvas.drawLine(x2, top, x2, bottom, guidelinePaint);
      float oneThirdCropHeight = CropEdge.getHeight() / 3;
      float y1 = top + oneThirdCropHeight;
      canvas.drawLine(left, y1, right, y1, guidelinePaint);
      float y2 = bottom - oneThirdCropHeight;
      canvas.drawLine(left, y2, right, y2, guidelinePaint);
    }
  }

  /**
   * This only stores the flag. The change shows on the next onDraw, which this method does not
   * request.
   */
  public void setGuidelines(boolean guidelines) {
    this.guidelines = guidelines;
  }
}
