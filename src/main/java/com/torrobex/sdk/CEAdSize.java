/*
 * Holds an ad size in which each side is a pixel count or one of two markers, FULL (-1) or AUTO
 * (-2). FULL is resolved against the screen's display metrics through the stored application
 * context. A value below AUTO on either side makes the whole size 0 x 0. Equality compares only
 * the raw width and height, so FULL and a pixel value equal to the screen width are not equal.
 */
package com.torrobex.sdk;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import app.advertising.DebugLog;

public class CEAdSize {

	public static final int FULL = -1;
	public static final int AUTO = -2;

	public static final String WIDTH = "ceadsize_width";
	public static final String HEIGHT = "ceadsize_height";

	public final int width;
	public final int height;
	/**
	 * Stores the application context rather than the given one. It may be null, in which case FULL
	 * resolves to 0 and the full-size checks return false for pixel sizes.
	 */
	public final Context context;

	public CEAdSize(Context context, int width, int height) {

		// Width is checked first, so width -3 with a valid height still gives 0 x 0, and any value
		// of -2 or above is accepted as is.
		if (width < AUTO) {

			DebugLog.verbose(CEAdSize.class.getSimpleName(), "Invalid width for Size: %s", new Object[]{width});
			this.width = 0;
			this.height = 0;

		} else if (height < AUTO) {

			DebugLog.verbose(CEAdSize.class.getSimpleName(), "Invalid height for Size: %s", new Object[]{height});
			this.width = 0;
			this.height = 0;

		} else {

			this.width = width;
			this.height = height;
		}

		if (context != null) {

			this.context = context.getApplicationContext();

		} else {

			this.context = null;
		}
	}

	/**
	 * Returns 0 when context is null. Otherwise it scales by the display density, so 50 dp at
	 * density 2.0 gives 100 pixels.
	 */
	public static float dpToPixel(Context context, float dp) {

		float pixel = 0;

		if (context != null) {

			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			pixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
		}

		return pixel;
	}

	public static CEAdSize getSmartAuto(Context context) {

		return new CEAdSize(context, AUTO, AUTO);
	}

	public static CEAdSize getSmartFullWidth(Context context) {

		return new CEAdSize(context, FULL, AUTO);
	}

	/**
	 * FULL becomes the screen width in pixels, or 0 without a context. AUTO comes back as -2
	 * unchanged, so callers must check isAutoWidth before using the number.
	 */
	public int getWidth() {

		if (width == FULL) {

			if (context == null) {

				return 0;
			}

			DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
			return displayMetrics.widthPixels;
		}

		return width;
	}

	public int getHeight() {

		if (height == FULL) {

			if (context == null) {

				return 0;
			}

			DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
			return displayMetrics.heightPixels;
		}

		return height;
	}

	public boolean isAutoWidth() {

        return width == AUTO;
    }

	public boolean isAutoHeight() {

        return height == AUTO;
    }

	/**
	 * True for FULL, or for a positive pixel width at least as wide as the screen. For example,
	 * 1200 on a 1080-pixel-wide screen counts as full. AUTO and 0 never do.
	 */
	public boolean isFullWidth() {

		if (width == FULL) {

			return true;
		}

		if (context == null) {

			return false;
		}

		// Catch big size
		final int w = width; // width may be larger than the screen width
		if (w > 0) {

			DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
			if (w >= displayMetrics.widthPixels) {

				return true;
			}
		}
		return false;
	}

	/**
	 * Same rule as isFullWidth, applied to height and the screen's height in pixels.
	 */
	public boolean isFullHeight() {

		if (height == FULL) {

			return true;
		}

		if (context == null) {

			return false;
		}

		// Catch big size
		final int h = height; // height may be larger than the screen height
		if (h > 0) {

			DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
			if (h >= displayMetrics.heightPixels) {

				return true;
			}
		}
		return false;
	}

	/**
	 * The context is ignored, so two sizes built with different contexts but the same raw values
	 * are equal.
	 */
	@Override
	public boolean equals(Object o) {

		if (o == this) {

			return true;
		}

		if (!(o instanceof CEAdSize)) {

			return false;
		}

		CEAdSize ceAdSize = (CEAdSize) o;
		return this.width == ceAdSize.width
				&& this.height == ceAdSize.height;
	}
}
