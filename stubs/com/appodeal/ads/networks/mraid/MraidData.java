/* Stand-in for the Appodeal mediation core's in-house ad requests (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters call. */
package com.appodeal.ads.networks.mraid;

/** An in-house banner as its server describes it. */
public class MraidData {
    public final String htmlData;
    public final String url;
    public final String fallbackUrl;
    public final int width;
    public final int height;
    public final String markup;

    public MraidData(String htmlData, String url, String fallbackUrl, int width, int height, String markup) {
        this.htmlData = htmlData;
        this.url = url;
        this.fallbackUrl = fallbackUrl;
        this.width = width;
        this.height = height;
        this.markup = markup;
    }
}
