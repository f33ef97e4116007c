/*
 * Supplies the equalizer wave animation with its sizes and bar images. Sizes are read from the
 * panel's screen settings under the long-bar and wave layout keys. Images are fetched by file name
 * through the panel's drawable loader: shadow top, shadow bottom, bar on and bar off. Every getter
 * queries again on each call, and this class keeps no copy of any value, so changed settings show
 * up on the next call.
 */
package ad.card;

import android.graphics.drawable.Drawable;

import app.view.anim.FrameAnimationLayout;
import display.layout.ScreenConfig;

public class WaveStyleProvider implements FrameAnimationLayout.FrameSource {
	public final CardVideoPlayer panel;

	public WaveStyleProvider(final CardVideoPlayer panel) {
		this.panel = panel;
	}

	// Four bars side by side with three inner margins between them
	@Override
	public int getWaveWidth() {
		// The margins are subtracted, not added: a bar width of 10 and a margin of 2 give 4 × 10 −
		// 3 × 2 = 34.
		return this.panel.settings.getLayoutValue(ScreenConfig.LayoutKey.STREAM_AUDIO_LONG_BAR_WIDTH) * 4 - this.panel.settings.getLayoutValue(ScreenConfig.LayoutKey.STREAM_AUDIO_LONG_BAR_INNER_MARGIN) * 3;
	}

	@Override
	public int getWaveHeight() {
		return this.panel.settings.getLayoutValue(ScreenConfig.LayoutKey.STREAM_AUDIO_WAVE_HEIGHT);
	}

	@Override
	public int getWaveMarginLeft() {
		return this.panel.settings.getLayoutValue(ScreenConfig.LayoutKey.STREAM_AUDIO_WAVE_MARGIN_LEFT);
	}

	@Override
	public int getWaveMarginTop() {
		return this.panel.settings.getLayoutValue(ScreenConfig.LayoutKey.STREAM_AUDIO_WAVE_MARGIN_TOP);
	}

	@Override
	public int getBarMinHeight() {
		return this.panel.settings.getLayoutValue(ScreenConfig.LayoutKey.STREAM_AUDIO_LONG_BAR_MIN_HEIGHT);
	}

	@Override
	public int getBarMaxHeight() {
		return this.panel.settings.getLayoutValue(ScreenConfig.LayoutKey.STREAM_AUDIO_LONG_BAR_MAX_HEIGHT);
	}

	@Override
	public int getBarWidth() {
		return this.panel.settings.getLayoutValue(ScreenConfig.LayoutKey.STREAM_AUDIO_LONG_BAR_WIDTH);
	}

	@Override
	public int getBarShadowSize() {
		return this.panel.settings.getLayoutValue(ScreenConfig.LayoutKey.STREAM_AUDIO_LONG_BAR_SHADOW_SIZE);
	}

	@Override
	public int getBarInnerMargin() {
		// This is the same key that getWaveWidth subtracts, so the two always agree.
		return this.panel.settings.getLayoutValue(ScreenConfig.LayoutKey.STREAM_AUDIO_LONG_BAR_INNER_MARGIN);
	}

	@Override
	public Drawable getShadowTopDrawable() {
		// Each image getter asks the loader again for the named file on every call.
		return this.panel.drawableLoader.load("stream_eq_shadow_top.png");
	}

	@Override
	public Drawable getShadowBottomDrawable() {
		return this.panel.drawableLoader.load("stream_eq_shadow_bottom.png");
	}

	@Override
	public Drawable getBarOnDrawable() {
		return this.panel.drawableLoader.load("stream_eq_on.png");
	}

	@Override
	public Drawable getBarOffDrawable() {
		return this.panel.drawableLoader.load("stream_eq_off.png");
	}
}
