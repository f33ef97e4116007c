/*
 * All three overloads end in the Context and float one, which scales dp by the display metrics and
 * rounds to the nearest whole pixel.
 */
package com.appodeal.ads.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

/**
 * Converts density-independent pixels to screen pixels for the adapters' layout sizes.
 */
public class StringUtil {

    public static int dpToPx(Context context, float dp) {
        // At density 1.5, 5 dp gives 7.5, which Math.round makes 8; at density 2, 8 dp gives 16.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static int dpToPx(Context context, int dp) {
        return dpToPx(context, (float) dp);
    }

    public static int dpToPx(View view, float dp) {
        return dpToPx(view.getContext(), dp);
    }
}
