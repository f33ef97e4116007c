/*
 * ImageView whose measured size comes only from its width and height fields, not from the parent's
 * specs. For that reason setViewport updates those fields along with the layout params. It reports
 * a ScreenMode, which is NORMAL unless the four-argument constructor sets another, and its
 * PlayerComponent callbacks do nothing.
 */
package app.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ad.card.PlayerComponent;
import ad.card.ScreenController;

public class ScalableImageView extends ImageView implements PlayerComponent, ScreenController {
    /**
     * The measured size used by onMeasure; setViewport keeps it in step with the layout params.
     */
    public int width;
    public int height;
    public ScreenMode scaleMode = ScreenMode.NORMAL;

    public ScalableImageView(Context context, int width, int height) {
        super(context);
        this.width = width;
        this.height = height;
    }

    @Override
    public void setViewport(double leftRatio, double topRatio) {
        // RelativeLayout params must already be set; otherwise the cast or the field reads fail.
        RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) this.getLayoutParams();
        // Width and the horizontal margins scale by leftRatio, and height and the vertical margins
        // by topRatio, each floored. For example, width 300 at 0.5 gives 150, and a margin of 15
        // gives 7.
        layoutParams.width = (int) Math.floor(layoutParams.width * leftRatio);
        layoutParams.height = (int) Math.floor(layoutParams.height * topRatio);
        layoutParams.leftMargin = layoutParams.leftMargin == 0 ? 0 : (int) Math.floor(layoutParams.leftMargin * leftRatio);
        layoutParams.topMargin = layoutParams.topMargin == 0 ? 0 : (int) Math.floor(layoutParams.topMargin * topRatio);
        layoutParams.rightMargin = layoutParams.rightMargin == 0 ? 0 : (int) Math.floor(layoutParams.rightMargin * leftRatio);
        layoutParams.bottomMargin = layoutParams.bottomMargin == 0 ? 0 : (int) Math.floor(layoutParams.bottomMargin * topRatio);
        // Copied back because onMeasure reads only these fields.
        this.width = layoutParams.width;
        this.height = layoutParams.height;
        this.setLayoutParams(layoutParams);
    }

    @Override
    public ScreenMode getMode() {
        return scaleMode;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both measure specs are ignored, so the parent cannot shrink or stretch the view.
        this.setMeasuredDimension(width, height);
    }

    /**
     * Construct an instance of this class with the given width, and height.
     *
     * @param context    The context of the view.
     * @param width      The width of the view.
     * @param height     The height of the view.
     * @param screenMode The screenMode of view
     */
    public ScalableImageView(Context context, int width, int height, ScreenMode screenMode) {
        super(context);
        this.width = width;
        this.height = height;
        this.scaleMode = screenMode;
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onResize(int state) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

}
