/*
 * Supplies a FrameAnimationLayout with its bar sizes and images. Sizes come from the owning
 * VideoAdLayout's displayConfig and images from its drawableLoader, both looked up again on each
 * call, so nothing is cached here. The wave width is the only size worked out from other values.
 */
package ad.card;

import android.graphics.drawable.Drawable;

import app.view.anim.FrameAnimationLayout;
import display.layout.DisplayConfig;
import display.layout.LayoutConfig;

/**
 * The audio wave (four bars) of a VideoAdLayout showing a landscape video: sizes from the display config (DisplayConfig).
 * The bars overlap by their shadow size.
 */
public class LandscapeFrameSource implements FrameAnimationLayout.FrameSource {
    /**
     * Must not be null: every getter reads its displayConfig or drawableLoader.
     */
    public final VideoAdLayout owner;

    public LandscapeFrameSource(VideoAdLayout owner) {
        this.owner = owner;
    }

    @Override
    public int getBarMinHeight() {
        return owner.displayConfig.getSize(DisplayConfig.Dimension.G_AUDIO_MIN_HEIGHT);
    }

    @Override
    public int getBarShadowSize() {
        return owner.displayConfig.getSize(DisplayConfig.Dimension.G_AUDIO_SHDOW_SIZE);
    }

    @Override
    public int getBarMaxHeight() {
        return owner.displayConfig.getSize(DisplayConfig.Dimension.G_AUDIO_MAX_HEIGHT);
    }

    @Override
    public int getWaveMarginLeft() {
        return owner.displayConfig.getSize(DisplayConfig.Dimension.G_AUDIO_SIDE_MARGIN);
    }

    @Override
    public int getBarWidth() {
        return owner.displayConfig.getSize(DisplayConfig.Dimension.G_AUDIO_LONG_BAR_WIDTH);
    }

    /**
     * Tied to the shadow size, so getWaveWidth changes whenever the shadow size does.
     */
    @Override
    public int getBarInnerMargin() {
        return getBarShadowSize();
    }

    @Override
    public Drawable getBarOffDrawable() {
        return owner.drawableLoader.load("stream_eq_off.png");
    }

    @Override
    public Drawable getShadowBottomDrawable() {
        return owner.drawableLoader.load("stream_eq_shadow_bottom.png");
    }

    @Override
    public Drawable getBarOnDrawable() {
        return owner.drawableLoader.load("stream_eq_on.png");
    }

    @Override
    public Drawable getShadowTopDrawable() {
        return owner.drawableLoader.load("stream_eq_shadow_top.png");
    }

    /**
     * Reuses the side margin from getWaveMarginLeft, so the wave sits as far from the top as from
     * the left.
     */
    @Override
    public int getWaveMarginTop() {
        return owner.displayConfig.getSize(DisplayConfig.Dimension.G_AUDIO_SIDE_MARGIN);
    }

    /**
     * Four bar widths minus three overlaps. With a bar width of 20 and a shadow of 4, this gives
     * 80 - 12 = 68.
     */
    @Override
    public int getWaveWidth() {
        return getBarWidth() * 4 - getBarInnerMargin() * 3;
    }

    @Override
    public int getWaveHeight() {
        return owner.displayConfig.getSize(DisplayConfig.Dimension.G_AUDIO_WAVE_HEIGHT);
    }
}
