/*
 * Shows an image ad. attachToContainer places a centred image at content size in the given
 * RelativeLayout and loads its picture, while start and stop run a repeating TickTask on the main
 * handler that updates overlay components. Touches on the image go to TouchClickListener, and a
 * button from createButton calls goBack. start and stop act only after their base versions
 * succeed, so the tick loop follows the banner's own lifecycle.
 */
package ad.card;


import lib.adkit.sdk.view.ui.card.AdBannerView;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ad.queue.AdData;
import ad.queue.Layout2;
import ads.format.MediaType;
import app.advertising.PressStateListener;
import app.asset.AdField;
import app.view.ScalableImageView;
import display.layout.DisplayConfig;
import display.layout.LayoutConfig;

import java.util.ArrayList;

public class AdOverlayView extends AdBannerView {
    public ScalableImageView overlayView = null;
    public ImageButton imageButton = null;

    public LayoutConfig layoutConfig = null;
    public DisplayConfig displayConfig = null;

    public AdOverlayView(final Context context,
                         final Layout2 layout,
                         final AdData adData,
                         final AdCallbacks.AdListener2 callback) {
        super(context, layout, adData, callback);

        this.displayConfig = DisplayConfig.getInstance(this.context);
        this.layoutConfig = LayoutConfig.getInstance(this.context);
        // Starts empty, so start posts no tick until components are added.
        components = new ArrayList<>();
    }

    /**
     * One shared instance lets removeCallbacks find and cancel the loop that TickTask reposts.
     */
    public Runnable tickRunnable = new TickTask(this);

    @Override
    public boolean start() {
        final boolean first = super.start();
        if (!first) {
            return false;
        }

        if (mainHandler != null) {
            if (components.size() > 0) {
                // Removing before posting keeps a second start from running two tick loops at
                // once.
                mainHandler.removeCallbacks(tickRunnable);
                mainHandler.post(tickRunnable);
            }
        }

        return true;
    }

    @Override
    public boolean stop() {
        final boolean first = super.stop();
        if (!first) {
            return false;
        }

        if (mainHandler != null) {
            mainHandler.removeCallbacks(tickRunnable);
            // Components are hidden only while a handler exists, after the loop is cancelled.
            for (PlayerComponent component : components) {
                component.onHide();
            }
        }

        return true;
    }

    /**
     * Builds a top-right button at the given size; normal and pressed name drawables loaded by
     * drawableLoader, and PressStateListener swaps between them as the button is touched.
     */
    public ImageButton createButton(int width, int height, String normal, String pressed) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        ImageButton imageButton = new ImageButton(context);
        imageButton.setScaleType(ImageView.ScaleType.FIT_XY);
        imageButton.setLayoutParams(params);
        imageButton.setOnClickListener(new PlayClickListener(this));
        // Normal ImageButton without press state
        imageButton.setBackgroundDrawable(drawableLoader.load(normal));
        // ImageButton with press state
        Drawable pressedDrawable = drawableLoader.load(pressed);
        Drawable normalDrawable = drawableLoader.load(normal);
        imageButton.setOnTouchListener(new PressStateListener(pressedDrawable, normalDrawable));

        return imageButton;
    }

    @Override
    public int getWidth() {
        // Reports content size rather than measured size, the same size attachToContainer gives
        // the image.
        return getContentWidth();
    }

    @Override
    public int getHeight() {
        return getContentHeight();
    }

    @Override
    public void attachToContainer(RelativeLayout parent) {
        // Marks the ad loaded and keeps the parent first; the image is added to the parent only
        // after its touch listener and asset load are set up.
        loaded = true;
        container = parent;

        addTapAnchor(parent);

        applyDismissRule(MediaType.IMAGE);
        int width = getContentWidth();
        int height = getContentHeight();

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        overlayView = createImageView(width, height, params);
        overlayView.setOnTouchListener(new TouchClickListener(this));
        loadAssetImage(AdField.IMAGE1, overlayView);
        parent.addView(overlayView);
    }
}
