package com.torrobex.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Native ad types the host lays out: MediaView is the container the native ad's media (video or
 * image) is placed in; AdSession does not register it as a clickable view.
 */
public class NativeAd {

    public static class MediaView extends FrameLayout {
        public MediaView(Context context) {
            super(context);
        }

        public MediaView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }
}
