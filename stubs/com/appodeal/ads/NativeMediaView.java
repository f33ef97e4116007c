/* Stand-in for the Appodeal mediation core (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters and the app call. */
package com.appodeal.ads;

import android.content.Context;
import android.widget.RelativeLayout;

/** The container a native ad fills with its image or video. */
public class NativeMediaView extends RelativeLayout {
    public NativeMediaView(Context context) {
        super(context);
    }
}
