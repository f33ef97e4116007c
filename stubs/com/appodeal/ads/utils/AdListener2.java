/* Stand-in for the Appodeal mediation core (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters and the app call. */
package com.appodeal.ads.utils;

/** A fetched in-house creative: its markup, size and whether it is laid out by the core. */
public class AdListener2 {
    private final String html;
    private final int width;
    private final int height;
    private final boolean useLayout;

    public AdListener2(String html, int width, int height, boolean useLayout) {
        this.html = html;
        this.width = width;
        this.height = height;
        this.useLayout = useLayout;
    }

    public String getHtml() {
        return html;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean useLayout() {
        return useLayout;
    }
}
