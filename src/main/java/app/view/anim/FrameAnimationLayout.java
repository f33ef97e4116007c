/*
 * Draws four bars side by side, each jumping to a random height in short animations. create builds
 * the AnimatedFrame children from a FrameSource, sizing each bar from the source's base metrics
 * and overlapping it with its left neighbour by the inner margin. Repeated onResize calls restart
 * the animations and bring the view's visibility in line with the visible field, and onHide
 * returns the bars to rest. setLayoutParams rescales every bar when the height or width changes.
 * FrameAnimationListener stores each animation's end height on its bar, so the next animation
 * starts from there.
 */
package app.view.anim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

import ad.card.PlayerComponent;
import ad.card.ScreenController;

import java.util.Random;

public class FrameAnimationLayout extends RelativeLayout implements PlayerComponent, ScreenController {
    /**
     * Bars from left to right. A slot can stay null when create stops early, so every loop checks
     * for null.
     */
    public final AnimatedFrame[] frames = new AnimatedFrame[4];
    /**
     * Time of the last visibility sync in onResize.
     */
    public long lastVisibilityTime = 0;
    /**
     * Time the animations were last restarted.
     */
    public long lastFrameTime = 0;
    public boolean visible = true;
    public ScreenMode mode = ScreenController.ScreenMode.NORMAL;
    /**
     * Size from the previous setLayoutParams call. A width of 0 means there was no earlier call,
     * so no rescale is done.
     */
    public int lastWidth = 0;
    public int lastHeight = 0;


    public FrameAnimationLayout(Context context, ScreenMode mode) {
        super(context);
        this.mode = mode;
    }

    public static FrameAnimationLayout create(Context context, FrameSource fs, LayoutParams layoutParams, ScreenMode mode) {
        FrameAnimationLayout frameAnimationLayout = new FrameAnimationLayout(context, mode);
        // Runs before any bar exists and while lastWidth is 0, so it only records the starting
        // size.
        frameAnimationLayout.setLayoutParams(layoutParams);
        try {
            for (int i = 0; i < 4; ++i) {
                AnimatedFrame animatedFrame = new AnimatedFrame(context);
                animatedFrame.bindSource(fs);
                // Each bar starts at the source's base bar width and maximum height.
                LayoutParams frameParams = new LayoutParams(fs.getBarWidth(), fs.getBarMaxHeight());
                // Ids 1..4 let frame i sit right of frame i-1, whose id is i.
                frameParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                animatedFrame.setLayoutParams(frameParams);
                animatedFrame.setId(1 + i);
                if (i > 0) {
                    frameParams.addRule(RelativeLayout.RIGHT_OF, i);
                    // The negative margin overlaps each bar with its left neighbour by the inner
                    // margin.
                    frameParams.leftMargin = -fs.getBarInnerMargin();
                } else {
                    frameParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                }
                frameAnimationLayout.frames[i] = animatedFrame;
                frameAnimationLayout.addView(animatedFrame);
            }
        } catch (Exception e) {
        }

        // An exception anywhere in the loop ends it, so the returned layout may hold fewer than
        // four bars.
        return frameAnimationLayout;
    }

    @Override
    public ScreenMode getMode() {
        return mode;
    }

    /**
     * Gives every bar the source's on drawable as its middle image; applyMiddleImage does the same
     * with the off drawable. Both are synchronized on the layout.
     */
    public synchronized void restoreMiddleImage() {
        for (int i = 0; i < 4; ++i) {
            if (frames[i] != null) {
                AnimatedFrame animatedFrame = frames[i];
                FrameSource frameSource = animatedFrame.source;
                if (frameSource != null) {
                    animatedFrame.middleBitmap = animatedFrame.toBitmap(frameSource.getBarOnDrawable());
                }
            }
        }
    }

    public synchronized void applyMiddleImage() {
        for (int i = 0; i < 4; ++i) {
            if (frames[i] != null) {
                AnimatedFrame animatedFrame = frames[i];
                FrameSource frameSource = animatedFrame.source;
                if (frameSource != null) {
                    animatedFrame.middleBitmap = animatedFrame.toBitmap(frameSource.getBarOffDrawable());
                }
            }
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super.setLayoutParams(layoutParams);
        // Height is checked before width when picking the ratio, and non-positive sizes leave the
        // ratio at 1. For example, last height 100 and new height 150 give 1.5, which turns a 20
        // px bar width into 30 and a -4 margin into -6.
        if (lastWidth != 0) {
            double ratio = 1.0d;
            if (layoutParams.height > 0 && lastHeight > 0 && layoutParams.height != lastHeight) {
                ratio = ((double) layoutParams.height) / ((double) lastHeight);
            } else if (layoutParams.width > 0 && lastWidth > 0 && layoutParams.width != lastWidth) {
                ratio = ((double) layoutParams.width) / ((double) lastWidth);
            }
            for (int i = 0; i < frames.length; ++i) {
                AnimatedFrame animatedFrame = frames[i];
                if (animatedFrame != null) {
                    RelativeLayout.LayoutParams frameParams = (RelativeLayout.LayoutParams) animatedFrame.getLayoutParams();
                    // Bar params scale from their current values, while scale(ratio) recomputes
                    // the drawing metrics from the source's base sizes times this step's ratio.
                    frameParams.width = (int) Math.floor(frameParams.width * ratio);
                    frameParams.height = (int) Math.floor(frameParams.height * ratio);
                    // Bar 0 is pinned to the parent's left edge and keeps its margin.
                    if (i > 0) {
                        frameParams.leftMargin = (int) Math.floor(frameParams.leftMargin * ratio);
                    }
                    animatedFrame.scale(ratio);
                }
            }
        }
        // Stored after scaling, so the next call measures its change against this size.
        lastWidth = layoutParams.width;
        lastHeight = layoutParams.height;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // onResize reapplies this flag.
        visible = (visibility == View.VISIBLE);
    }

    /**
     * Restarts the random animations only after more than 190 ms, longer than their 150 ms
     * duration. The view's visibility is brought in line with the visible field at most every 40
     * ms.
     */
    @Override
    public void onResize(int elapsedMs) {
        long now = System.currentTimeMillis();
        // lastFrameTime moves only when a restart happens, so calls in between leave the running
        // animations alone.
        if (now - lastFrameTime > 190) {
            for (int i = 0; i < 4; ++i) {
                if (frames[i] != null) {
                    frames[i].startRandomAnimation();
                }
            }
            lastFrameTime = now;
        }
        // setVisibility also rewrites visible, but only with the value it already holds.
        if (System.currentTimeMillis() - this.lastVisibilityTime >= 40) {
            if (this.visible) {
                if (getVisibility() != View.VISIBLE) {
                    setVisibility(View.VISIBLE);
                }
            } else if (getVisibility() != View.GONE) {
                setVisibility(View.GONE);
            }
            this.lastVisibilityTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onHide() {
        // reset cancels the bar's animation and sets its height back to minY; invalidate then
        // redraws it at rest.
        for (int i = 0; i < 4; ++i) {
            if (this.frames[i] != null) {
                frames[i].reset();
                frames[i].invalidate();
            }
        }
    }

    @Override
    public void setViewport(double widthRatio, double heightRatio) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams.height = (int) Math.floor(layoutParams.height * heightRatio);
        layoutParams.topMargin = (int) Math.floor(layoutParams.topMargin * heightRatio);
        layoutParams.leftMargin = (int) Math.floor(layoutParams.leftMargin * widthRatio);
        // Goes through the override above, so when the height changed the bars rescale by the
        // height ratio.
        setLayoutParams(layoutParams);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    /**
     * One bar. Its current height in pixels is position, which animations move between minY and
     * minY + range. It is drawn from the view's bottom as a top shadow, the bar image and a bottom
     * shadow.
     */
    static class AnimatedFrame extends View {
        /**
         * Start height for the next animation; the listener sets it to each animation's target.
         */
        public int frameTop = 0;
        public int minY = 0;
        public int range = 0;
        public int frameWidth = 0;
        /**
         * Scaled shadow height, drawn both above and below the bar image.
         */
        public int frameSpacing = 0;
        public int frameHeight = 0;
        public FrameAnimation animation = null;
        public FrameSource source = null;
        public Bitmap topBitmap = null;
        public Bitmap bottomBitmap = null;
        public Bitmap middleBitmap = null;
        public float position = 0.0f;
        public float drawOffset = 0.0f;
        /**
         * drawOffset and y are scratch values recomputed on every onDraw.
         */
        public float y = 0.0f;
        public RectF topRect = null;
        public RectF middleRect = null;
        public RectF bottomRect = null;

        public AnimatedFrame(Context context) {
            super(context);
        }

        /**
         * Used by FrameAnimation to move the bar; returns the value it set.
         */
        public static float setPosition(AnimatedFrame frame, float pos) {
            frame.position = pos;
            return pos;
        }

        public synchronized boolean startRandomAnimation() {
            boolean result = true;
            // Random.nextInt throws when range is not positive, so the source's max height must
            // exceed its min height plus the shadow size. For example, min 10, shadow 4 and max 50
            // at ratio 1 give minY 10 and range 36, so the target falls between 10 and 45.
            int toValue = minY + new Random().nextInt(range);
            // The arguments go in as target then start, so the animation runs from frameTop to
            // toValue over 150 ms.
            animation = new FrameAnimation(this, toValue, frameTop, 150);
            // The listener gets the target, which becomes frameTop when the animation ends.
            animation.setAnimationListener(new FrameAnimationListener(this, toValue));
            startAnimation(animation);
            return result;
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Layout runs from the bottom up. For frameHeight 50, spacing 4 and position 30, y is
            // 12: the top shadow spans 12 to 16, the bar 16 to 46 and the bottom shadow 46 to 50.
            drawOffset = position + (2 * frameSpacing);
            y = (float) frameHeight - drawOffset;
            // A missing or recycled bitmap is skipped, not drawn.
            if (topBitmap != null && !topBitmap.isRecycled()) {
                topRect.set(0.0f, y, (float) frameWidth, y + frameSpacing);
                canvas.drawBitmap(topBitmap, null, topRect, null);
            }
            if (middleBitmap != null && !middleBitmap.isRecycled()) {
                middleRect.set(0.0f, y + frameSpacing, (float) frameWidth, y + frameSpacing + position);
                canvas.drawBitmap(middleBitmap, null, middleRect, null);
            }
            if (bottomBitmap != null && !bottomBitmap.isRecycled()) {
                bottomRect.set(0.0f, (y + ((float) frameSpacing)) + position, (float) frameWidth, (float) frameHeight);
                canvas.drawBitmap(bottomBitmap, null, bottomRect, null);
            }
        }

        public static int setMinOffset(AnimatedFrame frame, int offset) {
            frame.frameTop = offset;
            return offset;
        }

        public void bindSource(FrameSource fs) {
            this.source = fs;
            if (this.source == null) {
                return;
            }
            // Bitmaps and rects are set together here, and restoreMiddleImage and applyMiddleImage
            // also require a source. So onDraw never meets a bitmap without its rect.
            topBitmap = toBitmap(this.source.getShadowTopDrawable());
            bottomBitmap = toBitmap(this.source.getShadowBottomDrawable());
            middleBitmap = toBitmap(this.source.getBarOnDrawable());
            topRect = new RectF();
            middleRect = new RectF();
            bottomRect = new RectF();
            // Sets the base metrics at ratio 1.
            scale(1.0d);
        }

        public void scale(double ratio) {
            FrameSource frameSource = this.source;
            if (frameSource == null) {
                return;
            }
            // Each metric is the source's base size times ratio, floored. frameTop, minY and
            // position all go back to the minimum height, so a rescale returns the bar to rest.
            frameWidth = (int) Math.floor(frameSource.getBarWidth() * ratio);
            frameSpacing = (int) Math.floor(frameSource.getBarShadowSize() * ratio);
            frameHeight = (int) Math.floor(frameSource.getBarMaxHeight() * ratio);
            frameTop = (int) Math.floor(frameSource.getBarMinHeight() * ratio);
            minY = (int) Math.floor(frameSource.getBarMinHeight() * ratio);
            range = (frameHeight - minY) - ((int) Math.floor(frameSource.getBarShadowSize() * ratio));
            position = minY;
        }

        public final Bitmap toBitmap(Drawable image) {
            if (image != null) {
                // A drawable that is not a BitmapDrawable throws ClassCastException here. A
                // missing or recycled bitmap gives null, which onDraw skips.
                Bitmap bitmap = ((BitmapDrawable) image).getBitmap();
                return ((bitmap == null) || bitmap.isRecycled()) ? null : bitmap;
            }
            return null;
        }

        /**
         * Synchronized with startRandomAnimation, so a reset cannot run in the middle of setting
         * up a new animation.
         */
        public synchronized void reset() {
            clearAnimation();
            position = minY;
        }

        private class FrameAnimation extends Animation {
            public int from = 0;
            public int to = 0;
            public int dy = 0;

            public FrameAnimation(View view, int from, int to, long duration) {
                setDuration(duration);
                this.from = from;
                this.to = to;
                // dy is the target minus the start, because the constructor's from argument holds
                // the target.
                this.dy = this.from - this.to;
            }

            @Override
            public void applyTransformation(float interpolatedTime, Transformation transformation) {
                super.applyTransformation(interpolatedTime, transformation);
                // Time 1.0 is skipped, so the last value applied comes from a time just below 1.
                // Position is start plus dy times time, truncated; for example, start 20 and
                // target 40 at 0.5 give 30.
                if (interpolatedTime < 1.0f) {
                    AnimatedFrame.setPosition(AnimatedFrame.this, (float) (this.to + ((int) (((float) this.dy) * interpolatedTime))));
                    AnimatedFrame.this.invalidate();
                }
            }
        }

    }

    /**
     * Supplies the base pixel sizes, which the layout's ratio scales, and the drawables for each
     * bar. The drawables must be BitmapDrawable instances.
     */
    public interface FrameSource {
        int getBarMinHeight();

        int getBarShadowSize();

        int getBarMaxHeight();

        int getWaveMarginLeft();

        int getBarWidth();

        int getBarInnerMargin();

        Drawable getBarOffDrawable();

        Drawable getShadowBottomDrawable();

        Drawable getBarOnDrawable();

        Drawable getShadowTopDrawable();

        int getWaveMarginTop();

        int getWaveWidth();

        int getWaveHeight();
    }
}
