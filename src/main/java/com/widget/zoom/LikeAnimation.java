package com.widget.zoom;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vendored pinch-zoom helper (the app's own fork of a small zoom library, kept as project code).
 * It is a builder: set the target view and the listeners, then play() registers one touch
 * listener on the target that reports taps, double taps and long presses, and scales the view
 * while it is pinched. Once played, the builder can no longer be changed; ensureMutable() is
 * called before each change and fails after play().
 */
public class LikeAnimation {
    /** Zooms in progress, so a scroll of the list can end them (see cancelZoom). */
    public static final List<LikeAnimation> ACTIVE = new ArrayList<>();
    public static final float MIN_SCALE = 1f;
    public static final float MAX_SCALE = 5f;

    public final Activity activity;
    public View targetView;
    public LikeCallback tapCallback;
    public LikeTapListener doubleTapListener;
    public LikeLongPressListener longPressListener;
    public ZoomListener zoomListener;
    /** When true, a released zoom animates back to its size; otherwise it snaps back. */
    public boolean animateZooming = true;
    /** The post whose inline video plays in the target, or 0 for a still image. */
    public long postId;
    public boolean played;
    public boolean zooming;

    public LikeAnimation(Activity activity) {
        this.activity = activity;
    }

    public void ensureMutable() {
        if (played) {
            throw new IllegalStateException("LikeAnimation already played; build a new one to change it");
        }
    }

    public void setEnabled(boolean animateZooming) {
        ensureMutable();
        this.animateZooming = animateZooming;
    }

    public void setPostId(long postId) {
        ensureMutable();
        this.postId = postId;
    }

    /** Registers the gestures on the target view. */
    public void play() {
        ensureMutable();
        if (targetView == null) {
            throw new IllegalStateException("LikeAnimation needs a target view");
        }
        played = true;
        final View view = targetView;
        final GestureDetector gestures = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (tapCallback != null && !zooming) {
                    tapCallback.onTap(view);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleTapListener != null && !zooming) {
                    doubleTapListener.onDoubleTap(view);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (longPressListener != null && !zooming) {
                    longPressListener.onLongPress(view);
                }
            }
        });
        final ScaleGestureDetector scales = new ScaleGestureDetector(activity, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                startZoom();
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, view.getScaleX() * detector.getScaleFactor()));
                view.setScaleX(scale);
                view.setScaleY(scale);
                return true;
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scales.onTouchEvent(event);
                if (!zooming) {
                    gestures.onTouchEvent(event);
                }
                int action = event.getActionMasked();
                if (zooming && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
                    endZoom();
                }
                return true;
            }
        });
    }

    public void startZoom() {
        if (zooming) {
            return;
        }
        zooming = true;
        synchronized (ACTIVE) {
            ACTIVE.add(this);
        }
        if (zoomListener != null) {
            zoomListener.disableSwipeRefresh();
            zoomListener.onViewStarted(targetView);
        }
    }

    public void endZoom() {
        if (!zooming) {
            return;
        }
        zooming = false;
        synchronized (ACTIVE) {
            ACTIVE.remove(this);
        }
        if (animateZooming) {
            targetView.animate().scaleX(MIN_SCALE).scaleY(MIN_SCALE).start();
        } else {
            targetView.setScaleX(MIN_SCALE);
            targetView.setScaleY(MIN_SCALE);
        }
        if (zoomListener != null) {
            zoomListener.onViewEnded(targetView);
            zoomListener.enableSwipeRefresh();
        }
    }

    /** Ends every zoom in progress on the given activity, e.g. when its list scrolls. */
    public static void cancelZoom(Activity activity) {
        List<LikeAnimation> zooms;
        synchronized (ACTIVE) {
            zooms = new ArrayList<>(ACTIVE);
        }
        for (LikeAnimation zoom : zooms) {
            if (zoom.activity == activity) {
                zoom.endZoom();
            }
        }
    }
}
