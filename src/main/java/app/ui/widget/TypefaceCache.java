/*
 * Map from name to Typeface shared across the process; Hashtable synchronizes each access.
 */
package app.ui.widget;

import android.graphics.Typeface;

import java.util.Hashtable;

public class TypefaceCache {
    public static Hashtable<String, Typeface> typefaces = new Hashtable<>();

}
