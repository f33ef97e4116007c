/* Stand-in for ExoMedia's ScaleType: how a video is fitted into its view. */
package com.devbrackets.android.exomedia.core.video.scale;

public enum ScaleType {
    CENTER,
    CENTER_CROP,
    CENTER_INSIDE,
    FIT_CENTER,
    FIT_XY,
    NONE
}
