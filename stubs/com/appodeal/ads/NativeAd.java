/* Stand-in for the Appodeal mediation core (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters and the app call. */
package com.appodeal.ads;

import android.content.Context;
import android.view.View;

/** A loaded native ad as the app sees it. */
public interface NativeAd {
    String getTitle();

    String getDescription();

    String getCallToAction();

    String getImageUrl();

    String getIconUrl();

    float getRating();

    String getAgeRestrictions();

    boolean containsVideo();

    View getProviderView(Context context);

    String getAdProvider();

    void destroy();
}
