/* Stand-in for the Amazon Mobile Ads SDK (5.x, not served on Maven Central): only the members the mediation adapters call. No network: a load is filled or not as AdRegistration.fill says. */
package com.amazon.device.ads;

public class AdSize {
    public static final AdSize SIZE_300x250 = new AdSize(300, 250, true);
    public static final AdSize SIZE_320x50 = new AdSize(320, 50, true);
    public static final AdSize SIZE_728x90 = new AdSize(728, 90, true);

    private final int width;
    private final int height;
    private final boolean scalingEnabled;

    private AdSize(int width, int height, boolean scalingEnabled) {
        this.width = width;
        this.height = height;
        this.scalingEnabled = scalingEnabled;
    }

    public AdSize disableScaling() {
        return new AdSize(width, height, false);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean canUpscale() {
        return scalingEnabled;
    }
}
