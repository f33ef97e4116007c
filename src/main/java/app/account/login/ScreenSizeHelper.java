/*
 * Records the screen width and height in pixels to default shared preferences the first time an
 * instance is created, and reuses the saved values from then on. Later display changes, such as
 * rotation, therefore do not change them. getInstance builds one shared instance, synchronized,
 * from the first context given. applySize writes only the positive dimensions into a view's
 * existing layout params.
 */
package app.account.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class ScreenSizeHelper {

    public static ScreenSizeHelper singleton;
    public SharedPreferences preferences;

    public int width;
    public int height;

    @SuppressLint("ApplySharedPref")
    public ScreenSizeHelper(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // A stored 0 means no value was saved yet, so the current metrics are used and saved.
        int tempWidth = preferences.getInt("appWidth", 0);
        int tempHeight = preferences.getInt("appHeight", 0);

        if (tempWidth == 0) {
            width = metrics.widthPixels;
            // commit writes synchronously, which is why the ApplySharedPref lint warning is
            // suppressed.
            editor.putInt("appWidth", width).commit();
        } else {
            width = tempWidth;
        }
        if (tempHeight == 0) {
            height = metrics.heightPixels;
            editor.putInt("appHeight", height).commit();
        } else {
            height = tempHeight;
        }
    }

    public static synchronized ScreenSizeHelper getInstance(Context context) {
        if (singleton == null) {
            singleton = new ScreenSizeHelper(context);
        }
        return singleton;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public ViewGroup.LayoutParams applySize(View view, int width, int height) {
        // The view must already have layout params, since they are changed in place.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Example: applySize(v, 200, 0) sets width to 200 and leaves height as it was.
        // MATCH_PARENT (-1) cannot be applied this way.
        if (width > 0) {
            params.width = width;
        }
        if (height > 0) {
            params.height = height;
        }
        view.setLayoutParams(params);
        return params;
    }
}
