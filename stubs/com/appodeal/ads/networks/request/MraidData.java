/* Stand-in for the Appodeal mediation core's in-house ad requests (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters call. */
package com.appodeal.ads.networks.request;

/** An in-house interstitial as its server describes it. */
public class MraidData {
    public final String markup;
    public final String clickUrl;
    public final String trackingUrl;
    public final String content;
    public final int width;
    public final int height;

    public MraidData(String markup, String clickUrl, String trackingUrl, String content, int width, int height) {
        this.markup = markup;
        this.clickUrl = clickUrl;
        this.trackingUrl = trackingUrl;
        this.content = content;
        this.width = width;
        this.height = height;
    }
}
