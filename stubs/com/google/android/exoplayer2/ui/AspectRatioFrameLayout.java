/*
 * Stand-in for ExoPlayer's AspectRatioFrameLayout (com.google.android.exoplayer:exoplayer-ui, which
 * the reachable registries refuse). Written from the app's use: the layouts use it as the frame the
 * video view is put in, and the app only calls plain View/ViewGroup methods on it.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AspectRatioFrameLayout extends FrameLayout {
    public AspectRatioFrameLayout(Context context) {
        super(context);
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
