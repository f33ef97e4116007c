package ui.gesture;

import android.view.ScaleGestureDetector;

import app.core.common.module.widget.photo.PhotoViewAttacher;

/**
 * Hands each pinch step of the scale detector to the detector's listener.
 */
public class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
  public final MultiPointerGestureDetector detector;

  public ScaleListener(final MultiPointerGestureDetector detector) {
    this.detector = detector;
  }

  @Override
  public boolean onScale(final ScaleGestureDetector scaleDetector) {
    final float scaleFactor = scaleDetector.getScaleFactor();
    // A factor that is not a finite number is dropped, so the matrix never takes NaN.
    if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
      return false;
    }
    ((PhotoViewAttacher) detector.listener).onScale(scaleFactor, scaleDetector.getFocusX(),
        scaleDetector.getFocusY());
    return true;
  }

  @Override
  public boolean onScaleBegin(final ScaleGestureDetector scaleDetector) {
    return true;
  }

  @Override
  public void onScaleEnd(final ScaleGestureDetector scaleDetector) {
  }
}
