/* Stand-in for the Google Mobile Ads SDK (play-services-ads 15-17.x, not served on Maven Central): only the members the mediation adapters call. No network: a load answers a fill or a no-fill as the stand-in is told. */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50, "320x50_mb");
    public static final AdSize LEADERBOARD = new AdSize(728, 90, "728x90_as");
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250, "300x250_as");
    public static final AdSize SMART_BANNER = new AdSize(-1, -2, "smart_banner");

    private final int width;
    private final int height;
    private final String name;

    public AdSize(int width, int height) {
        this(width, height, width + "x" + height + "_as");
    }

    private AdSize(int width, int height, String name) {
        this.width = width;
        this.height = height;
        this.name = name;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return name;
    }
}
